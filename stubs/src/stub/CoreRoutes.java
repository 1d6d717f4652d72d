package stub;

import com.google.gson.JsonObject;

import java.util.UUID;

/** Stand-in server routes for sign-in, the signed-in user and autologin tokens. */
final class CoreRoutes {

    private CoreRoutes() {
    }

    static void register(StubServer s) {
        s.route("POST", "auth/login", r -> {
            JsonObject body = r.body.getAsJsonObject();
            String email = body.has("email") ? body.get("email").getAsString() : "";
            String password = body.has("password") ? body.get("password").getAsString() : "";
            for (com.google.gson.JsonElement e : s.collection("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("email").getAsString().equalsIgnoreCase(email) && u.get("password").getAsString().equals(password)) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("token", s.newToken(u.get("id").getAsLong()));
                    return answer;
                }
            }
            throw new StubServer.Failure(401, "El e-mail o la contraseña no son correctos");
        });
        s.route("GET", "me", r -> me(s, r.user));
        s.route("POST", "auth/autologin", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("token", UUID.randomUUID().toString());
            return answer;
        });
    }

    /** The signed-in user as the app reads it: user, company, permissions, domain and plan. */
    static JsonObject me(StubServer s, JsonObject u) {
        JsonObject user = u.deepCopy();
        user.remove("password");
        JsonObject company = s.find("companies", u.get("companyId").getAsLong());
        JsonObject me = new JsonObject();
        me.add("user", user);
        me.add("company", company);
        me.add("permissions", u.get("permissions"));
        me.add("domain", s.find("domains", company.get("domainId").getAsLong()));
        me.add("userType", u.get("userType"));
        me.add("userPaymentType", u.get("userPaymentType"));
        me.add("vatName", company.get("vatName"));
        me.add("currencySymbol", company.get("currencySymbol"));
        return me;
    }
}
