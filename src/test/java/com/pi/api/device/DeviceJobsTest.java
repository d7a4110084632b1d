/*
 * Tests the device bridge APIs for screen brightness, keep-screen-on, screenshot detection and
 * vibration. Screenshot detection is driven through a stub media provider whose newest row the
 * test sets before it sends a change notification, and then polls for the message the page
 * receives.
 */
package com.pi.api.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.WindowManager;

import com.pi.Page;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * A new page for each test, so window flags and listener registrations never carry over
     * between tests.
     */
    private final Page page = Page.open();

    /** The media store's newest image, as the test sets it. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the test can set the row that the provider instance Robolectric creates will
         * later return.
         */
        static String path;
        static long added;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Whatever the URI, selection or sort order, the cursor holds exactly one row with the
            // caller's own column names.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Values are placed by position: the path first, then the added time in milliseconds,
            // then in seconds.
            cursor.addRow(new Object[]{path, added * 1000, added});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void brightnessIsTheWindowsOrTheSystems() throws Exception {
        // The system setting runs from 0 to 255, so 51 answers as 51 / 255 = 0.2.
        Settings.System.putInt(page.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        assertEquals(0.2, page.call("device.Screen", "getBrightness").getDouble("data"), 0.001);
        page.call("device.Screen", "setBrightness", 0.6);
        assertEquals(0.6f, page.activity.getWindow().getAttributes().screenBrightness, 0.001);
        // Once the window has its own brightness, getBrightness answers that value and no longer
        // the system's 0.2.
        assertEquals(0.6, page.call("device.Screen", "getBrightness").getDouble("data"), 0.001);
    }

    @Test
    public void setKeepOnSetsAndClearsTheFlag() {
        page.call("device.Screen", "setKeepOn", true);
        assertTrue((page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        page.call("device.Screen", "setKeepOn", false);
        assertEquals(0, page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Adds an image and waits for what the page is told of it. */
    private String newImage(String path, long ageSeconds) throws Exception {
        // The added time is in seconds, so an age of 5 makes the image five seconds old when the
        // change is sent.
        Media.path = path;
        Media.added = System.currentTimeMillis() / 1000 - ageSeconds;
        // Kept so that the loop can tell, by reference, whether a new script has been evaluated
        // since.
        String before = shadowOf(page.webView).getLastEvaluatedJavascript();
        page.activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Polls for up to 30 × 50 ms = 1.5 s, idling the main looper each time, because the media
        // observer's work may be posted there from another thread. Returns null if nothing arrives
        // in that time.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(page.webView).getLastEvaluatedJavascript() != before) {
                return page.lastAnswer().getString("data");
            }
        }
        return null;
    }

    @Test
    public void captureScreenHearsNewScreenshotsOnlyWithStoragePermission() throws Exception {
        JSONObject denied = page.call("device.Screen", "registerCaptureScreen");
        // Before storage permission is granted, registering answers code -1.
        assertEquals(-1, denied.getInt("code"));

        // The stub is registered under the "media" authority, so queries on the media store's URIs
        // reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.call("device.Screen", "registerCaptureScreen");
        // A new camera photo is not reported, and neither is a screenshot that is already five
        // seconds old. A fresh screenshot is reported with its path as data.
        assertEquals(null, newImage("/sdcard/DCIM/Camera/IMG_1.jpg", 0));
        assertEquals(null, newImage("/sdcard/Pictures/Screenshots/Screenshot_1.png", 5));
        assertEquals("/sdcard/Pictures/Screenshots/Screenshot_2.png", newImage("/sdcard/Pictures/Screenshots/Screenshot_2.png", 0));

        page.call("device.Screen", "unRegisterCaptureScreen");
        // After unregistering, even a fresh screenshot sends nothing.
        assertEquals(null, newImage("/sdcard/Pictures/Screenshots/Screenshot_3.png", 0));
    }

    @Test
    public void vibrateJobsUseTheVibrator() throws Exception {
        Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        // can reports the vibrator's presence; play and cancel are then checked through the
        // shadow's recorded state.
        shadowOf(vibrator).setHasVibrator(false);
        assertFalse(page.call("device.Vibrate", "can").getBoolean("data"));
        page.call("device.Vibrate", "play", 300);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        page.call("device.Vibrate", "cancel");
        assertTrue(shadowOf(vibrator).isCancelled());
    }
}
