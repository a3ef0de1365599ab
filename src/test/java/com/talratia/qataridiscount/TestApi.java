package com.talratia.qataridiscount;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: a MockWebServer reached through the JVM proxy setting, so the app's RestApiClient
 * and Constants.BASE_URL stay as they are; and a wait on the main looper for its callbacks.
 */
public final class TestApi {

    private TestApi() {
    }

    /**
     * Answers each request with the first entry whose key the request path (with query) starts
     * with; anything else is a 404.
     */
    public static MockWebServer serve(Map<String, MockResponse> answers) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = path(request);
                for (Map.Entry<String, MockResponse> answer : answers.entrySet()) {
                    if (path.startsWith(answer.getKey())) {
                        return answer.getValue();
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /**
     * The request's path and query; the app sends a whole URL to a proxy, which
     * RecordedRequest.getPath() reports as "/".
     */
    public static String path(RecordedRequest request) {
        return request.getRequestLine().split(" ")[1].replaceFirst("^http://[^/]+", "");
    }

    /**
     * Serves no offers and saves English as the chosen language, all a home screen under test needs.
     */
    public static MockWebServer serveEnglishHome() throws IOException {
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("lang", "en").commit();
        return serve(Map.of("/wp-json", json("[]")));
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /**
     * A page of count offers of one mall, WordPress's shape, ids from firstId on.
     */
    public static String offers(int count, int firstId, int mallId, String mallName) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            int id = firstId + i;
            json.append(i == 0 ? "" : ",").append("{\"id\":").append(id)
                    .append(",\"date\":\"2026-01-01T10:00:00\",\"title\":{\"rendered\":\"Offer ").append(id)
                    .append("\"},\"content\":{\"rendered\":\"<picture><source srcset=\\\"http://api.example/").append(id)
                    .append("-1.webp\\\"></picture><source data-page-srcset=\\\"http://api.example/").append(id)
                    .append("-2.webp\\\">\"},\"excerpt\":{\"rendered\":\"\"},\"categories\":[").append(mallId)
                    .append("],\"_embedded\":{\"wp:term\":[[{\"name\":\"").append(mallName)
                    .append("\"}]]},\"end_date\":\"31-Dec-2030 11:59 PM\",\"mall_image\":\"http://api.example/m.png\"}");
        }
        return json.append("]").toString();
    }

    /**
     * Runs the main looper until the condition holds (the HTTP answers arrive on other threads).
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
    }
}
