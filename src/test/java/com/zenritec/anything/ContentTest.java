/*
 * Robolectric tests of the content screen. Each test reaches ContentState through playContent,
 * then drives page calls, permissions, the camera callback, the sound pool and the activity
 * lifecycle. Private fields of the activity's sound manager and of the camera view are read by
 * reflection through field. That way pool, loopOf and soundsStopped can observe SoundPool
 * playbacks and stream bookkeeping without changing the app. The camera test passes a JPEG through
 * the view's picture callback and reads it back from the javascript: URL the web view last loaded.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.SoundPool;
import android.util.Base64;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

public class ContentTest extends AppHarness {

    /**
     * Calls run into the page as javascript: URLs, so they show up here too; the camera and
     * saved-data tests rely on that.
     */
    String url() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    Object field(Object p_of, String p_name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException; setAccessible is what lets private fields be
        // read.
        Field field = p_of.getClass().getDeclaredField(p_name);
        field.setAccessible(true);
        return field.get(p_of);
    }

    void playContent() throws Exception {
        launchToBillboard();
        page("ready");
        // The swipe from the billboard must reach ContentState within 300 ms of idling, or the
        // assertion fails before any test body runs.
        swipe(800, 100);
        idle(300);
        assertEquals("ContentState", stateName());
    }

    ShadowSoundPool pool() throws Exception {
        return shadowOf((SoundPool) field(m_activity.m_soundMgr, "m_pool"));
    }

    int loopOf(String p_sound) throws Exception {
        // The sound name becomes its R.raw id by reflection, and the loop value comes from the
        // first recorded playback: 0 plays once, -1 loops forever.
        return pool().getResourcePlaybacks(R.raw.class.getField(p_sound).getInt(null)).get(0).loop;
    }

    boolean soundsStopped() throws Exception {
        // Sounds count as stopped when the background stream id is back to 0 and no looping stream
        // ids remain.
        return (int) field(m_activity.m_soundMgr, "m_backgroundStream") == 0
            && ((java.util.List<?>) field(m_activity.m_soundMgr, "m_loopingStreams")).isEmpty();
    }

    @Test
    public void cameraAsksPermissionThenReturnsJpeg() throws Exception {
        addFrontCamera();
        playContent();
        page("openCamera");
        ShadowActivity.PermissionsRequest request = shadowOf(m_activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        // The grant result arrives between pause and resume, so the checks below see the camera as
        // it stands after the activity resumes.
        m_controller.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        m_activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        m_controller.resume();
        idle(10);
        assertEquals("ContentState", stateName());
        View camera = m_activity.findViewById(R.id.camera);
        assertEquals(View.VISIBLE, camera.getVisibility());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 16 by 8 bitmap is compressed to JPEG and passed, with a null camera, to the view's
        // private pictureCallback.
        Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ((Camera.PictureCallback) field(camera, "pictureCallback")).onPictureTaken(jpeg.toByteArray(), null);
        waitFor("picture", () -> url().startsWith("javascript:window.CNContentInterface.onPicture('"));
        // The payload sits between the first pair of single quotes, and flag 0 is DEFAULT Base64
        // decoding. The round trip must keep the width of 16 and the JPEG start marker FF D8.
        byte[] back = Base64.decode(url().split("'")[1], 0);
        assertEquals(16, BitmapFactory.decodeByteArray(back, 0, back.length).getWidth());
        assertEquals((byte) 0xFF, back[0]);
        assertEquals((byte) 0xD8, back[1]);
        assertEquals(View.INVISIBLE, camera.getVisibility());
    }

    /**
     * Shadow whose Camera.open always throws, so every open attempt in the test fails.
     */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int p_id) {
            throw new RuntimeException("camera in use");
        }
    }

    /**
     * Permission is granted up front, so only the failing open can keep the preview hidden, even
     * after takePicture.
     */
    @Test
    @Config(shadows = BusyCamera.class)
    public void busyCameraShowsNoPreview() throws Exception {
        addFrontCamera();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        playContent();
        page("openCamera");
        page("takePicture");
        assertEquals(View.INVISIBLE, m_activity.findViewById(R.id.camera).getVisibility());
    }

    @Test
    public void savedDataComesBackOnNextLoad() throws Exception {
        launchToBillboard();
        // The value mixes an apostrophe, double quotes and a newline to test escaping.
        page("saveData", "it's \"level\"\n3");
        // After pause and resume the page loads again, and its init call must carry the saved text
        // as a JavaScript string. Double quotes become \" and the newline becomes \n, while the
        // apostrophe stays as it is.
        m_controller.pause();
        m_controller.resume();
        idle(600);
        waitFor("page", () -> webView() != null && url().startsWith("file"));
        pageFinished();
        assertTrue(url().contains("init({savedItems:\"it's \\\"level\\\"\\n3\","));
    }

    @Test
    public void soundsPlayAndStopOnBack() throws Exception {
        playContent();
        // The boolean is the loop flag: false gives a pool loop of 0 and true gives -1. The
        // background sound loops as well.
        page("playSound", "sound_heartpopsup_splitscreen", false);
        page("playSound", "sound_selectinglike_splitscreen", true);
        page("playBackgroundSound", "sound_postlikesoundcuberotation_splitscreen");
        assertEquals(0, loopOf("sound_heartpopsup_splitscreen"));
        assertEquals(-1, loopOf("sound_selectinglike_splitscreen"));
        assertEquals(-1, loopOf("sound_postlikesoundcuberotation_splitscreen"));
        assertFalse(soundsStopped());
        // Back must stop every stream and also play the thumbnail scaling sound.
        m_activity.onBackPressed();
        assertTrue(soundsStopped());
        assertTrue(pool().wasResourcePlayed(R.raw.sound_thumbnailscaling_splitscreen));
    }

    @Test
    public void pauseStopsContentAndResumeRestartsAtConfig() throws Exception {
        playContent();
        page("playBackgroundSound", "sound_postlikesoundcuberotation_splitscreen");
        m_activity.setGestureLock("post_like", true);
        // Pause blanks the web view and stops sounds. Resume then goes back through ConfigState
        // and drops the gesture locks set before the pause.
        m_controller.pause();
        assertEquals("about:blank", url());
        assertTrue(soundsStopped());
        m_controller.resume();
        assertEquals("ConfigState", m_activity.getCurrentState().getPrevStateName());
        assertFalse(m_activity.m_gestureLocks.containsKey("post_like"));
    }
}
