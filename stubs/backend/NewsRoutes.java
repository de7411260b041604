// Stands in for the company backend of the app: a small replacement server for testing, not the real server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Newsletters and the message board. Both are company-wide; each user has their own read and accept state,
 * reached through a join id (newsletterUserJoinedId, messageBoardUserJoinedId). Opening a newsletter marks it
 * read. Newsletter header images are also served without a token at public/newsletterImage/{newsletterId},
 * for img tags in the HTML content.
 */
class NewsRoutes {

    static void register(StubBackend backend, Store store) {
        backend.route("POST", "newsletter/getAll", true, r -> {
            JsonArray all = new JsonArray();
            for (JsonObject newsletter : newestFirst(store.list(r.user, "newsletters"))) {
                all.add(newsletter(store, r.user, newsletter));
            }
            return StubBackend.json(TaskRoutes.page(all, r.json(), 10));
        });

        backend.route("POST", "newsletter/downloadAttachmentMobile", true, r -> {
            JsonObject body = r.json();
            JsonObject newsletter = body.has("id") ? find(store, r.user, "newsletter", body.get("id").getAsString()) : null;
            byte[] content = newsletter == null || !body.has("filename") ? null : store.file("newsletter/"
                    + newsletter.get("newsletterId").getAsString() + "/" + body.get("filename").getAsString());
            return content == null ? StubBackend.error(404, "attachment not found")
                    : StubBackend.bytes("application/octet-stream", content);
        });

        backend.route("GET", "newsletter/read/{id}", true, r -> markNewsletter(store, r, false));
        backend.route("GET", "newsletter/accept/{id}", true, r -> markNewsletter(store, r, true));
        backend.route("GET", "newsletter/{id}", true, r -> markNewsletter(store, r, false));

        backend.route("GET", "messageBoard/getAll", true, r -> {
            JsonArray all = new JsonArray();
            for (JsonObject message : newestFirst(store.list(r.user, "messages"))) {
                all.add(message(store, r.user, message));
            }
            return StubBackend.json(all);
        });

        backend.route("GET", "messageBoard/getAllCounter", true, r -> {
            JsonObject counter = new JsonObject();
            counter.addProperty("nonRead", countMessages(store, r.user, "read"));
            counter.addProperty("nonAccepted", countMessages(store, r.user, "accepted"));
            return StubBackend.json(counter);
        });

        backend.route("GET", "messageBoard/read/{id}", true, r -> markMessage(store, r, false));
        backend.route("GET", "messageBoard/accept/{id}", true, r -> markMessage(store, r, true));

        backend.route("GET", "public/newsletterImage/{id}", false, r -> {
            JsonObject image = null;
            for (JsonObject newsletter : store.allNewsletters()) {
                if (newsletter.get("newsletterId").getAsString().equals(r.params.get("id"))
                        && newsletter.get("newsletterImage").isJsonObject()) {
                    image = newsletter.getAsJsonObject("newsletterImage");
                }
            }
            if (image == null) {
                return StubBackend.error(404, "image not found");
            }
            String base64 = image.get("image").getAsString();
            return StubBackend.bytes("image/png", Base64.getDecoder().decode(base64.substring(base64.indexOf(',') + 1)));
        });
    }

    /** Marks the newsletter read (and accepted when asked) for the caller and returns it. */
    private static StubBackend.Reply markNewsletter(Store store, StubBackend.Request r, boolean accept) {
        JsonObject newsletter = find(store, r.user, "newsletter", r.params.get("id"));
        if (newsletter == null) {
            return StubBackend.error(404, "newsletter not found");
        }
        mark(store.state("newsletter", Store.userId(r.user), newsletter.get("newsletterId").getAsString()), accept);
        return StubBackend.json(newsletter(store, r.user, newsletter));
    }

    private static StubBackend.Reply markMessage(Store store, StubBackend.Request r, boolean accept) {
        JsonObject message = find(store, r.user, "message", r.params.get("id"));
        if (message == null) {
            return StubBackend.error(404, "message not found");
        }
        mark(store.state("message", Store.userId(r.user), message.get("messageBoardId").getAsString()), accept);
        return StubBackend.json(message(store, r.user, message));
    }

    private static void mark(JsonObject state, boolean accept) {
        if (state.get("dateRead").getAsString().isEmpty()) {
            state.addProperty("dateRead", Store.stamp());
        }
        if (accept && !state.get("accepted").getAsBoolean()) {
            state.addProperty("accepted", true);
            state.addProperty("dateAccepted", Store.stamp());
        }
    }

    /** The caller's newsletter or message by its id, or by the caller's join id. */
    private static JsonObject find(Store store, JsonObject user, String kind, String id) {
        String list = kind.equals("message") ? "messages" : "newsletters";
        String idKey = kind.equals("message") ? "messageBoardId" : "newsletterId";
        JsonObject state = store.stateByJoinId(id, Store.userId(user));
        return Store.find(store.list(user, list), idKey, state != null ? state.get("entityId").getAsString() : id);
    }

    private static JsonObject newsletter(Store store, JsonObject user, JsonObject newsletter) {
        JsonObject state = store.state("newsletter", Store.userId(user), newsletter.get("newsletterId").getAsString());
        JsonObject copy = newsletter.deepCopy();
        copy.add("dateRead", state.get("dateRead"));
        copy.add("accepted", state.get("accepted"));
        copy.add("dateAccepted", state.get("dateAccepted"));
        copy.add("newsletterUserJoinedId", state.get("joinId"));
        return copy;
    }

    /** A message with the caller's state; dateLastRead and dateRead carry the same value. */
    private static JsonObject message(Store store, JsonObject user, JsonObject message) {
        JsonObject state = store.state("message", Store.userId(user), message.get("messageBoardId").getAsString());
        JsonObject copy = message.deepCopy();
        copy.add("dateLastRead", state.get("dateRead"));
        copy.add("dateRead", state.get("dateRead"));
        copy.add("accepted", state.get("accepted"));
        copy.add("dateAccepted", state.get("dateAccepted"));
        copy.add("messageBoardUserJoinedId", state.get("joinId"));
        return copy;
    }

    /** How many of the company's messages the user has not yet "read" or "accepted". */
    static int countMessages(Store store, JsonObject user, String which) {
        int count = 0;
        for (JsonElement e : store.list(user, "messages")) {
            JsonObject state = store.state("message", Store.userId(user), e.getAsJsonObject().get("messageBoardId").getAsString());
            boolean done = which.equals("accepted") ? state.get("accepted").getAsBoolean()
                    : !state.get("dateRead").getAsString().isEmpty();
            count += done ? 0 : 1;
        }
        return count;
    }

    /** The entries sorted by their "created" display string, newest first. */
    private static List<JsonObject> newestFirst(JsonArray entries) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : entries) {
            sorted.add(e.getAsJsonObject());
        }
        sorted.sort((a, b) -> b.get("created").getAsString().compareTo(a.get("created").getAsString()));
        return sorted;
    }
}
