package com.jalmenex.www.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.jalmenex.www.model.APiConfig;
import com.jalmenex.www.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FTAHttpGetRunnableTest {
    private StandInServer server;
    private String base;
    private final List<String> answers = new ArrayList<>();
    private final IFTACallBack<String> callBack = new IFTACallBack<String>() {
        @Override
        public void onResponseSuccess(String result) {
            answers.add("ok " + result);
        }

        @Override
        public void onResponseError(String code, String msg) {
            answers.add("error " + code + " " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.init(app);
        APiConfig.init(app);
        base = app.getString(app.getResources().getIdentifier("ft_comm_api_url", "string", app.getPackageName()));
        server = StandInServer.start(Uri.parse(base).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String get(String path) {
        answers.clear();
        new FTAHttpGetRunnable(APiConfig.getUrl(path), "app-1", callBack).run();
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void sendsTheCommonHeadersAndHandsOnTheData() {
        SPUtils.getInstance().put("sp_sdk_id", "sdk-9");
        long before = System.currentTimeMillis() / 1000;
        assertEquals("ok " + base + "/sa", get("/project-url?is_debug=false"));

        StandInServer.Request request = server.getRequests().get(0);
        assertEquals("GET", request.method);
        assertEquals("app-1", request.header("Fotoable-App-ID"));
        assertEquals("3.1.2", request.header("Fotoable-App-Version"));
        assertEquals("1.1.6", request.header("Fotoable-Sdk-Version"));
        assertEquals("sdk-9", request.header("Fotoable-Sdk-ID"));
        long timestamp = Long.parseLong(request.header("timestamp"));
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis() / 1000);
        assertNotNull(request.header("random"));
    }

    @Test
    public void errorsReachOnResponseError() {
        assertEquals("ok {}", get("/other"));
        server.setAnswer("/bad", 200, "{\"code\":\"2001\",\"message\":\"bad app\"}");
        assertEquals("error 2001 bad app", get("/bad"));
        server.setAnswer("/down", 503, "{\"code\":0}");
        assertEquals("error 503 Service Unavailable", get("/down"));
        server.setAnswer("/text", 200, "not json");
        assertTrue(get("/text").startsWith("error -101 "));
        server.stop();
        assertTrue(get("/project-url").startsWith("error -101 "));
    }

    @Test
    public void signSortsItsPartsBeforeHashing() {
        FTAHttpGetRunnable runnable = new FTAHttpGetRunnable("", "app-1", null);
        // MD5 of "abcde"
        assertEquals("ab56b4d92b40713acc5af89985d4b786", runnable.getSignStr("b", "a", "c", "e", "d"));
    }
}
