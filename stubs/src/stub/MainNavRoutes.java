package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in server routes of the main screen: the company chat (author and time set by the server) and
 * the work-hours register (clock in / out of the signed-in user, today's records).
 */
final class MainNavRoutes {

    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");

    private MainNavRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "chat", r -> {
            JsonArray answer = new JsonArray();
            for (JsonElement e : s.collection("chatMessages")) {
                if (e.getAsJsonObject().get("companyId").equals(r.user.get("companyId"))) answer.add(e);
            }
            return answer;
        });
        s.route("POST", "chat", r -> {
            JsonElement text = r.body.getAsJsonObject().get("text");
            if (text == null || text.getAsString().trim().isEmpty()) throw new StubServer.Failure(400, "El mensaje está vacío");
            JsonObject m = new JsonObject();
            m.add("companyId", r.user.get("companyId"));
            m.add("userName", r.user.get("name"));
            m.addProperty("text", text.getAsString().trim());
            m.addProperty("time", LocalTime.now().format(HH_MM));
            return s.insert("chatMessages", m);
        });
        s.route("GET", "workhours/today", r -> today(s, r.user));
        s.route("POST", "workhours/clock", r -> {
            JsonObject permissions = r.user.getAsJsonObject("permissions");
            if (permissions == null || !permissions.get("companyUserWorkHoursRegister").getAsBoolean()) {
                throw new StubServer.Failure(403, "No tiene permiso para registrar horas");
            }
            String now = LocalTime.now().format(HH_MM);
            for (JsonElement e : today(s, r.user)) {
                if (!e.getAsJsonObject().has("end")) {
                    e.getAsJsonObject().addProperty("end", now);
                    return e;
                }
            }
            JsonObject record = new JsonObject();
            record.add("userId", r.user.get("id"));
            record.addProperty("date", LocalDate.now().toString());
            record.addProperty("start", now);
            return s.insert("workHours", record);
        });
    }

    /** The user's records of today, in the order they were made. */
    private static JsonArray today(StubServer s, JsonObject user) {
        JsonArray answer = new JsonArray();
        String date = LocalDate.now().toString();
        for (JsonElement e : s.collection("workHours")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").equals(user.get("id")) && o.get("date").getAsString().equals(date)) answer.add(o);
        }
        return answer;
    }
}
