package stub;

import com.google.gson.JsonObject;

import java.util.Base64;

/** Stand-in server route for uploads to the virtual disk: keeps the bytes and lists the file with its URL. */
final class SyncRoutes {

    private SyncRoutes() {
    }

    static void register(StubServer s) {
        s.route("POST", "files", r -> {
            JsonObject file = r.body.getAsJsonObject();
            if (!file.has("name") || !file.has("content")) throw new StubServer.Failure(400, "Falta el fichero");
            byte[] bytes = Base64.getDecoder().decode(file.remove("content").getAsString());
            file.addProperty("size", bytes.length);
            s.insert("files", file);
            String path = "/disk/" + file.get("id").getAsLong() + "/" + file.get("name").getAsString();
            s.files.put(path, bytes);
            file.addProperty("url", "http://127.0.0.1:" + s.getPort() + path);
            return file;
        });
    }
}
