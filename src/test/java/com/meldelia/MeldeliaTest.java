/*
 * Exercises game-side helpers under Robolectric: CommonNotchScreen's notch lookup, HttpDnsImp's
 * resolution and URL rewriting, DevicesUtils.checkNet's answer to Lua, ChannelConfig's keys, and
 * FileUtils' HTTP reads, downloads and SD-card calls against an in-process HttpServer. The notch
 * test swaps in its own AssetManager through the static Device.assets, so it must set that field
 * back to null afterwards, or later Device screens would read the written package. Answers meant
 * for Lua are read back with Cocos2dxLuaJavaBridge.getLastValue under the function number passed
 * in, so each call uses its own number.
 */
package com.meldelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.os.Environment;

import com.meldelia.devices.DevicesUtils;
import com.meldelia.framework.ChannelConfig;
import com.meldelia.httpDns.HttpDnsImp;
import com.meldelia.notchlib.impl.CommonNotchScreen;
import com.sun.net.httpserver.HttpServer;
import com.sybevio.app.sdk.framework.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The game-side helpers: notch, HttpDNS, the channel's version config, and FileUtils' reads and downloads. */
@RunWith(RobolectricTestRunner.class)
public class MeldeliaTest {

    /** A screen whose assets come from a small package the test writes (the shipped notch config lists no model). */
    public static class Device extends Activity {
        /**
         * Static so the test can set it after the activity exists; while it is null the activity
         * uses its own assets.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets != null ? assets : super.getAssets();
        }
    }

    /**
     * Calls getNotchRect and returns the one list it handed to the callback; the assertion fails
     * the test if the callback ran zero times or more than once before getNotchRect returned.
     */
    private static List<Rect> notch(Activity screen) {
        List<List<Rect>> got = new ArrayList<>();
        new CommonNotchScreen().getNotchRect(screen, got::add);
        assertEquals("the callback runs once", 1, got.size());
        return got.get(0);
    }

    /**
     * With mdpi one dp is one pixel, so the screen is 400 pixels wide; the expected zero-width
     * rect sits at x 200, the middle, and its height is the 80 written for Build.MODEL.
     */
    @Test
    @Config(qualifiers = "w400dp-h800dp-port-mdpi")
    public void theNotchIsTheConfiguredHeightForAListedModel() throws Exception {
        CommonNotchScreen notch = new CommonNotchScreen();
        Device screen = Robolectric.buildActivity(Device.class).setup().get();
        assertTrue(notch.hasNotch(screen));
        // The flags are saved first so the test can show that setDisplayInNotch leaves them
        // unchanged on this screen.
        int flags = screen.getWindow().getAttributes().flags;
        notch.setDisplayInNotch(screen);
        assertEquals(flags, screen.getWindow().getAttributes().flags);
        assertTrue("the shipped config lists no model", notch(screen).isEmpty());

        // A temporary zip laid out like a package holds assets/res/notchConfig.json, mapping this
        // device's Build.MODEL to "80" next to an unrelated model, so only the matching entry
        // should count.
        File apk = File.createTempFile("notch", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/res/notchConfig.json"));
            zip.write(("{\"" + Build.MODEL + "\": \"80\", \"OTHER-1\": \"99\"}").getBytes(StandardCharsets.UTF_8));
        }
        Device.assets = AssetManager.class.newInstance();
        // addAssetPath is called by reflection; adding the zip as an asset path makes
        // res/notchConfig.json readable through Device.getAssets().
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(Device.assets, apk.getPath());
        try {
            // The same screen is asked again; getAssets now returns the written package, so the
            // listed model yields one rect.
            assertEquals("[" + new Rect(200, 0, 200, 80) + "]", notch(screen).toString());
        } finally {
            // Reset in finally so that a failed assertion still leaves later Device screens on
            // their own assets.
            Device.assets = null;
        }
    }

    @Test
    public void httpDnsAnswersOnceResolved() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        HttpDnsImp.initialize("139450");
        // Resolution runs in the background, so this polls up to 500 times at 10 ms, about five
        // seconds, until getIpByHostAsync stops answering null; the assertion below fails if it
        // never does.
        for (int i = 0; i < 500 && HttpDnsImp.getIpByHostAsync("localhost") == null; i++) {
            Thread.sleep(10);  // resolving in the background
        }
        assertEquals("127.0.0.1", HttpDnsImp.getIpByHostAsync("localhost"));
        // Only the URL's host is replaced by the IP; the port, the path and the "localhost" inside
        // the query stay as they were.
        assertEquals("http://127.0.0.1:8080/a/b.json?c=localhost",
                HttpDnsImp.getTargetUrlAsync("http://localhost:8080/a/b.json?c=localhost"));
        // Input that does not parse as a URL gives the empty string, not null.
        assertEquals("", HttpDnsImp.getTargetUrlAsync("not a url"));
    }

