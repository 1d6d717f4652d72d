/*
 * Saves changes to the signed-in user's records and password on the server. update chains two
 * calls: a PUT of the given fields, then a reload of the signed-in user, stored in the application
 * before the caller hears of success. Any failure in either step goes straight to the caller's
 * onError. changePassword is a single POST.
 */
package api;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.user.MeUser;

/**
 * Changes to the signed-in user's account (user or company records, password).
 */
public final class AccountService {

    private AccountService() {
    }

    /** Saves fields of a user or company record, then reloads and keeps the signed-in user. */
    public static void update(String path, Object fields, final ApiCallback.Callback<MeUser> callback) {
        // The PUT's answer is parsed as a plain Object and then dropped; the user is read fresh by
        // the reload below.
        ApiClient.put(path, fields, Object.class, new ApiCallback.Callback<Object>() {
            @Override
            public void onSuccess(Object saved) {
                // Reloading makes the application's copy of the user show what the server now
                // holds after the save.
                AuthService.loadMe(new ApiCallback.Callback<MeUser>() {
                    @Override
                    public void onSuccess(MeUser me) {
                        // Stored before the callback, so code run from onSuccess already reads the
                        // new user from the application.
                        JalnonixApplication.getInstance().setMeUser(me);
                        callback.onSuccess(me);
                    }

                    @Override
                    public void onError(Throwable error, ApiError apiError) {
                        // Here the save already succeeded, yet the caller gets an error because
                        // the reload failed.
                        callback.onError(error, apiError);
                    }
                });
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                callback.onError(error, apiError);
            }
        });
    }

    /** Changes the password; the server refuses a wrong current password. */
    public static void changePassword(String current, String newPassword, ApiCallback.Callback<Object> callback) {
        // Both passwords go in a JSON body under these two keys.
        java.util.Map<String, String> body = new java.util.HashMap<>();
        body.put("currentPassword", current);
        body.put("newPassword", newPassword);
        ApiClient.post("me/password", body, Object.class, callback);
    }
}
