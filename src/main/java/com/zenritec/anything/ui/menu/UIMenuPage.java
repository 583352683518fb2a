/*
 * Adds nothing to UIComponent. It gives the menu's pages one common type, which UIMenu casts to,
 * and passes both constructors straight through.
 */
package com.zenritec.anything.ui.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.widget.UIComponent;

/**
 * Base of the pages the menu holds.
 */
public class UIMenuPage extends UIComponent {

    public UIMenuPage(Context p_context) { super(p_context); }
    public UIMenuPage(Context p_context, AttributeSet p_attrs, int p_defStyle) { super(p_context, p_attrs, p_defStyle); }
}
