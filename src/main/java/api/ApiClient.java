/*
 * Sends HTTP requests with JSON bodies to the web API and hands results back on the main thread.
 * get, post, put and delete all go through send, which serializes the body, runs request on a pool
 * thread and parses the answer with Gson; download returns raw bytes instead. request builds the
 * URL, adds the session's bearer token, writes the body and turns any status of 400 or more into
 * an ApiException carrying the server's error. Every outcome reaches the callback through the
 * main-thread handler.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.Session;
import com.jalnonix.core.api.models.ApiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP + JSON calls to the web API. Each call runs on a background thread and its result is posted
 * to the main thread through the callback.
 */
public final class ApiClient {

    /**
     * Shared Gson; the application also uses it to store and restore the signed-in user.
     */
    public static final Gson GSON = new GsonBuilder().create();
    /**
     * A cached pool runs calls in parallel, so callbacks of separate calls can arrive in any
     * order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Posts results to the main looper so callbacks may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ApiClient() {
    }

    public static <T> void get(String path, Type type, ApiCallback.Callback<T> callback) {
        send("GET", path, null, type, callback);
    }

    public static <T> void post(String path, Object body, Type type, ApiCallback.Callback<T> callback) {
        send("POST", path, body, type, callback);
    }

    public static <T> void put(String path, Object body, Type type, ApiCallback.Callback<T> callback) {
        send("PUT", path, body, type, callback);
    }

    public static <T> void delete(String path, Type type, ApiCallback.Callback<T> callback) {
        send("DELETE", path, null, type, callback);
    }

    /** Downloads the bytes at a path (relative to the API) or a full URL. */
    public static void download(String pathOrUrl, ApiCallback.Callback<byte[]> callback) {
        // No JSON parsing here: the body bytes go to the callback as they are.
        EXECUTOR.execute(() -> {
            try {
                byte[] bytes = request("GET", pathOrUrl, null);
                MAIN.post(() -> callback.onSuccess(bytes));
            } catch (ApiException e) {
                MAIN.post(() -> callback.onError(e, e.apiError));
            } catch (IOException e) {
                MAIN.post(() -> callback.onError(e, null));
            }
        });
    }

    private static <T> void send(String method, String path, Object body, Type type, ApiCallback.Callback<T> callback) {
        // Serialized on the calling thread, before the task is queued.
        String json = body == null ? null : GSON.toJson(body);
        EXECUTOR.execute(() -> {
            try {
                String answer = new String(request(method, path, json), StandardCharsets.UTF_8);
                // Gson gives null for an empty answer, so a success with no body reaches onSuccess
                // as null.
                T result = GSON.fromJson(answer, type);
                MAIN.post(() -> callback.onSuccess(result));
            } catch (ApiException e) {
                MAIN.post(() -> callback.onError(e, e.apiError));
            } catch (IOException | RuntimeException e) {
                MAIN.post(() -> callback.onError(e, null));
            }
        });
    }

    private static byte[] request(String method, String path, String json) throws IOException {
        // Paths not starting with "http" are relative; the base URL always ends with "/", so "me"
        // becomes base + "me".
        URL url = new URL(path.startsWith("http") ? path : ApiConfig.getBaseUrl() + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        // Connect gives up after 15 seconds, each read after 30.
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        Session session = JalnonixApplication.getInstance().getSession();
        // The token is sent only while a session is open; sign-in calls go without it.
        if (session != null) {
            c.setRequestProperty("Authorization", "Bearer " + session.getToken());
        }
        // GET, DELETE and null-body POSTs send no body and no Content-Type.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Sends the request and waits for the status; the answer body is read below.
        int status = c.getResponseCode();
        // Error statuses have their body on the error stream, which can be null; readAll turns
        // null into an empty array.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] bytes = readAll(in);
            if (status >= 400) {
                ApiError error;
                try {
                    // A body that isn't JSON makes Gson throw, which leaves error null for the
                    // fallback below.
                    error = GSON.fromJson(new String(bytes, StandardCharsets.UTF_8), ApiError.class);
                } catch (RuntimeException e) {
                    error = null;
                }
                // Example: a 502 with an empty or unparsable body becomes ApiError(502, "HTTP
                // 502").
                if (error == null) error = new ApiError(status, "HTTP " + status);
                throw new ApiException(error);
            }
            return bytes;
        } finally {
            // Runs on success and on error, so each request closes its connection.
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Null stream gives zero bytes rather than an exception.
        if (in == null) return out.toByteArray();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** A call the server answered with an error. */
    static final class ApiException extends IOException {
        /**
         * Kept so send and download can pass the server's body to onError apart from the
         * exception.
         */
        final ApiError apiError;

        /**
         * Extends IOException so request can throw it under its IOException signature; send and
         * download catch it first.
         */
        ApiException(ApiError apiError) {
            super(apiError.getMessage());
            this.apiError = apiError;
        }
    }
}
