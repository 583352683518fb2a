/*
 * Tests text against Android's stock email pattern; the whole string must match, and null fails.
 */
package com.jalsator.validators;

import android.util.Patterns;

public class EmailValidator {
    public static final boolean validate(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
