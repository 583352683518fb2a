/*
 * Robolectric tests that drive the app's web content view, its page-to-app script bridge, the
 * camera permission flow, the delayed hint and the generic alert dialog, using helpers inherited
 * from AppHarness. In the first test, UrlShadow replaces WebView methods. Every URL handed to a
 * web view is added to the static s_urls list in call order, and the debugging flag is stored in
 * s_debugging. The second test registers m_listener on EventManager.bus, so the classes of posted
 * content events collect in m_events. click builds one dialog at a time and returns the button
 * codes it heard.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalsator.app.BaseApplication;
import com.jalsator.external.AbstractJavaScriptInterface;
import com.squareup.otto.Subscribe;
import com.zenritec.anything.events.*;
import com.zenritec.anything.services.ContentService;
import com.zenritec.anything.ui.content.webview.UIWebView;
import com.zenritec.anything.ui.dialog.*;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;
import com.google.inject.Inject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.*;

public class ViewRulesTest extends AppHarness {
    /**
     * Static because Robolectric, not the test, creates the shadow instances. The list survives
     * between tests, which is why the test that reads it clears it first.
     */
    static List<String> s_urls = new ArrayList<>();
    /**
     * Starts true, so the assertion that it is false passes only if the shadowed setter was
     * actually called with false.
     */
    static boolean s_debugging = true;
    final List<Class<?>> m_events = new ArrayList<>();
    @Inject Model m_model;

    @Implements(WebView.class)
    public static class UrlShadow extends ShadowWebView {
        @Implementation
        protected void loadUrl(String p_url) {
            // Recorded before delegating, so the list keeps the exact order in which the view
            // loaded page and script URLs.
            s_urls.add(p_url);
            super.loadUrl(p_url);
        }

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean p_enabled) {
            s_debugging = p_enabled;
        }
    }

    Object m_listener = new Object() {
        @Subscribe public void on(ContentReadyEvent p_event) { m_events.add(p_event.getClass()); }
        @Subscribe public void on(ContentFailedEvent p_event) { m_events.add(p_event.getClass()); }
        @Subscribe public void on(ContentCompleteEvent p_event) { m_events.add(p_event.getClass()); }
    };

    /**
     * The first recorded URL is the page. The init, start and pause calls made before
     * onPageFinished must not appear until it fires; then they arrive in that order, giving 4
     * entries. After resume, loading a second page and pausing leaves 6 entries. The pause held
     * for that page becomes entry index 6 only once the page finishes.
     */
    @Test
    @Config(shadows = UrlShadow.class)
    public void webViewHoldsScriptCallsUntilThePageFinishes() {
        s_urls.clear();
        UIWebView view = new UIWebView(RuntimeEnvironment.getApplication());
        // a build that is not debuggable keeps its web content closed to inspection
        assertFalse(s_debugging);
        view.load("file:///a/index.html", "saved", "AppInterface", new AbstractJavaScriptInterface() {});
        view.start();
        view.pause();
        assertEquals(Arrays.asList("file:///a/index.html"), s_urls);
        // The view's first child is taken as the WebView whose client is driven by hand.
        WebView web = (WebView) view.getChildAt(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///a/index.html");
        assertEquals(4, s_urls.size());
        assertEquals("javascript:window.CNContentInterface.init({savedItems:\"saved\",'appVersion':'2.0.6'});", s_urls.get(1));
        assertTrue(s_urls.get(2).startsWith("javascript:window.CNContentInterface.start("));
        assertEquals("javascript:window.CNContentInterface.pause();", s_urls.get(3));
        view.resume();
        view.loadBasicURL("file:///b/index.html");
        view.pause();
        assertEquals(6, s_urls.size());
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///b/index.html");
        assertEquals("javascript:window.CNContentInterface.pause();", s_urls.get(6));
    }

    @Test
    public void contentInterfacePostsEachCallOnTheMainThread() throws Exception {
        launchToBillboard();
        ((BaseApplication) RuntimeEnvironment.getApplication()).setupDependencies(this);
        EventManager.bus.register(m_listener);
        // The saved-data key is the decimal hashCode of the full file URL of the stored
        // index.html, so it must be built from the same content path the app used.
        String key = "" + ("file://" + ContentService.getStoredContentPath(m_activity, m_model.getCurrentContent().contentURL) + "index.html").hashCode();
        page("ready");
        page("saveData", "level 2");
        page("complete");
        // Lets posted main-thread work run before the next call. The expected order is ready,
        // complete, failed; saveData posts none of the three listened-for events.
        idle(200);
        page("failed");
        // Unregistered before asserting, so the shared bus keeps no reference to this test's
        // listener afterwards.
        EventManager.bus.unregister(m_listener);
        assertEquals(Arrays.asList(ContentReadyEvent.class, ContentCompleteEvent.class, ContentFailedEvent.class), m_events);
        assertEquals("level 2", m_model.getActivityData(key));
    }

    @Test
    public void cameraAsksPermissionFirstAndReportsItWhileOut() throws Exception {
        addFrontCamera();
        launchToBillboard();
        View camera = content().findViewById(R.id.camera);
        // The first openCamera starts an activity for a result. Answering it with RESULT_CANCELED
        // and no data stands for a refusal, so takePicture must leave the camera hidden.
        page("openCamera");
        // refused: the permission screen answers with no grant
        shadowOf(m_activity).receiveResult(shadowOf(m_activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        page("takePicture");
        assertEquals(View.INVISIBLE, camera.getVisibility());
        page("openCamera");
        assertTrue(content().getIsAskingPermission());
        ShadowActivity.PermissionsRequest request = shadowOf(m_activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Pausing and resuming while the permission request is pending must keep the Billboard
        // state and keep the camera hidden.
        m_controller.pause().resume();
        assertEquals("BillboardState", stateName());
        assertEquals(View.INVISIBLE, camera.getVisibility());
        // Granting shows the camera at once, but the asking flag stays set until 10 ms of idle
        // time pass.
        m_activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(content().getIsAskingPermission());
        assertEquals(View.VISIBLE, camera.getVisibility());
        idle(10);
        assertFalse(content().getIsAskingPermission());
    }

    @Test
    public void hintShowsOnlyAfterItsDelayWhileEnabled() throws Exception {
        launchToBillboard();
        View hint = m_activity.findViewById(R.id.hint);
        // With the hint enabled, the delay is 3000 ms: at 2900 ms it is still hidden, and it shows
        // after 100 ms more. Once disabled, even a restarted timer leaves it hidden after 4000 ms.
        Hint.getInstance().enableAndRestart();
        idle(2900);
        assertNotEquals(View.VISIBLE, hint.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, hint.getVisibility());
        Hint.getInstance().enableHint(false);
        Hint.getInstance().resetAndStartHintTimer();
        idle(4000);
        assertNotEquals(View.VISIBLE, hint.getVisibility());
    }

    /**
     * Shows a new dialog, expecting it to be added as the child at index children of the content
     * root. It clicks the given button, checks the dialog has been removed and returns the heard
     * GenericAlertEvent types as text, for example "[2]" for one cancel click.
     */
    String click(AlertButtonGroup p_buttons, int p_button) {
        List<Integer> codes = new ArrayList<>();
        ViewGroup root = m_activity.findViewById(android.R.id.content);
        int children = root.getChildCount();
        new UIGenericDialog("Title", "Message", p_buttons).registerListener(new Object() {
            @Subscribe public void on(GenericAlertEvent p_event) { codes.add(p_event.type); }
        });
        root.getChildAt(children).findViewById(p_button).performClick();
        assertEquals(children, root.getChildCount());
        return codes.toString();
    }

    @Test
    public void genericDialogButtonGroupsPostTheirCodes() {
        launch();
        // left and right are the ids of the dialog's first and second buttons in every group.
        int left = R.id.ui_button0, right = R.id.fl_button1;
        // The assertions fix these codes: OK 0, RETRY 1, CANCEL 2, SKIP 3, YES 4, NO 5. The left
        // button of OK_CANCEL reports OK, so the code follows the button, not the group.
        assertEquals("[0]", click(AlertButtonGroup.OK, left));
        assertEquals("[0]", click(AlertButtonGroup.OK_CANCEL, left));
        assertEquals("[2]", click(AlertButtonGroup.OK_CANCEL, right));
        assertEquals("[1]", click(AlertButtonGroup.RETRY, left));
        assertEquals("[1]", click(AlertButtonGroup.RETRY_SKIP, left));
        assertEquals("[3]", click(AlertButtonGroup.RETRY_SKIP, right));
        assertEquals("[4]", click(AlertButtonGroup.YES_NO, left));
        assertEquals("[5]", click(AlertButtonGroup.YES_NO, right));
        // A single-button group leaves the second button invisible. This dialog is never clicked,
        // so it stays the last child of the root.
        new UIGenericDialog("Title", "Message", AlertButtonGroup.RETRY);
        ViewGroup root = m_activity.findViewById(android.R.id.content);
        assertEquals(View.INVISIBLE, root.getChildAt(root.getChildCount() - 1).findViewById(right).getVisibility());
    }
}
