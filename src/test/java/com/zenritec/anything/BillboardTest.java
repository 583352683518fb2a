/*
 * End-to-end tests of the billboard flow against the backend replacement. They cover preloading,
 * playing by tap or swipe and recording the view, the played content becoming the previous card
 * with a screenshot, failure handling online and offline, skipping a failing intro, replay, the
 * privacy pane, Back, ad counting and the idle hint. Stored content is expected at the path
 * ContentService gives for a localhost:8765 zip URL, with index.html appended. playOne moves one
 * content from ready through tap and complete to the next page finished.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenritec.anything.data.Content;
import com.zenritec.anything.services.ContentService;
import com.zenritec.anything.ui.billboard.prev.UIPrevContent;

import org.junit.Test;

import java.io.File;

import tv.superawesome.sdk.views.SAVideoAd;

public class BillboardTest extends AppHarness {

    /**
     * The URL of the page loaded after the most recent playOne.
     */
    String m_page;

    Model model() { return m_activity.m_model; }

    View find(int p_id) { return m_activity.findViewById(p_id); }

    View prev(int p_id) { return find(R.id.previous).findViewById(p_id); }

    String next() { return text(find(R.id.billboard), R.id.actionTxt); }

    String url() { return shadowOf(webView()).getLastLoadedUrl(); }

    String path(String p_name) {
        return ContentService.getStoredContentPath(m_activity, "http://localhost:8765/content/" + p_name + ".zip") + "index.html";
    }

    void tap() {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP, both at x 50, so this is a tap without
        // movement.
        touch(0, 50);
        touch(1, 50);
        idle(300);
    }

    // plays the ready next content to its end, back to the billboard with the following one loaded
    void playOne() throws Exception {
        page("ready");
        tap();
        assertEquals("ContentState", stateName());
        WebView old = webView();
        page("complete");
        // The next page is detected by a new WebView instance replacing the old one.
        waitFor("next page", () -> webView() != old);
        m_page = url();
        pageFinished();
    }

    @Test
    public void introPlaysByItselfWithLogoLoop() throws Exception {
        prefs().setAcceptedTerms(true);
        launch();
        endIntroVideo();
        waitFor("billboard", () -> "BillboardState".equals(stateName()));
        assertEquals(View.VISIBLE, find(R.id.intro_video).getVisibility());
        assertEquals(View.INVISIBLE, find(R.id.billboard).getVisibility());
        waitFor("intro page", () -> webView() != null);
        pageFinished();
        page("ready");
        idle(1000);
        assertEquals("ContentState", stateName());
        // The intro starts by itself within a second of ready, and the looping logo video is
        // removed.
        assertNull(find(R.id.intro_video));
    }

    @Test
    public void nextContentStoredPreloadedAndReady() throws Exception {
        launchToBillboard();
        assertEquals("POP", next());
        // The loading text stays visible until the page reports ready.
        assertEquals(View.VISIBLE, find(R.id.loadingTxt).getVisibility());
        assertTrue(new File(path("pop")).exists());
        waitFor("preloads", () -> new File(path("spin")).exists() && new File(path("paint")).exists());
        // spin and paint are preloaded, but selfie is not.
        assertFalse(new File(path("selfie")).exists());
        page("ready");
        assertEquals(View.INVISIBLE, find(R.id.loadingTxt).getVisibility());
    }

    @Test
    public void swipeLeftPlaysContentAndRecordsView() throws Exception {
        launchToBillboard();
        page("ready");
        // The count is read first because the shared server keeps view counts from earlier tests.
        int views = s_server.views("c1pop");
        swipe(200, 100);
        idle(300);
        assertEquals("ContentState", stateName());
        // The page has already finished, so UIWebView sends the start call straight away instead
        // of queuing it.
        assertTrue(url().startsWith("javascript:window.CNContentInterface.start("));
        waitFor("view", () -> s_server.views("c1pop") > views);
    }

    @Test
    public void completedContentBecomesPreviousWithScreenshot() throws Exception {
        launchToBillboard();
        playOne();
        assertEquals("BillboardState", stateName());
        assertEquals("c1pop", prefs().getPreviousContent().contentID);
        assertNotNull(((ImageView) prev(R.id.image)).getDrawable());
        assertEquals("SPIN", next());
        assertEquals("file://" + path("spin"), m_page);
        ((UIPrevContent) find(R.id.previous)).setData(null);
        // With no data, the previous card hides its image.
        assertEquals(View.INVISIBLE, prev(R.id.image).getVisibility());
    }

    @Test
    public void failedContentOnlineAlertSkipDropsIt() throws Exception {
        Content gone = new Content();
        gone.contentID = "gone";
        gone.actionWord = "GONE";
        gone.contentURL = "http://localhost:8765/content/gone.zip";
        gone.contentCardURL = "http://localhost:8765/cards/gone.png";
        // A previous content that points at gone.zip, the same URL the failing-intro test uses to
        // make content fail.
        prefs().setPreviousContent(gone);
        launchToBillboard();
        page("ready");
        prev(R.id.replayBtn).performClick();
        waitFor("alert", () -> find(R.id.fl_button1) != null);
        assertEquals("GONE", next());
        assertEquals("Uh-oh.", text(find(android.R.id.content), R.id.title));
        find(R.id.fl_button1).performClick();
        assertNull(find(R.id.fl_button1));
        // Skipping drops the failed content, and POP becomes the next content again.
        assertEquals("POP", next());
    }

    @Test
    public void failedContentOfflinePlaysStoredOnes() throws Exception {
        launchToBillboard();
        playOne();
        // Deletes the stored copy of the current content (SPIN after one play) before going
        // offline, so it cannot play.
        model().m_contentService.deleteStoredContent(model().getCurrentContent());
        setOnline(false);
        m_controller.pause().resume();
        waitFor("stored content", () -> "POP".equals(next()) && url().startsWith("file"));
        // Offline, the app falls back to the stored POP and marks itself as offline.
        assertEquals("file://" + path("pop"), url());
        assertTrue(model().getIsOffline());
        // at the first content, not stored either: the loading card stays
        model().m_contentService.deleteStoredContent(model().getCurrentContent());
        m_controller.pause().resume();
        waitFor("billboard", () -> "BillboardState".equals(stateName()));
        assertEquals("POP", next());
        assertEquals(View.VISIBLE, find(R.id.loadingTxt).getVisibility());
    }

    @Test
    public void failingIntroIsSkipped() throws Exception {
        prefs().setAcceptedTerms(true);
        launch();
        // Changed after launch but before the video ends, so loading the intro fails.
        model().getIntroContent().contentURL = "http://localhost:8765/content/gone.zip";
        endIntroVideo();
        waitFor("billboard", () -> "BillboardState".equals(stateName()));
        waitFor("playlist page", () -> webView() != null && url().startsWith("file://" + path("pop")));
        assertTrue(prefs().getIntroContentComplete());
        assertNull(find(R.id.intro_video));
        assertEquals(View.VISIBLE, find(R.id.billboard).getVisibility());
        assertEquals("POP", next());
        // the skipped intro is not taken for the content played after it
        pageFinished();
        playOne();
        assertEquals("c1pop", prefs().getPreviousContent().contentID);
        assertEquals("SPIN", next());
    }

    void replay(String p_word, String p_url) throws Exception {
        page("ready");
        WebView old = webView();
        prev(R.id.replayBtn).performClick();
        assertEquals(p_word, next());
        waitFor("replayed page", () -> webView() != old);
        // A replay loads the stored page of the replayed content's URL.
        assertEquals("file://" + ContentService.getStoredContentPath(m_activity, p_url) + "index.html", url());
    }

    @Test
    public void replayMakesPreviousTheNextContent() throws Exception {
        prefs().setAcceptedTerms(true);
        launch();
        endIntroVideo();
        waitFor("billboard", () -> "BillboardState".equals(stateName()));
        waitFor("intro page", () -> webView() != null);
        pageFinished();
        page("ready");
        idle(1000);
        WebView old = webView();
        page("complete");
        waitFor("next page", () -> webView() != old);
        pageFinished();
        replay("STRETCH", model().getIntroContent().contentURL);
        pageFinished();
        playOne();
        playOne();
        // Two plays after STRETCH was replayed, POP is the previous content, so replaying it loads
        // pop.zip's stored page.
        replay("POP", "http://localhost:8765/content/pop.zip");
    }

    @Test
    public void privacyFrameOpensLegalPageAndCloses() throws Exception {
        launchToBillboard();
        playOne();
        View pane = find(R.id.privacyWebView);
        assertEquals(View.VISIBLE, prev(R.id.privacyFrame).getVisibility());
        prev(R.id.privacyFrame).performClick();
        assertEquals(View.VISIBLE, pane.getVisibility());
        WebView web = pane.findViewById(R.id.privacyWeb);
        assertEquals("http://localhost:8765/pages/privacy.html", shadowOf(web).getLastLoadedUrl());
        pane.findViewById(R.id.privacyCloseBtn).performClick();
        assertEquals(View.INVISIBLE, pane.getVisibility());
        setOnline(false);
        m_controller.pause().resume();
        waitFor("billboard", () -> "BillboardState".equals(stateName()));
        prev(R.id.privacyFrame).performClick();
        assertEquals(View.VISIBLE, pane.getVisibility());
        assertNotNull(prefs().getCachedLegalPage());
        // While offline, the pane shows the cached legal page, passed in with loadData instead of
        // as a URL.
        assertEquals(prefs().getCachedLegalPage(), shadowOf(web).getLastLoadData().data);
    }

    @Test
    public void backReturnsToBillboardElseFinishes() throws Exception {
        launchToBillboard();
        page("ready");
        tap();
        m_activity.onBackPressed();
        assertEquals("BillboardState", stateName());
        idle(600);
        pageFinished();
        page("ready");
        // A swipe to the right, from 100 to 300, opens the menu.
        swipe(100, 300);
        idle(600);
        assertEquals("MenuState", stateName());
        m_activity.onBackPressed();
        assertEquals("BillboardState", stateName());
        assertFalse(m_activity.isFinishing());
        m_activity.onBackPressed();
        // From the billboard, Back finishes the activity.
        assertTrue(m_activity.isFinishing());
    }

    @Test
    public void adAfterThreeThenEveryTenContents() throws Exception {
        launchToBillboard();
        for (int i = 1; i <= 13; i++) {
            playOne();
            // The index counts 1, 2, then wraps to 0 at the third play and every ten plays after:
            // for i = 13, (13 - 3) % 10 = 0.
            assertEquals(i < 3 ? i : (i - 3) % 10, model().getAdContentIndex());
        }
        assertFalse(SAVideoAd.hasAdAvailable(31636));
    }

    @Test
    public void hintShowsWhenIdleAndHidesOnTouch() throws Exception {
        launchToBillboard();
        page("ready");
        idle(2000);
        // Hint waits 3000 ms after its timer is restarted, so it is still hidden at 2000 ms and
        // visible by 3100 ms.
        assertEquals(View.INVISIBLE, find(R.id.hint).getVisibility());
        idle(1100);
        assertEquals(View.VISIBLE, find(R.id.hint).getVisibility());
        touch(0, 50);
        // A touch down is enough to hide the hint again.
        assertEquals(View.INVISIBLE, find(R.id.hint).getVisibility());
    }
}
