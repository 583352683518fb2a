/*
 * Shrinks text one pixel at a time from the size it had when setMinTextSize was called, until it
 * fits the view's inner width or reaches the minimum, and refits whenever the width or text
 * changes. Sizes are in pixels, as returned by getTextSize.
 */
package com.jalsator.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text, once a minimum size is set, shrinks from its original size to fit the width.
 */
public class UIText extends TextView {
    protected float m_minTextSize;
    protected float m_maxTextSize;

    public UIText(Context p_context) {
        super(p_context);
    }

    public UIText(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs);
    }

    public UIText(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    public void setMinTextSize(float p_size) {
        m_minTextSize = p_size;
        m_maxTextSize = getTextSize();
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int p_width, int p_height, int p_oldWidth, int p_oldHeight) {
        super.onSizeChanged(p_width, p_height, p_oldWidth, p_oldHeight);
        fitText(p_width);
    }

    @Override
    protected void onTextChanged(CharSequence p_text, int p_start, int p_before, int p_after) {
        super.onTextChanged(p_text, p_start, p_before, p_after);
        fitText(getWidth());
    }

    protected void fitText(int p_width) {
        // nothing to fit before a minimum is set or while the view has no width
        if (m_minTextSize == 0 || p_width <= 0) {
            return;
        }
        float width = p_width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        String text = getText().toString();
        // Measures on a copy so trial sizes never touch the view's own paint.
        Paint paint = new Paint(getPaint());
        // Starts from the maximum each time, so text grows back when it fits again.
        float size = m_maxTextSize;
        paint.setTextSize(size);
        // With max 40, min 30, width 260 and text measuring 7.5 px per size unit, 40 gives 300 and
        // the loop stops at 34, which gives 255.
        while (size > m_minTextSize && paint.measureText(text) > width) {
            size = Math.max(m_minTextSize, size - 1);
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
