package com.landalia.loveletterqrcode;


import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import appbackend.BackendServer;

/**
 * Starts the backend replacement on a free port with the sample data and points the JVM proxy at
 * it, so the app's own URLs reach it. {@link #down()} stops it to show the app's failure paths.
 */
public class TestBackend extends ExternalResource {
    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start(0, "stubs/backend/sample-data.json");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Override
    protected void after() {
        down();
    }

    public void down() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Serves the sample data with one list replaced, where the app's proxy settings point. */
    public static BackendServer serveWith(String key, String list) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/backend/sample-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        data.add(key, JsonParser.parseString(list));
        Path file = Files.createTempFile("backend", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        BackendServer server = BackendServer.start(0, file.toString());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }
}
