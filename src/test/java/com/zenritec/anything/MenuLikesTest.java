/*
 * Robolectric tests of the likes menu and the like button. Likes stored in prefs, or sent to the
 * local server, appear as tiles in likes_layout, and a tile replays its content in BillboardState.
 * A like can also open a post-like page. tile reads a view from the first child of likes_layout,
 * and content builds a Content whose URLs point at the server on port 8765. likePrevious moves on
 * from the first content, so the like button targets that content.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalsator.sound.SoundManager;
import com.zenritec.anything.data.Content;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class MenuLikesTest extends AppHarness {

    View find(int p_id) { return m_activity.findViewById(p_id); }

    View tile(int p_id) { return ((ViewGroup) find(R.id.likes_layout)).getChildAt(0).findViewById(p_id); }

    Content content(String p_id, String p_name) {
        Content content = new Content();
        content.contentID = p_id;
        // actionWord is the upper-cased name; it is the text the tiles and the billboard show.
        content.actionWord = p_name.toUpperCase();
        content.contentURL = "http://localhost:8765/content/" + p_name + ".zip";
        content.contentCardURL = "http://localhost:8765/cards/" + p_name + ".png";
        return content;
    }

    void toMenu() {
        swipe(100, 300);
        idle(600);
        assertEquals("MenuState", stateName());
    }

    @Test
    public void menuShowsLikesPlaysTileAndDragCloses() throws Exception {
        // Likes are stored as drum then jump, yet tile1 shows JUMP, so the last stored like comes
        // first.
        prefs().setLikes(new ArrayList<>(Arrays.asList(content("c5drum", "drum"), content("c6jump", "jump"))));
        launchToBillboard();
        page("ready");
        toMenu();
        assertEquals("JUMP", text(tile(R.id.tile1), R.id.text));
        assertEquals("DRUM", text(tile(R.id.tile2), R.id.text));
        WebView old = webView();
        // A tile click goes straight to BillboardState with that content, and a new web view loads
        // it.
        tile(R.id.tile2).performClick();
        assertEquals("BillboardState", stateName());
        assertEquals("DRUM", text(find(R.id.billboard), R.id.actionTxt));
        waitFor("drum page", () -> webView() != old);
        pageFinished();
        page("ready");
        toMenu();
        // Offline, a tile click shows the Uh-oh alert with its second button hidden and stays in
        // MenuState.
        setOnline(false);
        tile(R.id.tile1).performClick();
        assertEquals("Uh-oh.", text(find(android.R.id.content), R.id.title));
        assertEquals(View.INVISIBLE, find(R.id.fl_button1).getVisibility());
        assertEquals("MenuState", stateName());
        // Of these two swipes, only the one with the smaller second argument leaves the menu.
        swipe(300, 200);
        idle(600);
        assertEquals("MenuState", stateName());
        swipe(300, 50);
        idle(600);
        assertEquals("BillboardState", stateName());
    }

    void likePrevious() throws Exception {
        launchToBillboard();
        page("ready");
        // After the touches, the page's complete call swaps in a new web view. The like button
        // then targets the content played before, c1pop.
        touch(0, 50);
        touch(1, 50);
        idle(300);
        WebView old = webView();
        page("complete");
        waitFor("next page", () -> webView() != old);
        pageFinished();
        page("ready");
        find(R.id.likeBtn).performClick();
    }

    @Test
    public void likePreviousSentShownAndPostLikePanel() throws Exception {
        // The server's like count for c1pop is read first, so the wait below can see it rise.
        int likes = s_server.likes("c1pop");
        likePrevious();
        assertEquals(View.VISIBLE, find(R.id.likedLabel).getVisibility());
        assertEquals("LIKED!", text(find(R.id.previous), R.id.likedLabel));
        Field pool = SoundManager.class.getDeclaredField("m_pool");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(m_activity.m_soundMgr)).wasResourcePlayed(R.raw.sound_selectinglike_splitscreen));
        waitFor("like sent", () -> s_server.likes("c1pop") > likes);
        // After 600 ms the liked content is the first tile, and about 1.5 s later the post-like
        // panel shows.
        idle(600);
        assertEquals("POP", text(tile(R.id.tile1), R.id.text));
        idle(1500);
        assertEquals(View.VISIBLE, find(R.id.postlike_layout).getVisibility());
    }

    @Test
    public void postLikePageLocksGesturesUntilClosed() throws Exception {
        likePrevious();
        // 2100 ms lets the post-like panel appear before it is clicked.
        idle(2100);
        View buffer = find(R.id.postlike_buffer);
        find(R.id.postlike_layout).performClick();
        assertEquals(View.VISIBLE, buffer.getVisibility());
        assertEquals("http://localhost:8765/postlike/pop.html", shadowOf((WebView) buffer.findViewById(R.id.webview)).getLastLoadedUrl());
        // While the post-like page is open this swipe stays in BillboardState; after closing it,
        // the same swipe reaches ContentState.
        swipe(200, 100);
        idle(600);
        assertEquals("BillboardState", stateName());
        buffer.findViewById(R.id.closeBtn).performClick();
        idle(600);
        assertEquals(View.INVISIBLE, buffer.getVisibility());
        swipe(200, 100);
        idle(300);
        assertEquals("ContentState", stateName());
    }
}
