/*
 * A tile in the likes grid that shows one liked item's action word, banner and card image, and
 * posts an InsertContentEvent for that item when tapped. init inflates the layout, finds the child
 * views and starts the tile disabled, so setData must be called and the tile enabled before a tap
 * does anything. A tap posts only if the device has an internet connection or the model reports
 * the item's content zip exists; otherwise it opens an error dialog. setFirstTile instead shows a
 * title view and hides the banner and image.
 */
package com.zenritec.anything.ui.menu.likes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.InsertContentEvent;
import com.zenritec.anything.ui.dialog.UIGenericDialog;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;
import com.jalsator.utils.NetworkUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIImage;
import com.jalsator.widget.UIText;
import com.google.inject.Inject;

public class UILikeDisplay extends UIComponent {

    // -------------------------------------------------------------------------
    // Injections
    // -------------------------------------------------------------------------

    @Inject protected Model m_model;

    // -------------------------------------------------------------------------
    // Protected Members
    // -------------------------------------------------------------------------

    protected View m_banner;
    protected UIText m_text;
    protected UIImage m_image;
    protected Content m_content;
    protected Boolean m_hasContent = false;

    public UILikeDisplay(Context context) { super(context); }
    public UILikeDisplay(Context context, AttributeSet attrs) { super(context, attrs, 0); }
    public UILikeDisplay(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.likes_item);

        m_banner = findViewById(R.id.likes_banner);
        m_text = (UIText)findViewById(R.id.text);
        m_image = (UIImage)findViewById(R.id.image);

        setEnabled(false);

        EventManager.bus.register(this);

        // ---------------------------------------------------------------------
        // listen for a tap on the like display
        // ---------------------------------------------------------------------

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both checks matter: a disabled tile ignores taps, and so does one never given
                // content, such as the title-only first tile.
                if (isEnabled() && m_hasContent) {
                    if (NetworkUtil.hasInternetConnection(getContext()) || m_model.contentZipExists(m_content)) {
                        EventManager.bus.post(new InsertContentEvent(m_content));
                    } else {
                        new UIGenericDialog(
                            "Uh-oh.",
                            "There was a problem loading this one. Try playing something else.",
                            AlertButtonGroup.OK
                        );
                    }
                }
            }

        });
    }

    public void setData(Content content) {
        // The identity check skips re-binding when the same Content is set again, so the image URL
        // is not reloaded; a null Content fails on the field reads unless the tile already holds
        // null.
        if (content != m_content) {
            m_content = content;
            m_text.setText(content.actionWord);
            m_banner.setVisibility(View.VISIBLE);
            m_image.setURL(content.contentCardURL);
            m_image.setVisibility(View.VISIBLE);
            m_hasContent = true;
        }
    }

    public void setFirstTile() {
        findViewById(R.id.first_item_title).setVisibility(View.VISIBLE);
        m_banner.setVisibility(View.GONE);
        m_image.setVisibility(View.GONE);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

}
