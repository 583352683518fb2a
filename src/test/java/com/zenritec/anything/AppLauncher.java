/*
 * Walks through a first launch one step at a time: intro video, terms dialog, accept, the intro
 * page reporting ready and then complete, and the next content. After each step it prints the
 * state, the dialog title and the billboard texts. Its only failures come from waits that time
 * out.
 */
package com.zenritec.anything;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;

/**
 * Starts the app under Robolectric with the backend replacement running and prints what the screen
 * shows at each step of a first launch. Run: mvn -q test -Dtest=AppLauncher
 */
public class AppLauncher extends AppHarness {

    protected void show(String p_step) {
        View billboard = m_activity.findViewById(R.id.billboard);
        Dialog dialog = latestDialog();
        // The billboard is reported as ready when its loading text is empty or hidden, and as
        // loading otherwise. The billboard and previous-card parts are printed only if those views
        // exist.
        System.out.println("== " + p_step + "\n   state: " + stateName()
            + (dialog == null ? "" : "\n   dialog: " + dialog.getWindow().getAttributes().getTitle())
            + (billboard == null ? "" : "\n   next billboard: " + text(billboard, R.id.actionTxt)
                + (text(billboard, R.id.loadingTxt).isEmpty() || billboard.findViewById(R.id.loadingTxt).getVisibility() != View.VISIBLE ? " (ready)" : " (loading)"))
            + (m_activity.findViewById(R.id.previous) == null ? "" : "\n   previous billboard: " + text(m_activity.findViewById(R.id.previous), R.id.titleTxt)));
    }

    @Test
    public void run() throws Exception {
        launch();
        show("launched: the intro video plays while the config loads");
        endIntroVideo();
        // This only waits, unlike the harness's launchToTerms, because launch and endIntroVideo
        // have already run above.
        Dialog terms = launchToTermsShown();
        show("config loaded, playlist and likes verified");
        terms.findViewById(R.id.ui_acceptBtn).performClick();
        idle(600);
        show("terms accepted: the billboard with the intro content");
        waitFor("intro page", () -> webView() != null);
        pageFinished();
        page("ready");
        idle(1200);
        show("the intro page said ready: it plays by itself");
        page("complete");
        idle(1500);
        show("the intro completed: next content from the backend");
        // A file URL shows that the next content is being loaded from its stored copy.
        waitFor("next page", () -> webView() != null && org.robolectric.Shadows.shadowOf(webView()).getLastLoadedUrl().startsWith("file"));
        pageFinished();
        page("ready");
        idle(600);
        show("the next content page is ready");
    }

    protected Dialog launchToTermsShown() throws InterruptedException {
        waitFor("terms dialog", () -> latestDialog() != null);
        return latestDialog();
    }
}
