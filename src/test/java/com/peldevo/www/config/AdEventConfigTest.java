/*
 * Checks how AdEventConfig reads assets/ad_event.json. A missing, empty, unparsable or wrongly
 * shaped file gives the defaults, and without an AppsFlyer dev key the SDK neither starts
 * AppsFlyer nor logs events to it. Each config is built from a context whose assets come from a
 * temporary zip.
 */
package com.peldevo.www.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.appsflyer.AppsFlyerLib;
import com.peldevo.www.PELDEVO;
import com.peldevo.www.SdkTestBase;
import com.peldevo.www.builder.TrackLevel;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AdEventConfigTest extends SdkTestBase {

    /** The app's context with assets holding only the given ad_event.json (none when null). */
    private Context withAdEventJson(String content) throws Exception {
        // With null content the zip's only entry is other.json, so ad_event.json is missing.
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry(content == null ? "assets/other.json" : "assets/ad_event.json"));
            zip.write(content == null ? new byte[0] : content.getBytes("UTF-8"));
            zip.closeEntry();
        }
        // Only getAssets is replaced with the zip's assets; every other call goes to the
        // application.
        final AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        return new ContextWrapper(activity.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void missingEmptyOrBrokenConfigFallsBackToDefaults() throws Exception {
        // The four cases are no file, an empty file, JSON with a comment in it, and appsflyer
        // holding text instead of an object.
        for (String content : new String[]{null, "", "{\"ftd\": {\"useSdkNewUser\": false}, // no comments\n}",
                "{\"appsflyer\": \"AF\"}"}) {
            // Resetting for each case clears the config held in mAdEventConfig, so getInstance
            // reads each new context.
            resetSdk();
            AdEventConfig config = AdEventConfig.getInstance(withAdEventJson(content));
            assertNull(content, config.getAppsflyer().getAfDevKey());
            assertTrue(content, config.getFTD().isUseSdkNewUser());
            assertTrue(content, config.getChannel().isChannelAvailable("bi"));
            assertFalse(content, config.getChannel().isChannelAvailable("sensors"));
            assertEquals(content, 1.0f, config.getAppsflyer().getPriceRatio(), 0f);
        }
    }

    @Test
    public void withoutDevKeyAppsFlyerIsNotStartedAndGetsNoEvents() throws Exception {
        // The config is built from assets without ad_event.json before initSdk runs.
        AdEventConfig.getInstance(withAdEventJson(null));
        initSdk();
        // Even an event that asks for AppsFlyer reaches nothing there, while BI still gets it.
        PELDEVO.getApi().trackLevel(new TrackLevel().setLevelid("3").setForwardAppsFlyer(true));

        awaitData("tracklevel");
        assertNull(AppsFlyerLib.devKey);
        assertTrue(AppsFlyerLib.events.isEmpty());
    }
}
