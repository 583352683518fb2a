package com.zenritec.anything.ui.billboard.prev;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenritec.anything.R;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.PostLikeCancelEvent;
import com.jalsator.widget.UIComponent;

/**
 * The post-like page over the billboards, hidden until PostLikeAnimation brings it on; its close
 * button posts PostLikeCancelEvent.
 */
public class UIPostLikeBuffer extends UIComponent {

    protected WebView m_webView;

    public UIPostLikeBuffer(Context p_context) { super(p_context); }
    public UIPostLikeBuffer(Context p_context, AttributeSet p_attrs) { super(p_context, p_attrs, 0); }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.postlike_buffer);
        // INVISIBLE keeps the view laid out, so its size is known before it is animated on.
        setVisibility(INVISIBLE);

        m_webView = (WebView)findViewById(R.id.webview);
        // Links open in this view, not in a browser.
        m_webView.setWebViewClient(new WebViewClient());

        findViewById(R.id.closeBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View p_view) {
                // Only posts the event; hiding the panel is left to subscribers.
                EventManager.bus.post(new PostLikeCancelEvent());
            }
        });
    }

    public void load(String p_url) {
        // Each call replaces the current page; nothing here clears it between loads.
        m_webView.loadUrl(p_url);
    }
}
