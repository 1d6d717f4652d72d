/*
 * Shared helpers for Robolectric tests against a local StubServer. start seeds the server and sets
 * jalnonix.api.url to its address, and signIn goes through AuthService. await drives the main
 * looper so that callbacks posted there run while the test waits. Tests call start before anything
 * that talks to the API.
 */
package com.jalnonix.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import api.ApiCallback;
import api.AuthService;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.user.MeUser;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Starts the stand-in server for a test, points the app at it and waits for its answers. */
public final class TestServer {

    private TestServer() {
    }

    /** A fresh stand-in server with the seed data, on a free port. */
    public static StubServer start() throws Exception {
        // Port 0 leaves the choice of port to the server, read back through getPort; the seed file
        // can be changed with the stub.seed property.
        StubServer server = new StubServer(Paths.get(System.getProperty("stub.seed", "stubs/seed.json")), 0).start();
        System.setProperty("jalnonix.api.url", "http://127.0.0.1:" + server.getPort() + "/api/");
        return server;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs the posted callbacks, so a condition already met returns after one
            // pass; otherwise the check repeats every 10 ms until 10000 ms pass and the assertion
            // fails.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Clicks a view as a user does. ButterKnife ignores clicks until the main looper has run the
     * re-enabling of its previous one, so the looper is idled around the click.
     */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in the seeded user as the sign-in form does. */
    public static void signIn(String email, String password) throws InterruptedException {
        // An array, so the anonymous callback can set the flag the await lambda reads.
        final boolean[] done = {false};
        AuthService.login(email, password, new ApiCallback.Callback<MeUser>() {
            @Override
            public void onSuccess(MeUser result) {
                done[0] = true;
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                // Thrown from the callback while await idles the looper, so a refused sign-in
                // fails the test.
                throw new AssertionError(error);
            }
        });
        await(() -> done[0]);
    }

    public static void signIn() throws InterruptedException {
        signIn("demo@jalnonix.test", "demo1234");
    }
}
