/*
 * Dialog built from a context and a theme resource id.
 */
package com.jalsator.app;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context p_context, int p_theme) {
        super(p_context, p_theme);
    }
}
