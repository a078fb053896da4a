package com.ralnevio.facesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.liveness.LivenessManager;

/** What the face tests share: a face service on this machine,: a fresh face SDK state, and time passing until the app's background work is done. */
final class FaceTestSupport {
    private FaceTestSupport() {
    }

    /** The face SDK manager as a new process has it. */
    static LivenessManager freshManager() {
        LivenessManager.instance = null;
        bridge.FaceCoreBridge.licensed = false;
        return LivenessManager.getInstance();
    }

    /**
     * A face service on this machine: answers each path with the given status and body, and keeps
     * each request (path with query, then body). Stop it when done.
     */
    static final class FaceService {
        final HttpServer server;
        final List<String[]> requests = new CopyOnWriteArrayList<>();

        FaceService(Map<String, Object[]> answers) throws IOException {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                requests.add(new String[]{exchange.getRequestURI().toString(), body});
                Object[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), new Object[]{404, "{}"});
                byte[] reply = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders((Integer) answer[0], reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            });
            server.start();
        }

        String url() {
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }
    }

    /** Opens the activity as Android does: one that finishes while it is created is not resumed. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    /** Leaves no face SDK state to the tests that follow in this process. */
    static void reset() {
        LivenessManager.instance = null;
        liveness.ValueRegistry.registry.clear();
    }

    /** Runs the main looper, as a device would, until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting for the app");
    }
}
