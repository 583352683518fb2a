package com.zenritec.anything.ui.content.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsator.external.AbstractJavaScriptInterface;
import com.jalsator.time.events.TimerCompletedEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * AbstractUIWebView on an android.webkit.WebView. javascript: calls made before the current page
 * has finished loading wait in a queue and run in order once it has.
 */
public class UIWebView extends AbstractUIWebView {

	/**
	 * The web view exists only between create() and destroy(); every other method checks for null
	 * first.
	 */
	protected WebView m_webView;
	protected boolean m_pageFinished;
	protected ArrayList<String> m_pendingCalls = new ArrayList<String>();

	public UIWebView(Context p_context) {
		super(p_context);
	}

	public UIWebView(Context p_context, AttributeSet attrs) {
		super(p_context, attrs);
	}

	@Override
	protected void create(AbstractJavaScriptInterface p_jsHandlers) {

		m_webView = new WebView(getContext());
		m_webView.getSettings().setJavaScriptEnabled(true);
		// content pages are stored files
		m_webView.getSettings().setAllowFileAccess(true);
		m_webView.addJavascriptInterface(p_jsHandlers, m_jsInterface);
		m_webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView p_view, String p_url) {
				m_pageFinished = true;
				// The queue is copied and emptied before it runs, so each queued call runs only
				// once, even if onPageFinished fires again.
				ArrayList<String> calls = new ArrayList<String>(m_pendingCalls);
				m_pendingCalls.clear();
				for (String call : calls) {
					m_webView.loadUrl(call);
				}
			}
		});
		addView(m_webView);
	}

	@Override
	public void destroy() {

		// Queued calls for a page being torn down are dropped.
		m_pendingCalls.clear();
		if (m_webView != null) {
			removeView(m_webView);
			m_webView.destroy();
			m_webView = null;
		}
	}

	@Override
	@Subscribe
	public void doScreenShot(TimerCompletedEvent event) {

		// Before layout, getBitmap returns null, and the handler receives that null.
		m_screenShotHandler.onScreenShotCreated(getBitmap());
	}

	@Override
	public Bitmap getBitmap() {

		// a view not laid out yet has nothing to draw
		if (getWidth() == 0 || getHeight() == 0) return null;

		// ARGB_8888 takes 4 bytes a pixel, so a 1080x1920 view needs about 8.3 MB.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	protected void loadURL(String p_URL) {

		// reset or pause can come before any page was loaded
		if (m_webView == null) return;

		// A new page clears the finished flag and drops calls queued for the old page. javascript:
		// calls then wait until the new page finishes.
		if (!p_URL.startsWith("javascript:")) {
			m_pageFinished = false;
			m_pendingCalls.clear();
		} else if (!m_pageFinished) {
			m_pendingCalls.add(p_URL);
			return;
		}
		m_webView.loadUrl(p_URL);
	}

	@Override
	public void stop() {

		if (m_webView != null) m_webView.stopLoading();
	}
}
