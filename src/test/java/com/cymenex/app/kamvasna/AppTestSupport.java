/*
 * Keeps its state in static fields that live across tests: the HTTP server starts on the first
 * serve call and keeps running, while reset empties the page and request records along with the
 * database. Tests call reset in setup before writing data, then call startMain, then drive the
 * screens with row, text and the open helpers. Each helper that clicks runs idle afterwards, so
 * fragment transactions have committed before screen is read again.
 */
package com.cymenex.app.kamvasna;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymenex.app.kamvasna.activity.MainActivity;
import com.cymenex.app.kamvasna.model.Article;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh database and remote config, article pages served on 127.0.0.1, the
 * app started as a device starts it, and the main looper run between steps.
 */
public final class AppTestSupport {

    private static HttpServer sServer;
    /**
     * Synchronized because server threads read this map while the test thread writes it.
     */
    private static final Map<String, String> PAGES = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Holds every request path in arrival order, 404s and repeats included, so requests can count
     * them.
     */
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    private AppTestSupport() {
    }

    /** Empties the database and the remote values, then sets these remote key/value pairs. */
    public static void reset(Object... remoteValues) {
        database().setValue(null);
        Map<String, Object> values = new HashMap<>();
        // Reads the arguments as key and value pairs: reset(A, true, B, 2) gives {A=true, B=2},
        // and an odd count throws at remoteValues[i + 1].
        for (int i = 0; i < remoteValues.length; i += 2) {
            values.put((String) remoteValues[i], remoteValues[i + 1]);
        }
        FirebaseRemoteConfig.getInstance().setDefaults(values);
        PAGES.clear();
        REQUESTS.clear();
        idle();
    }

    public static DatabaseReference database() {
        return FirebaseDatabase.getInstance().getReference();
    }

    public static Article article(String id, String title, long timeStamp, String contentUrl, String contentTag) {
        Article article = new Article();
        article.setId(id);
        article.setTitle(title);
        article.setTimeStamp(timeStamp);
        article.setContentUrl(contentUrl);
        article.setContentTag(contentTag);
        return article;
    }

    public static void putArticle(String categoryId, Article article) {
        // Stored under the article's id, so putting the same id again overwrites it.
        database().child("articles_v1").child(categoryId).child(article.getId()).setValue(article);
    }

    /** Serves html at path (null answers 404) and returns the page's URL. */
    public static synchronized String serve(String path, String html) throws Exception {
        if (sServer == null) {
            // Port 0 lets the system pick a free port, which is read back from getAddress below.
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            sServer.createContext("/", exchange -> {
                // The path is recorded before the lookup, so paths that answer 404 count too.
                REQUESTS.add(exchange.getRequestURI().getPath());
                String page = PAGES.get(exchange.getRequestURI().getPath());
                byte[] body = (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            sServer.start();
        }
        // A null html leaves any earlier page at that path in place; only reset clears PAGES.
        if (html != null) {
            PAGES.put(path, html);
        }
        return "http://127.0.0.1:" + sServer.getAddress().getPort() + path;
    }

    /** How often the server was asked for path. */
    public static int requests(String path) {
        // Iterating a synchronized list needs its own lock, and frequency iterates over it.
        synchronized (REQUESTS) {
            return Collections.frequency(REQUESTS, path);
        }
    }

    /** Runs what the main looper has, with its clock moved on past animations and delays. */
    public static void idle() {
        // Moves the looper clock on by one second, so any delay longer than that stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper until the condition holds (background work such as a fetch). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Runs at most 500 rounds with a 20 ms sleep each, about ten seconds, which gives
        // background threads time between checks.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // A last check after the loop, which fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    public static MainActivity startMain(Integer intentType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (intentType != null) {
            // The extra is left out when null, so MainActivity falls back to NORMAL_FLOW_INTENT.
            intent.putExtra("INTENT_TYPE", intentType);
        }
        // setup drives the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the drawer's row of this option (Constants.DRAWER_OPTION_*). */
    public static void openDrawerOption(MainActivity activity, int option) {
        RecyclerView drawer = activity.findViewById(R.id.recycler_view_drawer);
        // The option value is used as the row position; a row that is not laid out gives a null
        // holder, and this line then throws.
        drawer.findViewHolderForAdapterPosition(option).itemView.performClick();
        idle();
    }

    /** From the category grid, opens the first article of the first category. */
    public static void openFirstArticle(MainActivity activity) {
        // Idles after each click so the new screen is committed before screen is read.
        row(screen(activity).getView(), R.id.recycler_view_category, 0).performClick();
        idle();
        row(screen(activity).getView(), R.id.recycler_view_main, 0).performClick();
        idle();
    }

    public static View row(View parent, int listId, int position) {
        RecyclerView list = parent.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
