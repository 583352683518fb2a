/*
 * Base for a component that hosts web content and drives it by loading javascript: URLs that call
 * methods on window.CNContentInterface. load stores the interface name and saved data, has the
 * subclass destroy and recreate its view, loads the page and then sends init with the saved data.
 * pause, resume, start and reset each send one command. takeScreenShot defers the capture to a
 * timer, and the subclass handles the timer's completion. init must run before start or
 * takeScreenShot, because it creates the preferences and the timer that those methods use.
 */
package com.zenritec.anything.ui.content.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.zenritec.anything.preferences.AppPrefs;
import com.jalsator.external.AbstractJavaScriptInterface;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.widget.UIComponent;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

public abstract class AbstractUIWebView extends UIComponent {

	public interface ScreenShotHandler {
		void onScreenShotCreated(Bitmap p_bitmap);
	}
	
	protected ScreenShotHandler m_screenShotHandler;
	protected AppPrefs m_appPrefs;
	protected String m_jsInterface;
	protected String m_savedData;
	protected Timer m_screenshotTimer;
	
	public AbstractUIWebView(Context p_context) {
		super(p_context);
	}
	
	public AbstractUIWebView(Context p_context, AttributeSet attrs) {
		super(p_context, attrs, 0);
	}
	
	public AbstractUIWebView(Context p_context, AttributeSet attrs, int defStyle) {
		super(p_context, attrs, defStyle);
	}
	
	/**
	 * The order matters: the old view is destroyed before a new one is created, and initContent
	 * runs after loadURL, so the init command goes to the newly created view.
	 */
	public void load(String p_URL, String p_savedData, String p_jsInterface, AbstractJavaScriptInterface p_jsHandlers) {
		
		//store for later
		m_jsInterface = p_jsInterface;
		m_savedData = p_savedData;
				
		destroy();
		create(p_jsHandlers);
		loadURL(p_URL);
		initContent();
	}
	
	public void loadBasicURL(String p_url) {
		loadURL(p_url);
	}

	public void pause() {
		loadURL("javascript:window.CNContentInterface.pause();");
	}
	
	public void reset() {

		loadURL("about:blank");
	}
	
	public void resume() {
		
		loadURL("javascript:window.CNContentInterface.resume();");
	}
	
	public void start() {
		
		// For example, with captions enabled this sends
		// start({'settings':'{"captionsEnabled":true}'}), so the settings arrive as a JSON string,
		// not as an object.
		String s_str = "{" +
		"\"captionsEnabled\":" + m_appPrefs.getCCEnabled() + "}";
		
		s_str = "javascript:window.CNContentInterface.start({'settings':'" + s_str + "'});";
		Log.d("TestUIContent-WebView", "str - "+s_str);
		
		loadURL(s_str);
	}
	
	public void takeScreenShot(ScreenShotHandler p_handler) {
		
		// Only one handler is kept, so a second call before the timer completes replaces it and
		// restarts the timer.
		m_screenShotHandler = p_handler;
		
		//the screenshot is taken once the timer completes
		m_screenshotTimer.reset();
		m_screenshotTimer.start();
	}
	
	public void takeInProgressScreenShot(int x, int y, int width, int height, ScreenShotHandler p_handler){

		Bitmap bmp = getBitmap();
		// The rectangle must lie inside the full bitmap, or createBitmap throws before the try
		// block is reached.
		bmp = Bitmap.createBitmap(bmp, x, y, width, height);
		
		try
		{
				
				File docs = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				
				// Every call uses the same file name, so each crop overwrites the previous file.
				// PNG is lossless, so the quality value 20 is ignored.
				File bitmapSave = new File(docs, "savedBitmap.png");

				FileOutputStream outStream = new FileOutputStream(bitmapSave);
		        bmp.compress(Bitmap.CompressFormat.PNG, 20, outStream);
				outStream.close();
		}

		catch (Exception e){
	       e.printStackTrace();
		}
		// the crop is handed on even when the file could not be written
		p_handler.onScreenShotCreated(bmp);
	}
	
	protected void init() {
		
		super.init();
		
		m_appPrefs = new AppPrefs(getContext());

		// The timer reports to this component, and doScreenShot takes its completion event.
		m_screenshotTimer = new Timer(100L, 1);
		m_screenshotTimer.registerListener(this);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){

			// only a debuggable build opens its web content to inspection
			WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		
		}
	}
	
	/**
	 * JSONObject.quote escapes quotes and backslashes, so saved data such as a"b reaches the
	 * script as "a\"b" without ending the string literal early.
	 */
	protected void initContent() {
		
		//pass the saved data, quoted as a script string, and the app version to content
		loadURL("javascript:window.CNContentInterface.init({savedItems:" + JSONObject.quote(m_savedData) + ",'appVersion':'2.0.6'});");		
	}
	
	protected abstract void create(AbstractJavaScriptInterface p_jsHandlers);

	public abstract void destroy();
	
	public abstract void doScreenShot(TimerCompletedEvent event);
	
	public abstract Bitmap getBitmap();
	
	protected abstract void loadURL(String p_URL);
	
	public abstract void stop();
}
