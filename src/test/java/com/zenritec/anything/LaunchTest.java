/*
 * Robolectric tests of app start-up, from launch through the intro video, the config request and
 * the terms dialog to BillboardState, against the backend on port 8765 kept in s_server. root,
 * alert and linkOpened read the screen: the first content child, the alert's ui_button0 (null when
 * no alert shows), and the URL a terms link opens in its own dialog. The offline and server-down
 * cases check that the alert retries until the request can succeed.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenritec.anything.ui.intro.UIIntroVideo;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

import server.BackendServer;
import tv.superawesome.sdk.views.SAVideoAd;

public class LaunchTest extends AppHarness {

    View root() {
        return ((ViewGroup) m_activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    View alert() {
        return m_activity.findViewById(R.id.ui_button0);
    }

    String linkOpened(Dialog p_terms, int p_link) {
        p_terms.findViewById(p_link).performClick();
        // The link opens a new dialog, taken as the latest one, whose content holds the WebView as
        // its first child.
        Dialog page = latestDialog();
        String url = shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        page.dismiss();
        return url;
    }

    @Test
    public void launchStartsSdksAndConfigState() throws Exception {
        launch();
        assertTrue(SAVideoAd.hasAdAvailable(31636));
        assertNotNull(m_activity.m_model);
        assertEquals("ConfigState", stateName());
        assertTrue(root() instanceof UIIntroVideo);
        // the intro ends after a pause dropped its view
        m_controller.pause();
        endIntroVideo();
        assertTrue(m_activity.m_model.getIntroComplete());
        waitFor("config", () -> m_activity.m_model.getConfigComplete());
        m_activity.getCurrentState().destroy();
        m_activity = null;
    }

    @Test
    public void firstLaunchShowsTermsWithLinksThenBillboard() throws Exception {
        Dialog terms = launchToTerms();
        assertTrue(m_activity.m_model.hasContent());
        // Each link loads its page from the local server.
        assertEquals("http://localhost:8765/pages/privacy.html", linkOpened(terms, R.id.ui_privacyBtn));
        assertEquals("http://localhost:8765/pages/terms.html", linkOpened(terms, R.id.ui_termsBtn));
        terms.findViewById(R.id.ui_acceptBtn).performClick();
        assertFalse(terms.isShowing());
        assertTrue(prefs().getAcceptedTerms());
        assertEquals("BillboardState", stateName());
    }

    @Test
    public void laterLaunchSkipsTerms() throws Exception {
        // With terms already accepted, no dialog appears on the way to BillboardState.
        prefs().setAcceptedTerms(true);
        launch();
        endIntroVideo();
        waitFor("billboard", () -> "BillboardState".equals(stateName()));
        assertNull(latestDialog());
    }

    @Test
    public void backOnTermsClosesApp() throws Exception {
        // Back on the terms dialog finishes the activity, and the process is found killed once the
        // activity pauses.
        launchToTerms().onBackPressed();
        assertTrue(m_activity.isFinishing());
        m_controller.pause();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        m_activity.getCurrentState().destroy();
        m_activity = null;
    }

    @Test
    public void offlineFirstLaunchAlertRetriesUntilOnline() throws Exception {
        setOnline(false);
        launch();
        // While offline, pressing the alert leaves it showing and the intro video does not start.
        alert().performClick();
        assertNotNull(alert());
        assertFalse(root() instanceof UIIntroVideo);
        setOnline(true);
        alert().performClick();
        assertNull(alert());
        endIntroVideo();
        waitFor("terms dialog", () -> latestDialog() != null);
    }

    @Test
    public void configFailureAlertRetriesRequest() throws Exception {
        // The finally block restarts the server on the same port with the same data even if the
        // wait fails, so later tests still have a backend and the retry press below can reach it.
        s_server.stop();
        try {
            launch();
            endIntroVideo();
            waitFor("retry alert", () -> alert() != null);
        } finally {
            s_server = BackendServer.start(8765, new File("stubs/server/data"));
        }
        alert().performClick();
        assertNull(alert());
        waitFor("terms dialog", () -> latestDialog() != null);
    }
}
