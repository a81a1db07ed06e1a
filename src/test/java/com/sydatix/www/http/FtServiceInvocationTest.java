/*
 * Checks FtRetrofit's proxy services, which turn an interface whose methods carry HttpPost or
 * HttpGet paths and parameter annotations into calls on the in-process server. HttpKeyName
 * arguments, the common param groups and the sign ways build the body or query. UriPlaceholder
 * fills ${...} in the path and RemoveParams drops keys. The handle tag, trans data and callback
 * bring the answer back on the main thread. Each test starts the server on the port of the app's
 * ft_comm_api_url, with a new FtRetrofit holding three common param groups and one fixed header.
 */
package com.sydatix.www.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.sydatix.www.http.annotation.HttpCallback;
import com.sydatix.www.http.annotation.HttpGet;
import com.sydatix.www.http.annotation.HttpHandleTag;
import com.sydatix.www.http.annotation.HttpKeyName;
import com.sydatix.www.http.annotation.HttpPost;
import com.sydatix.www.http.annotation.HttpTransData;
import com.sydatix.www.http.annotation.RemoveParams;
import com.sydatix.www.http.annotation.UriPlaceholder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FtServiceInvocationTest {

    /**
     * send uses every parameter annotation; config repeats one placeholder and has no tag or trans
     * data; ping has neither arguments nor a callback.
     */
    interface BiService {
        @HttpPost("/event/${action}")
        @RemoveParams({"secret", "gone"})
        JSONObject send(@UriPlaceholder("action") String action, @HttpKeyName("name") String name,
                        @HttpKeyName("params") Map<String, Object> params, @HttpKeyName("secret") String secret,
                        @HttpHandleTag int tag, @HttpTransData String transData, @HttpCallback IFtHttpCallBack callBack);

        /**
         * Both ${id} placeholders are replaced, as the path /config/42/42 shows.
         */
        @HttpGet("/config/${id}/${id}")
        JSONObject config(@UriPlaceholder("id") int id, @HttpKeyName("name") String name,
                          @HttpCallback IFtHttpCallBack callBack);

        @HttpGet("/ping")
        JSONObject ping();
    }

    private StandInServer server;
    private String base;
    private FtRetrofit retrofit;
    /**
     * The callback adds answers on the main thread, and answer() takes them while running the main
     * looper.
     */
    private final List<String> answers = new ArrayList<>();
    /** Answers reach the callback through the response handler, on the main thread. */
    private final IFtHttpCallBack callBack = new IFtHttpCallBack() {
        @Override
        public void onResponseSuccess(int handleTag, String transData, String result) {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            // Each entry is one line holding the tag, the trans data, ok or error, and then the
            // result or the code and message.
            answers.add(handleTag + " " + transData + " ok " + result);
        }

        @Override
        public void onResponseError(int handleTag, String transData, int errorCode, String errorMsg) {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            answers.add(handleTag + " " + transData + " error " + errorCode + " " + errorMsg);
        }
    };

    /** Signs with the sorted keys of the params. */
    private static IFtHttpSignWay keySign(String name) {
        // The sign is the body's keys, sorted and joined with commas, so a test can see which keys
        // existed when signing ran.
        return new IFtHttpSignWay() {
            @Override
            public String getSignName() {
                return name;
            }

            @Override
            public String getSign(JSONObject params) {
                TreeSet<String> keys = new TreeSet<>();
                params.keys().forEachRemaining(keys::add);
                return String.join(",", keys);
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        base = app.getString(app.getResources().getIdentifier("ft_comm_api_url", "string", app.getPackageName()));
        server = StandInServer.start(Uri.parse(base).getPort());
        retrofit = new FtRetrofit(base);
        Map<String, String> nested = new TreeMap<>();
        nested.put("k", "v");
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("appid", "app-1");
        defaults.put("extra", nested);
        defaults.put("gone", "x");
        // The expected body shows how the groups combine: default's entries go to the top level,
        // including the nested map extra. device is nested under its group name, built from a new
        // map on each call. empty adds no key at all.
        retrofit.addCommParams("default", () -> defaults);
        retrofit.addCommParams("device", () -> new HashMap<>(Map.of("model", "m1")));
        retrofit.addCommParams("empty", HashMap::new);
        retrofit.addHttpHeader("Fixed", "f");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The stand-in's host at a port nothing listens on (its own port, once stopped, may be taken by another run). */
    private String unreachableUrl() throws IOException {
        String host = Uri.parse(base).getHost();
        // Port 0 asks the system for a free port, and the socket closes when the try ends, so
        // nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(host))) {
            return "http://" + host + ":" + socket.getLocalPort();
        }
    }

    private String answer() throws InterruptedException {
        // Polls at most 250 times, 20 ms apart, running the main looper each time. Exactly one
        // answer must be there, and it is removed so the next call starts empty.
        for (int i = 0; i < 250 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, answers.size());
        return answers.remove(0);
    }

    @Test
    public void postSendsParamsCommonParamsAndSignsAndTellsTheCallback() throws Exception {
        retrofit.setHeaderSignWay(keySign("X-Sign"));
        retrofit.setBodySignWay(keySign("sign"));
        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);
        // A list holding a map checks that nested collections become a JSON array and object in
        // the body.
        params.put("items", Arrays.asList("a", Map.of("b", 1)));
        JSONObject sent = retrofit.create(BiService.class)
                .send("login", "n1", params, "s", 7, "trans-1", callBack);

        assertEquals("7 trans-1 ok {\"code\":0,\"message\":\"ok\",\"data\":{}}", answer());
        StandInServer.Request request = server.getRequests().get(0);
        assertEquals("POST", request.method);
        assertEquals("/event/login", request.path);
        assertEquals(sent.toString(), request.body);
        assertEquals("f", request.header("Fixed"));
        // Both signs list appid and extra from default, device from its group, and name and params
        // from the arguments. secret and gone are already removed by RemoveParams, and the body
        // sign is not among the keys, so it is added after signing.
        assertEquals("appid,device,extra,name,params", request.header("X-Sign"));
        assertEquals("appid,device,extra,name,params", sent.getString("sign"));
        assertEquals("n1", sent.getString("name"));
        assertEquals(3, sent.getJSONObject("params").getInt("level"));
        assertEquals(1, sent.getJSONObject("params").getJSONArray("items").getJSONObject(1).getInt("b"));
        assertEquals("app-1", sent.getString("appid"));
        assertEquals("v", sent.getJSONObject("extra").getString("k"));
        assertEquals("m1", sent.getJSONObject("device").getString("model"));
        assertFalse(sent.has("empty") || sent.has("secret") || sent.has("gone"));
    }

    @Test
    public void getSendsParamsInTheQueryAndReportsFailures() throws Exception {
        BiService service = retrofit.create(BiService.class);
        // This first call's answer is drained so the GET is the second request.
        service.send("login", "n1", new HashMap<>(), "s", 1, null, callBack);
        answer();

        JSONObject sent = service.config(42, "n2", callBack);
        // With no HttpHandleTag or HttpTransData parameter, the callback gets -1 and null.
        assertEquals("-1 null ok {\"code\":0,\"message\":\"ok\",\"data\":{}}", answer());
        StandInServer.Request request = server.getRequests().get(1);
        assertEquals("GET", request.method);
        assertEquals("/config/42/42", request.path);
        Uri query = Uri.parse("?" + request.query);
        assertEquals("n2", query.getQueryParameter("name"));
        // gone is still sent, because RemoveParams sits only on send, not on config.
        assertEquals("x", query.getQueryParameter("gone"));
        // A nested group goes into the query as its JSON text.
        assertEquals(sent.getJSONObject("device").toString(), query.getQueryParameter("device"));
        assertEquals("f", request.header("Fixed"));

        // The server answers this path with status 500 and no body, and the error carries that
        // code with its status text.
        server.setAnswer("/config/5/5", 500, null);
        service.config(5, "n2", callBack);
        assertEquals("-1 null error 500 Internal Server Error", answer());
        // A failed connection is reported with code -101, followed by a message.
        new FtRetrofit(unreachableUrl()).create(BiService.class).config(5, "n2", callBack);
        assertTrue(answer().startsWith("-1 null error -101 "));
    }

    private List<StandInServer.Request> requests(int count) throws InterruptedException {
        // Waits without running the main looper, since only the server's record is checked.
        for (int i = 0; i < 250 && server.getRequests().size() < count; i++) {
            Thread.sleep(20);
        }
        return server.getRequests();
    }

    @Test
    public void callWithoutArgumentsIsSentAndObjectMethodsAreNot() throws Exception {
        BiService service = retrofit.create(BiService.class);
        // toString, an Object method, is answered by the proxy itself without a request, as the
        // single recorded request below confirms.
        assertTrue(service.toString().startsWith(FtServiceInvocation.class.getName()));
        service.ping();
        assertEquals("/ping", requests(1).get(0).path);
        // The pause leaves time for any extra request to arrive before the count is checked.
        Thread.sleep(100);
        assertEquals(1, server.getRequests().size());
    }

    @Test
    public void callsCloseTogetherEachKeepTheirOwnMethodUriAndSign() throws Exception {
        // The first call's sign waits until the second call has signed (or a second has passed).
        CountDownLatch secondSigned = new CountDownLatch(1);
        AtomicInteger signs = new AtomicInteger();
        retrofit.setHeaderSignWay(new IFtHttpSignWay() {
            @Override
            public String getSignName() {
                return "X-Sign";
            }

            @Override
            public String getSign(JSONObject params) {
                // The first call waits here until the second call counts down, or for one second,
                // so that the two calls overlap inside signing.
                if (signs.getAndIncrement() == 0) {
                    try {
                        secondSigned.await(1, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    secondSigned.countDown();
                }
                return params.optString("name");
            }
        });
        BiService service = retrofit.create(BiService.class);
        // The first call runs on its own thread, and the loop waits until it has entered getSign
        // before the second call starts on this thread.
        Thread first = new Thread(() -> service.send("first", "n1", new HashMap<>(), "s", 1, null, callBack));
        first.start();
        for (int i = 0; i < 200 && signs.get() == 0; i++) {
            Thread.sleep(5);
        }
        service.config(2, "n2", callBack);
        first.join();

        Map<String, String> sent = new HashMap<>();
        // Requests are keyed by their sign, which is the name param, so each method and path can
        // be matched to its call whatever order they arrived in.
        for (StandInServer.Request request : requests(2)) {
            sent.put(request.header("X-Sign"), request.method + " " + request.path);
        }
        assertEquals("POST /event/first", sent.get("n1"));
        assertEquals("GET /config/2/2", sent.get("n2"));
    }
}
