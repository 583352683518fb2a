/*
 * Inflates the menu layout into this component during init and keeps the likes page found in it.
 * Enable state set on the menu is passed on to that page. reset scrolls the menu's scroll pane
 * back to its top.
 */
package com.zenritec.anything.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zenritec.anything.R;
import com.jalsator.widget.UIComponent;

/**
 * The menu left of the billboards; it holds the likes page.
 */
public class UIMenu extends UIComponent {

    protected UIMenuPage m_uiLikes;

    public UIMenu(Context p_context) { super(p_context); }
    public UIMenu(Context p_context, AttributeSet p_attrs) { super(p_context, p_attrs, 0); }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.menu);

        // setEnabled and reset rely on init having inflated the layout; R.id.likes must be a
        // UIMenuPage, or this cast throws.
        m_uiLikes = (UIMenuPage)findViewById(R.id.likes);
    }

    @Override
    public void setEnabled(boolean p_enabled) {
        super.setEnabled(p_enabled);
        m_uiLikes.setEnabled(p_enabled);
    }

    /**
     * scrollTo(0, 0) returns the pane to its top-left corner, for example after the user has
     * scrolled down the likes.
     */
    public void reset() {
        ((ScrollView)findViewById(R.id.scrollpane)).scrollTo(0, 0);
    }
}
