package stub;

import com.google.gson.JsonObject;

/** Stand-in server routes for the settings screens: the password change, checked against the stored one. */
final class SettingsRoutes {

    private SettingsRoutes() {
    }

    static void register(StubServer s) {
        s.route("POST", "me/password", r -> {
            JsonObject body = r.body.getAsJsonObject();
            if (!body.has("currentPassword") || !r.user.get("password").getAsString().equals(body.get("currentPassword").getAsString())) {
                throw new StubServer.Failure(403, "La contraseña actual no es correcta");
            }
            r.user.add("password", body.get("newPassword"));
            return new JsonObject();
        });
    }
}
