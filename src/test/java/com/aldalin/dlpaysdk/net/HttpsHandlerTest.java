/*
 * Runs HttpsHandler against a local HttpServer that records each request's method, content type,
 * body and Cookie header. The server answers with a settable status and body plus a Set-Cookie of
 * sid=1. A subclass logs every callback as text, and waitUntil drives the main looper until the
 * expected count arrives. The tests check the request format, cookie handling, the error texts for
 * undecryptable replies, bad statuses and a stopped server, and that nothing is sent without a
 * network.
 */
package com.aldalin.dlpaysdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dlpay library against a payment server the test plays on 127.0.0.1. The embedded public key
 * has no private key here, so no reply can decrypt: the success and failure paths cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpsHandlerTest {
    private HttpServer server;
    private String base;
    /**
     * Robolectric activity used as the Context for preferences, connectivity and dialogs.
     */
    private Activity screen;
    /** What the server got: "METHOD content-type body". */
    private final List<String> got = new CopyOnWriteArrayList<>();
    /** The Cookie header of each request. */
    private final List<String> cookies = new CopyOnWriteArrayList<>();
    /** The server's reply. */
    private volatile int status = 200;
    private volatile String reply = "";

    /** The caller's handler: it notes each message as "what arg1 obj". */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private HttpsHandler handler;

    @Before
    public void start() throws Exception {
        // Port 0 takes any free port; base is then built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This handler runs on the server's own threads, hence the copy-on-write lists and
        // volatile reply fields.
        server.createContext("/", ex -> {
            got.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A request without a Cookie header is recorded as "null".
            cookies.add(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // Every reply offers sid=1, so a test can tell whether the handler stored a cookie
            // from it.
            ex.getResponseHeaders().add("Set-Cookie", "sid=1");
            // -1 tells HttpServer to send no body; otherwise the exact length is declared.
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback is logged as "name arg1 obj", e.g. "error 0 网络通信错误".
        handler = new HttpsHandler() {
            @Override public void onHttpStart(Message m) { heard.add("start " + m.arg1 + " " + m.obj); }
            @Override public void onHttpSuccess(Message m) { heard.add("success " + m.arg1 + " " + m.obj); }
            @Override public void onHttpSuccesses(Message m) { heard.add("successes " + m.arg1 + " " + m.obj); }
            @Override public void onHttpFailure(Message m) { heard.add("failure " + m.arg1 + " " + m.obj); }
            @Override public void onHttpError(Message m) { heard.add("error " + m.arg1 + " " + m.obj); }
        };
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Polls every 5 ms for up to 10 s, idling the main looper each round so messages posted there
     * get delivered, and fails the test on timeout.
     */
    private static void waitUntil(String what, BooleanSupplier cond) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !cond.getAsBoolean(); Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
        }
    }

    @Test
    public void aPostWhoseReplyTheKeyCannotDecryptEndsAsTheError() throws Exception {
        // Seeds a stored cookie under key "cookei" in the "http" preferences; the assertions below
        // expect its "sid=0" part to go out with the request.
        screen.getSharedPreferences("http", Context.MODE_PRIVATE).edit().putString("cookei", "sid=0; Path=/").commit();
        // 128 zero bytes in Base64: a well-formed body that the embedded key cannot decrypt.
        reply = Base64.encodeToString(new byte[128], Base64.NO_WRAP);
        handler.getHttpsResponse(screen, base + "/pay/order", "{\"amount\":\"6\"}");
        // Two callbacks are expected: the start message, then the final one.
        waitUntil("the reply", () -> heard.size() == 2);
        assertEquals("[POST application/json {\"amount\":\"6\"}]", got.toString());
        assertEquals("the kept session goes along", "[sid=0]", cookies.toString());
        // The failed decryption surfaces as the generic network error, with arg1 0 from this
        // overload.
        assertEquals("[start 0 , error 0 网络通信错误]", heard.toString());
        // The stored cookie is unchanged although the reply carried sid=1.
        assertEquals("a cookie is kept only from a reply that decrypts", "sid=0; Path=/", handler.getCookei());
    }

    @Test
    public void theRawFormSendsItsParamsAsTheyAreAndServerOrNetworkErrorsEndAsErrors() throws Exception {
        status = 503;
        // This overload reports arg1 1 in its start message, and the 503 status becomes the
        // maintenance message.
        handler.getHttpsResponse(screen, base + "/pay/order", "{\"amount\":\"6\"}", false, null);
        waitUntil("the reply", () -> heard.size() == 2);
        assertEquals("[POST application/json {\"amount\":\"6\"}]", got.toString());
        assertEquals("[start 1 , error 0 系统维护中, 请稍后重试]", heard.toString());

        heard.clear();
        // With the server stopped the connection fails, which also ends as the network error.
        server.stop(0);
        handler.getHttpsResponse(screen, base + "/pay/order", "{}");
        waitUntil("no server", () -> heard.size() == 2);
        assertEquals("[start 0 , error 0 网络通信错误]", heard.toString());
    }

    @Test
    public void postHttpSendsItsParamsAndFilesAndPassesAnOkReplyOnAsItIs() throws Exception {
        screen.getSharedPreferences("http", Context.MODE_PRIVATE).edit().putString("cookei", "sid=0").commit();
        File photo = File.createTempFile("photo", ".txt");
        Files.write(photo.toPath(), "the photo".getBytes(StandardCharsets.UTF_8));
        reply = "ok\nline 2";
        // With a file, postHttp sends multipart form data: the params text is URL-encoded inside
        // its part (a=1 becomes a%3D1), and the file goes as part file2.
        handler.postHttp(screen, base + "/upload", "a=1", null, photo, null);
        waitUntil("the reply", () -> heard.size() == 2);
        // A 200 reply is passed on without decryption, but its line break is lost: "ok\nline 2"
        // arrives as "okline 2".
        assertEquals("[start 0 , success 0 okline 2]", heard.toString());
        assertTrue(got.get(0), got.get(0).matches("(?s)POST multipart/form-data.*name=\"params\".*a%3D1.*"
                + "name=\"file2\"; filename=\"photo.*the photo.*"));
        assertEquals("[sid=0]", cookies.toString());

        heard.clear();
        status = 404;
        // Without a file, a 404 still ends as the maintenance message.
        handler.postHttp(screen, base + "/upload", "a=1", null, null, null);
        waitUntil("the reply", () -> heard.size() == 2);
        assertEquals("[start 0 , error 0 系统维护中, 请稍后重试]", heard.toString());
    }

    @Test
    public void withoutANetworkItAsksForTheSettingsAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both calls show the no-network dialog instead of sending.
        shadowOf(cm).setActiveNetworkInfo(null);
        handler.getHttpsResponse(screen, base + "/pay/order", "{}", false, null);
        handler.postHttp(screen, base + "/upload", "", null, null, null);
        // Idling delivers the dialog; no callback fires and no request reaches the server.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("亲，没有网络哦", text.getText().toString());
        assertEquals("[]", heard.toString());
        assertEquals("[]", got.toString());
    }
}
