/*
 * Robolectric tests that pin library behaviour the app depends on: the order of AsyncDataHandler
 * callbacks, PermissionManager request codes and answers, Timer completion, which streams
 * SoundManager stops, UIText shrink-to-fit, EmailValidator, and list adapters that edit their
 * lists and notify. Several tests record callbacks in m_log and compare the whole sequence or its
 * length. A SoundPool shadow numbers played streams and records stopped ones, so sound stopping
 * can be checked by stream id.
 */
package com.jalsator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsator.app.permissions.PermissionManager;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.sound.SoundManager;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.validators.EmailValidator;
import com.jalsator.widget.*;
import com.squareup.otto.Subscribe;
import com.zenritec.anything.sound.SoundManifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {
    final Application m_app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty log.
     */
    final List<String> m_log = new ArrayList<>();

    /**
     * Static fields let the test read what the shadow saw. They also outlive a single test, which
     * is why the sound test resets them before it plays.
     */
    @Implements(SoundPool.class)
    public static class PoolShadow extends ShadowSoundPool {
        static int s_stream;
        static List<Integer> s_stopped = new ArrayList<>();

        @Implementation(minSdk = 34)
        protected int _play(int a, float b, float c, int d, int e, float f, int g) {
            super._play(a, b, c, d, e, f, g);
            // Returns 1, 2, 3 and so on for successive plays, so each call in the test maps to a
            // known stream id.
            return ++s_stream;
        }

        @Implementation
        protected void stop(int p_stream) {
            // Stream 0 stands for no stream, so stop calls for it are not recorded and the
            // expected lists hold only real streams.
            if (p_stream != 0) s_stopped.add(p_stream);
        }
    }

    @Test
    public void asyncDataHandlerSetsFieldsBeforeItsCallbackThenFinishes() {
        AsyncDataHandler handler = new AsyncDataHandler() {
            public void onSucceeded(Object p_data) { m_log.add("ok " + succeeded + " " + data); }
            public void onFailed(Throwable p_error) { m_log.add("failed " + succeeded + " " + data); }
            public void onFinished() { m_log.add("finished"); }
        };
        handler.dispatchSuccessAndFinished("x");
        handler.dispatchErrorAndFinished(new Exception());
        // Success sets succeeded to true and data to "x" before onSucceeded runs. Error sets
        // succeeded to false and data to null. onFinished comes last in both cases.
        assertEquals(Arrays.asList("ok true x", "finished", "failed false null", "finished"), m_log);
    }

    @Test
    public void permissionManagerAnswersGrantedAtOnceElseTheAskerOfTheCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager manager = new PermissionManager(m_app, new AtomicInteger(5));
        String[] camera = {Manifest.permission.CAMERA};
        manager.request(activity, camera, ok -> m_log.add("first " + ok));
        manager.request(activity, camera, ok -> m_log.add("second " + ok));
        // The counter starts at 5 and the two requests take 6 and 7, so the latest system request
        // carries code 7.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(m_log.isEmpty());
        manager.checkPermissionsResult(7, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        // A second answer for code 7 adds nothing to the log: each asker is answered only once.
        manager.checkPermissionsResult(7, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        // An empty grant array counts as denied, so the first asker, holding code 6, gets false.
        manager.checkPermissionsResult(6, camera, new int[0]);
        assertEquals(Arrays.asList("second true", "first false"), m_log);

        shadowOf(m_app).grantPermissions(Manifest.permission.CAMERA);
        manager.request(activity, camera, ok -> m_log.add("granted " + ok));
        assertEquals("granted true", m_log.get(2));
        // Once the permission is granted, the asker is answered at once and no new system request
        // is made, so the last request code stays 7.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void timerPostsOneCompletedEventAfterItsTicks() {
        Timer timer = new Timer(100, 3);
        timer.registerListener(new Object() {
            @Subscribe
            public void done(TimerCompletedEvent p_event) { m_log.add("done"); }
        });
        timer.start();
        // Three ticks of 100 ms end at 300 ms, so 299 ms is one short.
        idle(299);
        assertTrue(m_log.isEmpty());
        idle(1001);
        // Idling far past the end still gives one event: the timer stops after its ticks instead
        // of repeating.
        assertEquals(1, m_log.size());
        timer.reset();
        timer.start();
        idle(300);
        // After reset, start runs the same three ticks again, and the event arrives after another
        // 300 ms.
        assertEquals(2, m_log.size());
    }

    @Test
    @Config(shadows = PoolShadow.class)
    public void soundManagerStopsReplacedBackgroundLoopsAndAll() {
        SoundManager sounds = new SoundManager(m_app, SoundManifest.LOOKUP);
        String[] name = SoundManifest.LOOKUP.keySet().toArray(new String[0]);
        PoolShadow.s_stream = 0;
        PoolShadow.s_stopped.clear();
        sounds.playBackground(name[0]);
        sounds.play(name[1], true);
        sounds.play(name[2], false);
        sounds.playBackground(name[3]);
        // Streams 1 to 4 come from the four plays. The second background play replaces the first,
        // so only stream 1 has been stopped.
        assertEquals(Arrays.asList(1), PoolShadow.s_stopped);
        sounds.stopLoopingSounds();
        sounds.stopLoopingSounds();
        // The first call stops looping stream 2. The repeat call stops nothing new, and the
        // non-looping stream 3 is never stopped.
        assertEquals(Arrays.asList(1, 2), PoolShadow.s_stopped);
        sounds.play(name[1], true);
        sounds.stopAll();
        // The new loop is stream 5. stopAll stops the current background 4 and the loop 5, but not
        // the one-shot stream 3.
        assertEquals(Arrays.asList(1, 2, 4, 5), PoolShadow.s_stopped);
    }

    @Test
    public void uiTextShrinksToFitButNeverBelowItsMinimum() {
        UIText text = new UIText(m_app);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        text.setText("Hi");
        text.layout(0, 0, 100, 60);
        text.setMinTextSize(12);
        // With a 12 px floor, "Hi" fits in 100 by 60 px at the full 40 px.
        assertEquals(40, text.getTextSize(), 0);
        text.setText("w".repeat(150));
        // 150 characters cannot fit even when shrunk, so the size stops at the 12 px minimum
        // instead of going lower.
        assertEquals(12, text.getTextSize(), 0);
        text.setText("Hi");
        // Short text brings back the 40 px size that was set, not the shrunk one.
        assertEquals(40, text.getTextSize(), 0);
    }

    @Test
    public void emailValidator() {
        assertTrue(EmailValidator.validate("user.name@mail.example.com"));
        // A domain without a dot is rejected, and null returns false instead of throwing.
        assertFalse(EmailValidator.validate("user@host"));
        assertFalse(EmailValidator.validate(null));
    }

    @Test
    public void arrayListAdapterEditsAndNotifies() {
        ArrayList<String> source = list("a");
        ArrayListAdapter<String> adapter = new ArrayListAdapter<String>(m_app, source) {
            public View getView(int p, View v, android.view.ViewGroup g) { return null; }
            public void notifyDataSetChanged() { m_log.add("n"); }
        };
        source.add("b");
        // The adapter reads the list it was given, so an edit made directly on source shows up in
        // getCount.
        assertEquals(2, adapter.getCount());
        adapter.add("c");
        adapter.add(0, "z");
        adapter.addAll(list());
        adapter.addAll(0, list());
        // The two adds give two notifications, so exactly one of the two empty addAll calls
        // notifies as well.
        assertEquals(3, m_log.size());
        adapter.getItems().clear();
        adapter.setData(source);
        // Clearing what getItems returned leaves the adapter's data intact, and the adapter's own
        // adds went into source.
        assertEquals(Arrays.asList("z", "a", "b", "c"), adapter.getItems());
        adapter.setNotifyOnChange(false);
        adapter.add(null);
        adapter.remove(0);
        adapter.clear();
        // setData with the list the adapter already holds adds no entry, and with notifying
        // switched off the edits add none either.
        assertEquals(3, m_log.size());
        adapter.setData(list("d"));
        assertEquals("d", adapter.getItem(0));
        // setData with a different list adds a notification even while notifying is switched off.
        assertEquals(4, m_log.size());
        adapter.setNotifyOnChange(true);
        adapter.add(null);
        adapter.remove(1);
        // With notifying back on, adding null and removing an item each notify, so the count rises
        // from 4 to 6.
        assertEquals(6, m_log.size());
    }

    @Test
    public void pagerAdaptersEditTheirLiveListAndNotify() {
        ArrayList<String> items = list("a");
        ArrayListFragmentStatePagerAdapter<String> fragments = new ArrayListFragmentStatePagerAdapter<String>(null, items) {
            public android.support.v4.app.Fragment getItem(int p) { return null; }
            public void notifyDataSetChanged() { m_log.add("n"); }
        };
        fragments.add("b");
        fragments.addAll(list());
        fragments.addAll(0, list());
        fragments.add(null);
        fragments.remove(2);
        fragments.remove(0);
        // Six edits give five notifications, so as with the list adapter one empty addAll stays
        // silent; the list ends as just "b".
        assertEquals(5, m_log.size());
        // The pager adapter hands back its live list, unlike ArrayListAdapter.
        assertSame(items, fragments.getItems());
        fragments.setData(list("c", "d"));
        // setData copies the new contents into the list it holds rather than swapping it out, so
        // items changes in place.
        assertEquals(Arrays.asList("c", "d"), items);
        fragments.getItems().add("e");
        fragments.setData(fragments.getItems());
        // Passing its own list back to setData keeps the contents, including "e".
        assertEquals(Arrays.asList("c", "d", "e"), items);
        // Built from a Context alone, the adapter starts with an empty list.
        assertEquals(0, new ArrayListFragmentStatePagerAdapter<String>(null, m_app) {
            public android.support.v4.app.Fragment getItem(int p) { return null; }
        }.getCount());

        ArrayList<String> pages = list("e");
        ArrayListViewPagerAdapter<String> views = new ArrayListViewPagerAdapter<String>(m_app, pages) {
            public void notifyDataSetChanged() { m_log.add("v"); }
        };
        views.setData(pages);
        assertEquals("e", views.getItem(0));
        // Three more entries have been logged since the count of 5, from the two fragment setData
        // calls and the views adapter.
        assertEquals(8, m_log.size());
        FrameLayout pager = new FrameLayout(m_app);
        View page = new View(m_app);
        pager.addView(page);
        assertTrue(views.isViewFromObject(page, page));
        // isViewFromObject checks identity, so only the page itself matches.
        assertFalse(views.isViewFromObject(pager, page));
        views.destroyItem(pager, 0, page);
        assertEquals(0, pager.getChildCount());
    }

    ArrayList<String> list(String... p_items) {
        // Arrays.asList is fixed-size, so the items are copied into an ArrayList the adapters can
        // add to and remove from.
        return new ArrayList<>(Arrays.asList(p_items));
    }

    void idle(long p_ms) {
        // Advances the paused main looper's clock by p_ms and runs the tasks that fall due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(p_ms));
    }
}
