/*
 * Builds a dialog that fills the screen with a single new WebView, which starts loading the given
 * URL before the dialog is shown. The static create method wires this up; the constructor only
 * applies the device default dialog theme.
 */
package com.zenritec.anything.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A dialog showing one web page; Back closes it.
 */
public class UIWebViewDialog extends Dialog {

	public UIWebViewDialog(Context p_context) {

		super(p_context, android.R.style.Theme_DeviceDefault_Dialog);
	}

	public static UIWebViewDialog create(Context p_context, String p_url) {

		UIWebViewDialog dialog = new UIWebViewDialog(p_context);
		WebView webView = new WebView(p_context);
		webView.loadUrl(p_url);
		dialog.setContentView(webView);
		// A dialog theme otherwise sizes its window to the content, so MATCH_PARENT in both
		// directions makes the page fill the screen.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return dialog;
	}
}
