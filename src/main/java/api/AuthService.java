/*
 * Signs the user in and fetches the signed-in user and autologin tokens from the server. login
 * chains two calls: the POST returns a token, the application opens a session with it, then loadMe
 * fetches the user with that token. The session is only kept if both steps succeed. loadMe and
 * autologin are single calls that store nothing themselves.
 */
package api;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.auth.AutologinToken;
import com.jalnonix.core.api.models.user.MeUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in, the signed-in user and autologin tokens for the web portal.
 */
public final class AuthService {

    /** What sign-in answers: the session token. */
    static class LoginResult {
        /**
         * Filled by Gson from the login answer's "token" field.
         */
        String token;
    }

    private AuthService() {
    }

    /**
     * Signs in and loads the signed-in user; on success the application keeps both as its session.
     */
    public static void login(String email, String password, final ApiCallback.Callback<MeUser> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        ApiClient.post("auth/login", body, LoginResult.class, new ApiCallback.Callback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                final JalnonixApplication app = JalnonixApplication.getInstance();
                // The session must hold the token before loadMe, since request adds it as the
                // bearer header.
                app.startSession(result.token);
                loadMe(new ApiCallback.Callback<MeUser>() {
                    @Override
                    public void onSuccess(MeUser me) {
                        app.setMeUser(me);
                        callback.onSuccess(me);
                    }

                    @Override
                    public void onError(Throwable error, ApiError apiError) {
                        // A failed user load ends the session again, so no token is left without
                        // its user.
                        app.logout();
                        callback.onError(error, apiError);
                    }
                });
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                // Sign-in failed; nothing was stored.
                callback.onError(error, apiError);
            }
        });
    }

    /**
     * Only fetches; callers such as login and AccountService.update store the result.
     */
    public static void loadMe(ApiCallback.Callback<MeUser> callback) {
        ApiClient.get("me", MeUser.class, callback);
    }

    public static void autologin(ApiCallback.Callback<AutologinToken> callback) {
        // No body is sent; the current session's token identifies the user.
        ApiClient.post("auth/autologin", null, AutologinToken.class, callback);
    }
}
