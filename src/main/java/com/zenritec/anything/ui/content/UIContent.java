/*
 * Hosts a content page in a web view and bridges it to the app. load opens the page with the
 * activity data saved under the hash of its URL and exposes a ContentInterface to it as
 * "AppInterface". Through it the page reports ready, failure or completion (with a screenshot),
 * saves data, plays sounds and drives the front camera; each call is re-posted to the UI thread
 * before it touches views, the model or the bus. Camera pictures return to the page through a
 * javascript: URL. reset stops the camera preview and resets the web view.
 */
package com.zenritec.anything.ui.content;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.zenritec.anything.MainController;
import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.ContentCompleteEvent;
import com.zenritec.anything.events.ContentFailedEvent;
import com.zenritec.anything.events.ContentReadyEvent;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.ui.content.camera.UICameraPreview;
import com.zenritec.anything.ui.content.webview.AbstractUIWebView;
import com.zenritec.anything.ui.content.webview.UIWebView;
import com.jalsator.app.permissions.PermissionManager;
import com.jalsator.delegates.CompletedHandler;
import com.jalsator.external.AbstractJavaScriptInterface;
import com.jalsator.sound.SoundManager;
import com.jalsator.utils.function.Consumer;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;

/**
 * The content player: a web view running the content page, which talks back through
 * ContentInterface, a front camera preview the page can use, and a sponsored label.
 */
public class UIContent extends UIComponent {

	@Inject
	protected Model m_model;

	@Inject
	protected SoundManager m_soundMgr;

	@Inject
	protected PermissionManager m_permissionMgr;

	protected UIWebView m_uiWebView;
	protected UICameraPreview m_uiCamera;
	protected View m_uiSponsored;
	/**
	 * True while a camera permission request is out, and until one UI turn after its result.
	 */
	protected boolean m_isAskingPermission;

	public UIContent(Context p_context) {
		super(p_context);
	}

	public UIContent(Context p_context, AttributeSet attrs) {
		super(p_context, attrs, 0);
	}

	@Override
	protected void init() {

		super.init();

		setContentView(R.layout.content);
		m_uiWebView = (UIWebView) findViewById(R.id.webview);
		m_uiSponsored = findViewById(R.id.sponsored);

		m_uiCamera = (UICameraPreview) findViewById(R.id.camera);
		// The preview is only set up here; it starts when the page calls openCamera and permission
		// is granted.
		m_uiCamera.init();
		// the picture goes back to the page as base64 JPEG
		m_uiCamera.setReturnFileConsumer(new Consumer<byte[]>() {
			@Override
			public void accept(byte[] p_data) {
				// NO_WRAP keeps the Base64 text on one line, which the single-quoted JavaScript
				// string literal needs.
				m_uiWebView.loadBasicURL(
						"javascript:window.CNContentInterface.onPicture('" + Base64.encodeToString(p_data, Base64.NO_WRAP) + "');");
			}
		});
	}

	public void load(String p_url, Content p_content) {

		// The key is the decimal hashCode of the URL, such as "12345"; saveData writes under the
		// same key, so a page reads back its own earlier data.
		String key = "" + p_url.hashCode();
		// An empty string is passed when the page has saved nothing before.
		m_uiWebView.load(p_url, m_model.getActivityData(key), "AppInterface", new ContentInterface(key));
	}

	public void start() {

		m_uiWebView.start();
	}

	public void reset() {

		m_uiCamera.stopPreview();
		m_uiWebView.reset();
	}

	public void setSponsorFlag(boolean p_value) {

		// GONE rather than INVISIBLE, so the label takes no space on unsponsored contents.
		m_uiSponsored.setVisibility(p_value ? View.VISIBLE : View.GONE);
	}

	public boolean getIsAskingPermission() {

		return m_isAskingPermission;
	}

	/**
	 * Called by the content page off the main thread, so each call posts to the main thread.
	 */
	protected class ContentInterface extends AbstractJavaScriptInterface {

		/**
		 * The URL hash from load, under which saveData stores.
		 */
		protected String m_dataKey;

		public ContentInterface(String p_dataKey) {
			m_dataKey = p_dataKey;
		}

		@JavascriptInterface
		public void ready() {
			post(new Runnable() {
				@Override
				public void run() {
					// The bus is main-thread only, so the event is posted from inside the
					// Runnable.
					EventManager.bus.post(new ContentReadyEvent());
				}
			});
		}

		@JavascriptInterface
		public void failed() {
			post(new Runnable() {
				@Override
				public void run() {
					EventManager.bus.post(new ContentFailedEvent());
				}
			});
		}

		@JavascriptInterface
		public void complete() {
			post(new Runnable() {
				@Override
				public void run() {
					// The event goes out only once the screenshot handler is called, carrying the
					// bitmap it receives.
					m_uiWebView.takeScreenShot(new AbstractUIWebView.ScreenShotHandler() {
						@Override
						public void onScreenShotCreated(Bitmap p_bitmap) {
							EventManager.bus.post(new ContentCompleteEvent(p_bitmap));
						}
					});
				}
			});
		}

		@JavascriptInterface
		public void saveData(final String p_data) {
			post(new Runnable() {
				@Override
				public void run() {
					// Overwrites the page's earlier data; the next load of the same URL passes it
					// back to the page.
					m_model.setActivityData(m_dataKey, p_data);
				}
			});
		}

		@JavascriptInterface
		public void playSound(final String p_name, final boolean p_loop) {
			post(new Runnable() {
				@Override
				public void run() {
					// The name and loop flag go to SoundManager as the page gave them.
					m_soundMgr.play(p_name, p_loop);
				}
			});
		}

		@JavascriptInterface
		public void playBackgroundSound(final String p_name) {
			post(new Runnable() {
				@Override
				public void run() {
					m_soundMgr.playBackground(p_name);
				}
			});
		}

		@JavascriptInterface
		public void openCamera() {
			post(new Runnable() {
				@Override
				public void run() {
					// Set before requesting, so the flag is already true by the time any dialog
					// shows.
					m_isAskingPermission = true;
					m_permissionMgr.request(MainController.activity, new String[] { Manifest.permission.CAMERA }, new CompletedHandler() {
						@Override
						public void onCompleted(boolean p_granted) {
							// cleared one turn later: the activity resumes right after the result and
							// must still see the request as out
							post(new Runnable() {
								@Override
								public void run() {
									m_isAskingPermission = false;
								}
							});
							// The preview starts only if permission was granted and a camera is
							// available; otherwise the page gets no callback.
							if (p_granted && m_uiCamera.getIsCameraAvailable()) m_uiCamera.startPreview();
						}
					});
				}
			});
		}

		@JavascriptInterface
		public void takePicture() {
			post(new Runnable() {
				@Override
				public void run() {
					m_uiCamera.takePicture();
				}
			});
		}

		@JavascriptInterface
		public void closeCamera() {
			post(new Runnable() {
				@Override
				public void run() {
					// reset also stops the preview, so a page that never calls closeCamera still
					// has it stopped on reset.
					m_uiCamera.stopPreview();
				}
			});
		}
	}
}
