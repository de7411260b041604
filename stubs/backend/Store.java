// Stands in for the company backend of the app: a small replacement server for testing, not the real server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's whole state, in memory, seeded from the classpath resource /backend/seed.json. Each company
 * of the seed holds its users and its lists (airports, flightNumbers, aircraft, reports, tasks, newsletters,
 * messages, audits, inspections) as JSON arrays that the routes read and change in place. In the seed a user
 * reference (userCreated, userAuthor, responsibleUser, user, responsibleUsers) may be given as a userId string;
 * loading replaces it with that user's public JSON. "{{baseUrl}}" in the seed becomes the server's address.
 */
class Store {

    private static final List<String> USER_KEYS = Arrays.asList("userCreated", "userAuthor", "responsibleUser", "user");

    private final JsonObject seed;
    private final Map<String, JsonObject> companies = new HashMap<>();
    /** User records: username, password, company, user (the public User JSON), fcmToken. */
    private final Map<String, JsonObject> usersByName = new HashMap<>();
    private final Map<String, JsonObject> usersById = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** Uploaded and seeded files, keyed "newsletter/<id>/<filename>" or "report/<id>/<filename>". */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Per-user read/accept state of newsletters and messages, keyed "<kind>|<userId>|<entityId>". */
    private final Map<String, JsonObject> states = new HashMap<>();
    private final Map<String, JsonObject> statesByJoinId = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int signCounter = 0;

    private Store(JsonObject seed) {
        this.seed = seed;
    }

