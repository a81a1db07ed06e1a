package com.jalmenex.www.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.jalmenex.www.model.APiConfig;
import com.jalmenex.www.utils.SPUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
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
    /**
     * Flattens each callback into a string so one equality check covers both kind and payload.
     */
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

    private String get(String url) {
        answers.clear();
        // run() is called directly rather than on a thread, so the callback has fired by the time
        // it returns.
        new FTAHttpGetRunnable(url, "app-1", callBack).run();
        // Exactly one answer is required, so no callback and a double callback both fail.
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    /**
     * The stand-in's host at a port nothing listens on (the stand-in's own port, once stopped, may
     * be taken at once by another run's server).
     */
    private static String unreachableUrl(String base) throws IOException {
        String host = Uri.parse(base).getHost();
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(host))) {
            return "http://" + host + ":" + socket.getLocalPort();
        }
    }

    @Test
    public void sendsTheCommonHeadersAndHandsOnTheData() {
        SPUtils.getInstance().put("sp_sdk_id", "sdk-9");
        // In seconds, matching the timestamp header, and taken before the request so the header
        // can be range-checked.
        long before = System.currentTimeMillis() / 1000;
        // The default /project-url answer's data, base + "/sa", is passed through as the result.
        assertEquals("ok " + base + "/sa", get(APiConfig.getUrl("/project-url?is_debug=false")));

        StandInServer.Request request = server.getRequests().get(0);
        assertEquals("GET", request.method);
        assertEquals("app-1", request.header("Fotoable-App-ID"));
        assertEquals("3.1.2", request.header("Fotoable-App-Version"));
        assertEquals("1.1.6", request.header("Fotoable-Sdk-Version"));
        assertEquals("sdk-9", request.header("Fotoable-Sdk-ID"));
        long timestamp = Long.parseLong(request.header("timestamp"));
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis() / 1000);
        // Only its presence is checked, since the value differs on each call.
        assertNotNull(request.header("random"));
    }

    @Test
    public void errorsReachOnResponseError() throws IOException {
        // A code given as a string in an HTTP 200 answer is passed on with its message.
        server.setAnswer("/bad", 200, "{\"code\":\"2001\",\"message\":\"bad app\"}");
        assertEquals("error 2001 bad app", get(APiConfig.getUrl("/bad")));
        server.setAnswer("/down", 503, "{\"code\":0}");
        // A non-2xx status is reported as the status code and its reason phrase, whatever the body
        // says.
        assertEquals("error 503 Service Unavailable", get(APiConfig.getUrl("/down")));
        server.setAnswer("/text", 200, "not json");
        // A body that is not JSON and a refused connection both map to code −101.
        assertTrue(get(APiConfig.getUrl("/text")).startsWith("error -101 "));
        assertTrue(get(unreachableUrl(base) + "/project-url").startsWith("error -101 "));
    }

    @Test
    public void signSortsItsPartsBeforeHashing() {
        // An empty URL and a null callback suffice, because getSignStr touches neither. The parts
        // b, a, c, e, d are sorted into a, b, c, d, e and joined before hashing.
        FTAHttpGetRunnable runnable = new FTAHttpGetRunnable("", "app-1", null);
        // MD5 of "abcde"
        assertEquals("ab56b4d92b40713acc5af89985d4b786", runnable.getSignStr("b", "a", "c", "e", "d"));
    }
}
