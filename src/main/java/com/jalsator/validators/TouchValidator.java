/*
 * Contract for deciding whether a given touch event should be accepted.
 */
package com.jalsator.validators;

import android.view.MotionEvent;

public interface TouchValidator {
    boolean isValid(MotionEvent event);
}