    static Store load(String baseUrl) throws IOException {
        String text;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IOException("Classpath resource /backend/seed.json not found");
            }
            text = new String(StubBackend.readAll(in), StandardCharsets.UTF_8);
        }
        Store store = new Store(StubBackend.GSON.fromJson(text.replace("{{baseUrl}}", baseUrl), JsonObject.class));
        store.index();
        return store;
    }

    private void index() {
        for (JsonElement e : seed.getAsJsonArray("companies")) {
            JsonObject company = e.getAsJsonObject();
            String key = company.get("key").getAsString();
            companies.put(key, company);
            for (JsonElement u : company.getAsJsonArray("users")) {
                JsonObject record = u.getAsJsonObject();
                record.addProperty("company", key);
                usersByName.put(record.get("username").getAsString(), record);
                usersById.put(record.getAsJsonObject("user").get("userId").getAsString(), record);
            }
        }
        for (JsonObject company : companies.values()) {
            for (String list : new String[] {"reports", "tasks", "newsletters", "messages", "audits", "inspections"}) {
                expandUsers(company.getAsJsonArray(list));
            }
            for (JsonElement e : company.getAsJsonArray("newsletters")) {
                JsonObject newsletter = e.getAsJsonObject();
                takeUserStates("newsletter", newsletter, newsletter.get("newsletterId").getAsString());
                for (JsonElement a : newsletter.getAsJsonArray("newsletterAttachments")) {
                    JsonObject attachment = a.getAsJsonObject();
                    byte[] content = Base64.getDecoder().decode(attachment.remove("contentBase64").getAsString());
                    files.put("newsletter/" + newsletter.get("newsletterId").getAsString() + "/"
                            + attachment.get("filename").getAsString(), content);
                    attachment.addProperty("size", String.valueOf(content.length));
                }
            }
            for (JsonElement e : company.getAsJsonArray("messages")) {
                JsonObject message = e.getAsJsonObject();
                takeUserStates("message", message, message.get("messageBoardId").getAsString());
            }
            prepareItems(company.getAsJsonArray("audits"), "auditItemJoinedId", "auditItemFinding", "auditFindings");
            prepareItems(company.getAsJsonArray("inspections"), "inspectionItemJoinedId", "inspectionItemFinding",
                    "inspectionFindings");
        }
    }

    /** Replaces userId strings under the user keys with the public user JSON, at any depth. */
    private void expandUsers(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                expandUsers(e);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : object.keySet()) {
                JsonElement value = object.get(key);
                if (USER_KEYS.contains(key) && value.isJsonPrimitive()) {
                    object.add(key, publicUser(usersById.get(value.getAsString())));
                } else if (key.equals("responsibleUsers") && value.isJsonArray()) {
                    JsonArray users = new JsonArray();
                    for (JsonElement id : value.getAsJsonArray()) {
                        users.add(publicUser(usersById.get(id.getAsString())));
                    }
                    object.add(key, users);
                } else {
                    expandUsers(value);
                }
            }
        }
    }

    /** Moves the seed's "userStates" of a newsletter or message into the per-user state table. */
    private void takeUserStates(String kind, JsonObject entity, String entityId) {
        JsonElement seeded = entity.remove("userStates");
        if (seeded == null) {
            return;
        }
        for (JsonElement e : seeded.getAsJsonArray()) {
            JsonObject given = e.getAsJsonObject();
            JsonObject state = state(kind, given.get("userId").getAsString(), entityId);
            state.add("dateRead", given.get("dateRead"));
            state.add("accepted", given.get("accepted"));
            state.add("dateAccepted", given.get("dateAccepted"));
        }
    }

    /**
     * Gives every checklist item a status and its finding choices: folder items get status "folder" and no
     * choices; other items get the seed's finding list, status "question" unless set, and the finding whose
     * code equals the status.
     */
    private void prepareItems(JsonArray records, String idKey, String findingKey, String findingsName) {
        for (JsonObject item : items(records)) {
            boolean folder = item.has("folder") && item.get("folder").getAsBoolean();
            if (!item.has("status") || item.get("status").isJsonNull()) {
                item.addProperty("status", folder ? "folder" : "question");
            }
            if (!item.has("allFindings")) {
                item.add("allFindings", folder ? new JsonArray() : seed.getAsJsonArray(findingsName).deepCopy());
            }
            if (!folder && (!item.has(findingKey) || item.get(findingKey).isJsonNull())) {
                for (JsonElement f : item.getAsJsonArray("allFindings")) {
                    if (f.getAsJsonObject().get("code").getAsString().equals(item.get("status").getAsString())) {
                        item.add(findingKey, f.deepCopy());
                    }
                }
            }
        }
    }

    /** Every checklist item (checklists[].itemsJoinedFull[]) of the given audits or inspections. */
    static List<JsonObject> items(JsonArray records) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement r : records) {
            for (JsonElement c : r.getAsJsonObject().getAsJsonArray("checklists")) {
                for (JsonElement i : c.getAsJsonObject().getAsJsonArray("itemsJoinedFull")) {
                    all.add(i.getAsJsonObject());
                }
            }
        }
        return all;
    }

    // ----- registration, users and tokens

    /** The registration code's seed entry, or null. */
    JsonObject registrationCode(String code) {
        for (JsonElement e : seed.getAsJsonArray("registrationCodes")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject companyByKey(String key) {
        return companies.get(key);
    }

    String oauthClient() {
        return seed.get("oauthClient").getAsString();
    }

    JsonObject userByName(String username) {
        return usersByName.get(username);
    }

    JsonObject userForToken(String token) {
        String userId = token == null ? null : accessTokens.get(token);
        return userId == null ? null : usersById.get(userId);
    }

    /** Issues a new access token and refresh token for the user: {access_token, refresh_token}. */
    JsonObject issueTokens(JsonObject record) {
        String userId = userId(record);
        JsonObject tokens = new JsonObject();
        String access = randomToken();
        String refresh = randomToken();
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        tokens.addProperty("access_token", access);
        tokens.addProperty("refresh_token", refresh);
        return tokens;
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String userId(JsonObject record) {
        return record.getAsJsonObject("user").get("userId").getAsString();
    }

    /** The User JSON the app sees (no username, password or device token). */
    static JsonObject publicUser(JsonObject record) {
        return record.getAsJsonObject("user").deepCopy();
    }

    /** The user's company as seeded. */
    JsonObject company(JsonObject record) {
        return companies.get(record.get("company").getAsString());
    }

    /** One of the company lists of the user's company, e.g. "tasks". */
    JsonArray list(JsonObject record, String name) {
        return company(record).getAsJsonArray(name);
    }

    /** Newsletters of every company (for the public image route, which has no user). */
    List<JsonObject> allNewsletters() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject company : companies.values()) {
            for (JsonElement e : company.getAsJsonArray("newsletters")) {
                all.add(e.getAsJsonObject());
            }
        }
        return all;
    }

    JsonArray taskStatuses() {
        return seed.getAsJsonArray("taskStatuses");
    }

    static JsonObject find(JsonArray list, String idKey, String id) {
        for (JsonElement e : list) {
            JsonElement value = e.getAsJsonObject().get(idKey);
            if (value != null && value.isJsonPrimitive() && value.getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ----- per-user read and accept state

    /** The user's state of a newsletter or message, created unread on first use. */
    JsonObject state(String kind, String userId, String entityId) {
        String key = kind + "|" + userId + "|" + entityId;
        JsonObject state = states.get(key);
        if (state == null) {
            state = new JsonObject();
            state.addProperty("joinId", (kind.equals("message") ? "mbu-" : "nlu-") + userId + "-" + entityId);
            state.addProperty("entityId", entityId);
            state.addProperty("userId", userId);
            state.addProperty("dateRead", "");
            state.addProperty("accepted", false);
            state.addProperty("dateAccepted", "");
            states.put(key, state);
            statesByJoinId.put(state.get("joinId").getAsString(), state);
        }
        return state;
    }

    /** The state with this join id, if it belongs to the user; else null. */
    JsonObject stateByJoinId(String joinId, String userId) {
        JsonObject state = statesByJoinId.get(joinId);
        return state != null && state.get("userId").getAsString().equals(userId) ? state : null;
    }

    // ----- files, signs and dates

    void putFile(String key, byte[] content) {
        files.put(key, content);
    }

    byte[] file(String key) {
        return files.get(key);
    }

    /** A new sign "<prefix>-<number>" not used by any report yet, e.g. "ISDR-000003". */
    String newReportSign(String prefix) {
        String safe = prefix.replaceAll("[^A-Za-z0-9-]", "-");
        while (true) {
            String sign = String.format("%s-%06d", safe, ++signCounter);
            boolean taken = false;
            for (JsonObject company : companies.values()) {
                taken |= find(company.getAsJsonArray("reports"), "reportIdSign", sign) != null;
            }
            if (!taken) {
                return sign;
            }
        }
    }

    /** Now as a display string that sorts by time, e.g. "2024-05-02 09:30". */
    static String stamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Now in the app's Date format, e.g. "2024-05-02T09:30:00". */
    static String isoNow() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
}
