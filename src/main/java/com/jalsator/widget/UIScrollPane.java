/*
 * ScrollView creatable in code or inflated from XML through its two constructors.
 */
package com.jalsator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class UIScrollPane extends ScrollView {
    public UIScrollPane(Context p_context) {
        super(p_context);
    }

    public UIScrollPane(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs);
    }
}
