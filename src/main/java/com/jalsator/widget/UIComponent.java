/*
 * Requires the application context to be a BaseApplication; setContentView inflates a layout and
 * attaches its views as children of this frame.
 */
package com.jalsator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalsator.app.BaseApplication;

/**
 * FrameLayout that injects itself and then calls init(), where subclasses build their content.
 */
public class UIComponent extends FrameLayout {
    public UIComponent(Context p_context) {
        super(p_context);
        ((BaseApplication) p_context.getApplicationContext()).setupDependencies(this);
        // init runs inside the constructor, before subclass field initializers, which would
        // overwrite anything init or injection set on such fields.
        init();
    }

    public UIComponent(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
        ((BaseApplication) p_context.getApplicationContext()).setupDependencies(this);
        init();
    }

    protected void init() {}

    public void setContentView(int p_layoutID) {
        LayoutInflater.from(getContext()).inflate(p_layoutID, this, true);
    }
}
