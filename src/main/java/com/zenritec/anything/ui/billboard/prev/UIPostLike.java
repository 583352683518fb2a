/*
 * A tappable panel showing a content's post-like text and, for ads, an AD mark. setData stores the
 * content for the click handler, which posts a PostLikeEvent carrying that content's postLikeURL
 * for a subscriber to act on.
 */
package com.zenritec.anything.ui.billboard.prev;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.PostLikeEvent;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;

/**
 * Panel shown after a like: the content's post-like text, an AD mark for ads; a tap opens the page.
 */
public class UIPostLike extends UIComponent {

    protected UIText m_uiText;
    protected View m_adMark;
    protected Content m_data;

    public UIPostLike(Context p_context) { super(p_context); }
    public UIPostLike(Context p_context, AttributeSet p_attrs) { super(p_context, p_attrs, 0); }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.postlike);

        m_uiText = (UIText)findViewById(R.id.postlike_text);
        m_adMark = findViewById(R.id.postlike_ad);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View p_view) {
                EventManager.bus.post(new PostLikeEvent(m_data.postLikeURL));
            }
        });
    }

    public void setData(Content p_value) {
        m_data = p_value;
        // null clears the panel to empty text with the mark hidden.
        m_uiText.setText(p_value == null ? "" : p_value.postLikeText);
        // INVISIBLE keeps the mark's space, so the text does not move between ad and non-ad
        // contents.
        m_adMark.setVisibility(p_value != null && p_value.postLikeAD ? VISIBLE : INVISIBLE);
    }
}
