/*
 * Base class for app-level tests. It makes sure one backend replacement is serving
 * stubs/server/data on port 8765, launches the real MainController through an ActivityController,
 * and supplies helpers for what Robolectric does not do itself: ending the intro video, reporting
 * a page as finished, calling the page's JavaScript interface from another thread, and sending
 * touches. Tests advance the main looper's clock with idle and wait in real time with waitFor.
 * After each test, closeApp destroys the current state and pauses the activity.
 */
package com.zenritec.anything;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenritec.anything.preferences.AppPrefs;
import com.zenritec.anything.states.State;
import com.zenritec.anything.ui.content.UIContent;
import com.zenritec.anything.ui.content.webview.UIWebView;
import com.zenritec.anything.ui.intro.UIIntroVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Runs the real App and MainController under Robolectric against the backend replacement, and
 * does the host's own parts: the intro video ending, the content page calling its interface, taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Static, so the server starts once and is shared by every test class in this JVM. It stays
     * null if the port was already taken.
     */
    protected static BackendServer s_server;
    protected ActivityController<MainController> m_controller;
    protected MainController m_activity;
    protected NetworkInfo m_network;

    @Before
    public void startServer() throws Exception {
        if (s_server != null) return;
        try {
            s_server = BackendServer.start(8765, new File("stubs/server/data"));
        } catch (BindException e) {
            // another sandbox of this run already serves on the port
        }
    }

    @After
    public void closeApp() {
        if (m_activity == null) return;
        // There may be no state yet if the test ended before the app entered one.
        State state = m_activity.getCurrentState();
        if (state != null) state.destroy();
        m_controller.pause();
    }

    protected AppPrefs prefs() {
        // A fresh AppPrefs on the application context each time. Tests write prefs before launch
        // so that the app reads them on start.
        return new AppPrefs(RuntimeEnvironment.getApplication());
    }

    protected void addFrontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera id 0 as front-facing for this test run.
        ShadowCamera.addCameraInfo(0, front);
    }

    protected void setOnline(boolean p_online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The first call remembers the real active network, so going back online restores that
        // same NetworkInfo. Going offline sets null.
        if (m_network == null) m_network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(p_online ? m_network : null);
    }

    protected MainController launch() {
        // setup takes the activity through create, start and resume, so the app's first state is
        // already running when this returns.
        m_controller = Robolectric.buildActivity(MainController.class).setup();
        m_activity = m_controller.get();
        return m_activity;
    }

    /** Lets the main looper run for p_ms of its clock. */
    protected void idle(long p_ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(p_ms));
    }

    /** Waits, in real time for the HTTP threads, until p_condition holds. */
    protected void waitFor(String p_what, BooleanSupplier p_condition) throws InterruptedException {
        // Up to 500 rounds of about 20 ms real sleep plus 10 ms of looper time: roughly 10 s of
        // wall time before giving up.
        for (int i = 0; i < 500; i++) {
            // Tasks that are already due run before the check, so results posted to the main
            // thread by HTTP threads are seen.
            shadowOf(Looper.getMainLooper()).idle();
            if (p_condition.getAsBoolean()) return;
            Thread.sleep(20);
            idle(10);
        }
        throw new AssertionError("timed out waiting for " + p_what);
    }

    protected String stateName() {
        State state = m_activity.getCurrentState();
        return state == null ? "" : state.getStateName();
    }

    protected void endIntroVideo() {
        ViewGroup root = m_activity.findViewById(android.R.id.content);
        // The intro video is the first child of the content root. UIIntroVideo's completion
        // listener never reads the player, so null is passed; it restarts a looping video and
        // otherwise reports success.
        shadowOf((UIIntroVideo) root.getChildAt(0)).getOnCompletionListener().onCompletion(null);
    }

    protected Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is returned even after it has been dismissed, so only one that is
        // still showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** First launch up to the terms dialog: the intro video ends while the config loads. */
    protected Dialog launchToTerms() throws InterruptedException {
        launch();
        endIntroVideo();
        waitFor("terms dialog", () -> latestDialog() != null);
        return latestDialog();
    }

    /** Launch with the terms accepted and the intro done, to a billboard whose next content loaded. */
    protected void launchToBillboard() throws InterruptedException {
        prefs().setAcceptedTerms(true);
        prefs().setIntroContentComplete();
        launch();
        endIntroVideo();
        waitFor("billboard", () -> "BillboardState".equals(stateName()));
        idle(600);
        // The page counts as loaded once some URL has been handed to the WebView, which is created
        // with the content view.
        waitFor("content page", () -> webView() != null && shadowOf(webView()).getLastLoadedUrl() != null);
        // Marks the page finished, so UIWebView sends any javascript: calls it has queued and
        // sends later ones straight away.
        pageFinished();
    }

    protected WebView webView() {
        UIWebView uiWebView = m_activity.findViewById(R.id.content).findViewById(R.id.webview);
        // UIWebView adds its WebView as its only child in create and removes it in destroy, so
        // having no child means having no page.
        return uiWebView.getChildCount() == 0 ? null : (WebView) uiWebView.getChildAt(0);
    }

    protected void pageFinished() {
        // The shadow WebView never finishes a load by itself, so the client that UIWebView
        // installed is called by hand with the last URL.
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), shadowOf(webView()).getLastLoadedUrl());
    }

    /** The content page calls the app's interface, off the main thread as a WebView does. */
    protected void page(String p_method, Object... p_args) throws Exception {
        // The name the app registered its handler object under. Every public method with the
        // requested name is invoked, each on its own thread, and the thread is joined before the
        // next one starts.
        Object iface = shadowOf(webView()).getJavascriptInterface("AppInterface");
        for (Method method : iface.getClass().getMethods()) {
            if (method.getName().equals(p_method)) {
                // Needed because reflective calls to public methods of a non-public class, such as
                // an anonymous one, fail otherwise.
                method.setAccessible(true);
                Thread thread = new Thread(() -> {
                    try {
                        method.invoke(iface, p_args);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
                thread.start();
                thread.join();
            }
        }
        // Ten ms of looper time let work that the interface posted to the main thread run before
        // the test checks.
        idle(10);
    }

    protected UIContent content() {
        return m_activity.findViewById(R.id.content);
    }

    protected String text(View p_root, int p_id) {
        return ((TextView) p_root.findViewById(p_id)).getText().toString();
    }

    protected void touch(int p_action, float p_x) {
        // The y position is fixed at 100, and the down and event times are 0; only the action and
        // x vary.
        MotionEvent event = MotionEvent.obtain(0, 0, p_action, p_x, 100, 0);
        m_activity.onTouchEvent(event);
    }

    protected void swipe(float p_fromX, float p_toX) {
        // Down, move, then up. For example, swipe(200, 100) moves 100 px to the left.
        touch(MotionEvent.ACTION_DOWN, p_fromX);
        touch(MotionEvent.ACTION_MOVE, p_toX);
        touch(MotionEvent.ACTION_UP, p_toX);
    }
}
