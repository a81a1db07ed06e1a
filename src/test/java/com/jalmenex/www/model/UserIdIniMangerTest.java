package com.jalmenex.www.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jalmenex.www.api.IUserIdIni;
import com.jalmenex.www.utils.SPUtils;

import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserIdIniMangerTest {
    private Application app;
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);

    private final IUserIdIni listener = new IUserIdIni() {
        @Override
        public void onResult(String userIdIni) {
            results.add(userIdIni);
        }

        @Override
        public void onQueryDBFail(String error) {
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AdvertisingIdClient.setDevice(UUID.randomUUID().toString(), false);
    }

    private String nextResult() throws InterruptedException {
        String result = results.poll(5, TimeUnit.SECONDS);
        assertNotNull(result);
        return result;
    }

    @Test
    public void cachedIdIsReturnedAtOnce() {
        SPUtils.init(app);
        SPUtils.getInstance().put("sp_user_ini", "cached-id");
        UserIdIniManger.getUserIdIni(app, listener);
        assertEquals("cached-id", results.poll());
    }

    @Test
    public void withoutCacheOrDatabaseIdTheAdvertisingIdIsUsedAndStoredOnce() throws Exception {
        AdvertisingIdClient.setDevice("gaid-1", false);
        UserIdIniManger.getUserIdIni(app, listener);
        assertEquals("gaid-1", nextResult());
        assertEquals("gaid-1", SPUtils.getInstance().getString("sp_user_ini"));

        AdvertisingIdClient.setDevice("gaid-2", false);
        UserIdIniManger.getUserIdIni(app, listener);
        assertEquals("gaid-1", results.poll());
    }

    @Test
    public void withoutAdvertisingIdANewUuidIsStored() throws Exception {
        AdvertisingIdClient.setDevice(null, false);
        UserIdIniManger.getUserIdIni(app, listener);
        String id = nextResult();
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, SPUtils.getInstance().getString("sp_user_ini"));
    }
}
