/*
 * A view showing one upcoming content as a card image with its action word and a loading label.
 * setData fills it in a pending look, half transparent with the label shown. ready then switches
 * it to full opacity and hides the label. Call setData before ready.
 */
package com.zenritec.anything.ui.billboard.next;

import android.content.Context;
import android.util.AttributeSet;

import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIImage;
import com.jalsator.widget.UIText;

/**
 * The next content's billboard: its card and action word, dimmed under a loading label until ready.
 */
public class UINextContent extends UIComponent {

    protected UIImage m_uiImage;
    protected UIText m_uiActionTxt;
    protected UIText m_uiLoadingTxt;

    public UINextContent(Context p_context) { super(p_context); }
    public UINextContent(Context p_context, AttributeSet p_attrs) { super(p_context, p_attrs, 0); }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.billboard_next);

        m_uiImage = (UIImage)findViewById(R.id.image);
        m_uiActionTxt = (UIText)findViewById(R.id.actionTxt);
        m_uiLoadingTxt = (UIText)findViewById(R.id.loadingTxt);
    }

    public void setData(Content p_value) {
        m_uiImage.setURL(p_value.contentCardURL);
        m_uiActionTxt.setText(p_value.actionWord);
        m_uiImage.setAlpha(0.5f);
        m_uiLoadingTxt.setVisibility(VISIBLE);
    }

    public void ready() {
        m_uiImage.setAlpha(1f);
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift.
        m_uiLoadingTxt.setVisibility(INVISIBLE);
    }
}
