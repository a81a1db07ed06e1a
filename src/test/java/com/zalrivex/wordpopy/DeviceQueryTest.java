/*
 * Robolectric tests of the device and user queries on UnityPlayerActivity. They cover the ids and
 * advertising id, region, screen size, version, brand and model, network state, installed
 * packages, vibration, crash logging, the saved game level and the share intent. Edge cases
 * include a stored id of zeros, no advertising id, no active network, and sharing with no image.
 * The advertising-id device is static state on AdvertisingIdClient, so an @After resets it.
 */
package com.zalrivex.wordpopy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceQueryTest {
    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own launched
     * activity; setup() drives it through create, start and resume.
     */
    private final UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

    @After
    public void restoreGaid() {
        // setDevice keeps static state that outlives the test, so "gaid-device" is put back to
        // keep later tests from seeing "gaid-1" or null.
        AdvertisingIdClient.setDevice("gaid-device", false);
    }

    @Test
    public void deviceAndUserQueries() throws Exception {
        // Two calls must return the same value, so the id is stable rather than made fresh on each
        // call.
        assertEquals(activity.getAndroidId(), activity.getAndroidId());
        AdvertisingIdClient.setDevice("gaid-1", false);
        assertEquals("gaid-1", activity.GetAndroidGaid());
        assertEquals(Locale.getDefault().getCountry(), activity.GetDeviceRegion());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, activity.getDeviceWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, activity.getDeviceHeight());
        assertEquals("3.1.2.100", activity.getVersion());
        assertEquals(Build.BRAND, activity.getPhoneBrand());
        assertEquals(Build.MODEL, activity.getPhoneModel());
        assertTrue(activity.isNetEnable());

        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // Registers the package with Robolectric's package manager so isApkInstalled has one to
        // find; the name that is not registered covers the false result.
        shadowOf(activity.getPackageManager()).installPackage(other);
        assertTrue(activity.isApkInstalled("com.example.other"));
        assertFalse(activity.isApkInstalled("com.example.missing"));

        activity.ShakeSlight();
        Vibrator vibrator = (Vibrator) activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Four 10 ms steps with repeat -1, which in Android's vibrate API means the pattern plays
        // once and does not loop.
        assertArrayEquals(new long[]{10, 10, 10, 10}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());

        activity.logException("boom");
        // last() takes the newest recorded exception, so exceptions recorded earlier by launch
        // code do not affect the check.
        assertEquals("boom", last(FirebaseCrashlytics.getInstance().exceptions).getMessage());

        activity.setGameLevel(7);
        // The level is read back through DataUtil, so setGameLevel and DataUtil must agree on
        // where it is stored.
        assertEquals(7, DataUtil.getAppBackStartGameLevel(activity));

        // The file must exist and sit under getExternalFilesDir; the expected content URI maps
        // that folder to the external_files path of the FileProvider.
        File image = new File(activity.getExternalFilesDir(null), "capture.png");
        image.createNewFile();
        activity.shareGameCapture("look", image.getPath());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("look", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.zalrivex.wordpopy.fileprovider/external_files/capture.png", stream.toString());
        // Without the read grant, the app receiving the share could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void zeroAndroidIdIsReplacedOnce() {
        // Writes the id under the key that getAndroidId reads; commit() writes synchronously, so
        // the next call sees the value.
        activity.getSharedPreferences("FOTO_WORD_CRUSH", Context.MODE_PRIVATE).edit()
                .putString("applicationUniqueID", "0000000000000000").commit();
        String replaced = activity.getAndroidId();
        assertTrue(replaced.startsWith("uuid"));
        // The second call returns the same "uuid" value, so the replacement is made once and then
        // stored.
        assertEquals(replaced, activity.getAndroidId());
    }

    @Test
    public void gaidUnknownWithoutPlayServices() {
        // A null id stands for a device without Play Services; the activity must then report
        // "Unknown".
        AdvertisingIdClient.setDevice(null, false);
        assertEquals("Unknown", activity.GetAndroidGaid());
    }

    @Test
    public void offlineIsNoNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info counts as offline for isNetEnable.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(activity.isNetEnable());
    }

    @Test
    public void shareWithoutImageSharesText() {
        activity.shareGameCapture("just text", null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("just text", share.getStringExtra(Intent.EXTRA_TEXT));
        // A null image path gives a text-only share with no EXTRA_STREAM.
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * An empty list throws IndexOutOfBoundsException, which fails the calling test.
     */
    private static <T> T last(java.util.List<T> list) {
        return list.get(list.size() - 1);
    }
}
