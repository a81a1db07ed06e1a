/*
 * Tests UserIdIniManger.getUserIdIni, which picks a user id in this order: the sp_user_ini
 * preference, the FIRST_GAID row of the BI database, the advertising id, and finally a new UUID.
 * The chosen id is stored in sp_user_ini. The listener puts every answer, including "fail
 * "-prefixed query errors, on one blocking queue, so a test can wait for answers given off its own
 * thread and check their order.
 */
package com.jalmenex.www.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jalmenex.www.api.IUserIdIni;
import com.jalmenex.www.utils.SPUtils;
import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.db.FTDDatabaseHelper;
import com.peldevo.www.logical.PELDEVOLogical;

import java.lang.reflect.Field;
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
    /**
     * Holds four entries, and add throws if more than four answers pile up unread.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);

    private final IUserIdIni listener = new IUserIdIni() {
        @Override
        public void onResult(String userIdIni) {
            results.add(userIdIni);
        }

        @Override
        public void onQueryDBFail(String error) {
            // The prefix lets one queue carry both callbacks while tests still tell them apart.
            results.add("fail " + error);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The BI database helper is a process-wide singleton: open this test's own database.
        Field helper = FTDDatabaseHelper.class.getDeclaredField("mHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        PELDEVOLogical.appContext = app;
    }

    @After
    public void tearDown() {
        // A random id after each test keeps a fixed advertising id from carrying over into the
        // next test.
        AdvertisingIdClient.setDevice(UUID.randomUUID().toString(), false);
    }

    private String nextResult() throws InterruptedException {
        // Waits up to five seconds, and assertNotNull turns a timeout into a failure.
        String result = results.poll(5, TimeUnit.SECONDS);
        assertNotNull(result);
        return result;
    }

    @Test
    public void cachedIdIsReturnedAtOnce() {
        SPUtils.init(app);
        SPUtils.getInstance().put("sp_user_ini", "cached-id");
        UserIdIniManger.getUserIdIni(app, listener);
        // A plain poll with no wait shows that a cached id is delivered before getUserIdIni
        // returns.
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
        // The second call answers from sp_user_ini at once and ignores the changed advertising id.
        assertEquals("gaid-1", results.poll());
    }

    @Test
    public void theDatabaseIdComesBeforeTheAdvertisingIdAndAFailedQueryIsReported() throws Exception {
        AdvertisingIdClient.setDevice("gaid-2", false);
        // The stored first advertising id wins over the current one, gaid-2.
        FTDDBUtil.getInstance().insertSp("FIRST_GAID", "gaid-1");
        UserIdIniManger.getUserIdIni(app, listener);
        assertEquals("gaid-1", nextResult());
        assertEquals("gaid-1", SPUtils.getInstance().getString("sp_user_ini"));

        // Emptying the cache and dropping the table makes the next lookup query the database and
        // fail.
        SPUtils.getInstance().put("sp_user_ini", "");
        FTDDatabaseHelper.getInstance().getWritableDatabase().execSQL("DROP TABLE ftd_sp_data");
        UserIdIniManger.getUserIdIni(app, listener);
        // The failure is reported first, and the lookup then goes on to the advertising id, so a
        // second answer follows.
        assertTrue(nextResult().startsWith("fail "));
        assertEquals("gaid-2", nextResult());
    }

    @Test
    public void withoutAdvertisingIdANewUuidIsStored() throws Exception {
        AdvertisingIdClient.setDevice(null, false);
        UserIdIniManger.getUserIdIni(app, listener);
        String id = nextResult();
        // Round-tripping through UUID.fromString shows that the id is a canonical UUID string.
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, SPUtils.getInstance().getString("sp_user_ini"));
    }
}
