package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * In-memory state of the backend stand-in, seeded from the data file (stubs/backend/data.json).
 * Each area reads and writes its own top-level section ("features", "translations", "users",
 * "accounts", "msisdns", "gdpr", ...), so areas add sections without touching the others. The
 * Router runs every handler while holding this object's lock.
 */
public final class State {

    /** Date format of the data file and of the app's date fields. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private final JsonObject root;

    private State(JsonObject root) {
        this.root = root;
    }

    public static State load(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            return new State(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** A top-level object section, created empty when the data file has none. */
    public JsonObject object(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            root.add(name, e);
        }
        return e.getAsJsonObject();
    }

    /** A top-level array section, created empty when the data file has none. */
    public JsonArray array(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** The first element of an array section whose string field equals value, or null. */
    public JsonObject find(String section, String field, String value) {
        for (JsonElement e : array(section)) {
            if (e.isJsonObject() && value != null && value.equals(string(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A string field of an object, or null when absent or JSON null. */
    public static String string(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // region sessions: "sessions": [{ "token": ..., "username": ... }]

    /** Opens a session for the user and returns its new access token. */
    public String openSession(String username) {
        String token = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.addProperty("username", username);
        array("sessions").add(session);
        return token;
    }

    /** The user of a "Bearer <token>" Authorization header, or null when there is no session. */
    public JsonObject userForAuthorization(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        JsonObject session = find("sessions", "token", authorization.substring("Bearer ".length()).trim());
        return session == null ? null : find("users", "username", string(session, "username"));
    }

    // endregion

    public static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(date);
    }
}