    @Test
    public void theNetworkTypeIsAnErrorWithoutAConnectedNetwork() {
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE));
        String[] got = new String[3];
        // A connected Wi-Fi NetworkInfo, then a disconnected one, then none at all; the three
        // function numbers keep each answer apart.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        DevicesUtils.checkNet(901);
        got[0] = Cocos2dxLuaJavaBridge.getLastValue(901);
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, State.DISCONNECTED));
        DevicesUtils.checkNet(902);
        got[1] = Cocos2dxLuaJavaBridge.getLastValue(902);
        cm.setActiveNetworkInfo(null);
        DevicesUtils.checkNet(903);
        got[2] = Cocos2dxLuaJavaBridge.getLastValue(903);
        // Only the connected case names a type, which comes back as TYPE_WIMAX; the disconnected
        // and the null case both give GET_NET_TYPE_ERROR.
        assertEquals("[{\"networkType\":\"TYPE_WIMAX\"}, {\"networkType\":\"GET_NET_TYPE_ERROR\"}, "
                + "{\"networkType\":\"GET_NET_TYPE_ERROR\"}]", Arrays.toString(got));
    }

    @Test
    public void theVersionConfigAnswersFromTheShippedFile() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // readPoolSdkConfigData has to run before getConfigByKey. Afterwards a key with an empty
        // value and a key that is absent both answer the empty string.
        ChannelConfig.readPoolSdkConfigData(screen);
        assertEquals("2", ChannelConfig.getConfigByKey("version_type"));
        assertEquals("", ChannelConfig.getConfigByKey("version_default_channel"));
        assertEquals("", ChannelConfig.getConfigByKey("no_such_key"));
    }

    @Test
    public void fileUtilsReadsAndDownloadsFromAServer() throws Exception {
        // Port 0 lets the system pick a free port; base reads the chosen port back from
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body;
            // /echo answers with the method and the request body in brackets, then CRLF and a
            // second line, so the test sees which verb FileUtils used and how it rejoins lines.
            if (path.equals("/echo")) {
                String sent = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = (ex.getRequestMethod() + " [" + sent + "]\r\nline 2").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/web/page.html")) {
                body = "<p>一</p>\r\n<p>二</p>".getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/img/ball.png")) {
                // Eight raw bytes including a zero, 0xFF and a CR LF pair; any text decoding or
                // line rewriting during the download would change them.
                body = new byte[] {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xFF, '\r', '\n'};
            } else {
                // Any other path gets a 404 with no body (length -1).
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            // A query of exactly "gzip" compresses the body and sets Content-Encoding, so the same
            // paths test both plain and compressed replies.
            if ("gzip".equals(ex.getRequestURI().getQuery())) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream z = new GZIPOutputStream(zipped)) {
                    z.write(body);
                }
                body = zipped.toByteArray();
                ex.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // External storage must report mounted for getSDPATH to answer the storage directory
            // with a trailing slash; every relative path below is joined to sd.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            FileUtils files = new FileUtils();
            String sd = files.getSDPATH();
            assertEquals(Environment.getExternalStorageDirectory() + "/", sd);

            // The fragment is not sent, one argument means GET, and the reply's CRLF comes back as
            // a bare newline with one more added after the last line, so lines are read and
            // rejoined with "\n".
            assertEquals("GET []\nline 2\n", files.getStringFromUrl(base + "/echo#top"));
            // Passing a body switches to POST, and the gzip reply is inflated before it is read.
            assertEquals("POST [a=1&b=2]\nline 2\n", files.getStringFromUrl(base + "/echo?gzip", "a=1&b=2"));

            // With only a URL, downFile answers 0 on success and saves under "9133/" plus the
            // URL's path with the query and fragment dropped: /web/page.html?v=3#x becomes
            // 9133/web/page.html.
            assertEquals(0, files.downFile(base + "/web/page.html?v=3#x"));
            assertTrue(files.isFileExist("9133/web/page.html"));
            // The HTML page is saved as text: U+FEFF is put in front, CRLF becomes LF and a final
            // newline is added; readSDFile gives the same text back.
            assertEquals("\uFEFF<p>一</p>\n<p>二</p>\n", new String(
                    Files.readAllBytes(new File(sd + "9133/web/page.html").toPath()), StandardCharsets.UTF_8));
            assertEquals("\uFEFF<p>一</p>\n<p>二</p>\n", files.readSDFile("9133/web/page.html"));

            // The three-argument form saves under the given folder and file name; the gzip body is
            // inflated and all 8 raw bytes are written unchanged.
            assertEquals(0, files.downFile(base + "/img/ball.png?gzip", "pics/", "b.png"));
            assertEquals("a picture is copied byte for byte", 8, new File(sd + "pics/b.png").length());

            // A 404 answers -1 and leaves no file behind.
            assertEquals(-1, files.downFile(base + "/missing.png"));
            assertFalse(files.isFileExist("9133/missing.png"));
            // pics/b.png already exists as a file, so no folder can be made below it; the binary
            // save and the text save both answer -1.
            assertEquals("a save that fails is a failure", -1, files.downFile(base + "/img/ball.png", "pics/b.png/", "c.png"));
            assertEquals(-1, files.downFile(base + "/web/page.html", "pics/b.png/", "p.html"));
            // The result is not checked; what counts is the last "downFile" log entry, which shows
            // the save path split by "|" into the folder 9133/img/ and the name ball.png.
            files.downFile("https://127.0.0.1:1/img/ball.png");
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("downFile");
            assertEquals("an https address saves under its path", "9133/img/|ball.png", logs.get(logs.size() - 1).msg);

            // Writing and then reading gives back the same text; after removeSDFile, readSDFile
            // answers null.
            files.write2SDFromString("pics/note.txt", "level 5");
            assertEquals("level 5", files.readSDFile("pics/note.txt"));
            files.removeSDFile("pics/note.txt");
            assertNull(files.readSDFile("pics/note.txt"));
        } finally {
            // stop(0) shuts the server down at once, without waiting for exchanges in progress.
            server.stop(0);
        }
    }
}
