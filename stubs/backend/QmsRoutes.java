// Stands in for the company backend of the app: a small replacement server for testing, not the real server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * QMS audits and inspections, which work alike under their own names. A record is always sent whole, with its
 * checklists' items expanded (checklists[].itemsJoinedFull[]); audits also carry the short item list
 * checklists[].itemsAudit[] {auditItemJoinedId, title, status}. An item update stores the narrative, the note and
 * the chosen finding (status = the finding's code); an uploaded offline copy does the same for each item it
 * changed.
 */
class QmsRoutes {

    /** The JSON names of one record kind. */
    private static class Kind {
        String name;
        String list;
        String idKey;
        String signKey;
        String mobile;
        String upload;
        String itemPath;
        String itemIdKey;
        String itemKey;
        String findingKey;
        String findingIdKey;
        String noteKey;
        boolean simpleItems;
    }

    static void register(StubBackend backend, Store store) {
        Kind audit = new Kind();
        audit.name = "audit";
        audit.list = "audits";
        audit.idKey = "auditId";
        audit.signKey = "auditIdSign";
        audit.mobile = "mobileAudit";
        audit.upload = "uploadMobileAudit";
        audit.itemPath = "auditItemJoined";
        audit.itemIdKey = "auditItemJoinedId";
        audit.itemKey = "auditItem";
        audit.findingKey = "auditItemFinding";
        audit.findingIdKey = "auditItemFindingId";
        audit.noteKey = "auditorNote";
        audit.simpleItems = true;
        register(backend, store, audit);

        Kind inspection = new Kind();
        inspection.name = "inspection";
        inspection.list = "inspections";
        inspection.idKey = "inspectionId";
        inspection.signKey = "inspectionIdSign";
        inspection.mobile = "mobileInspection";
        inspection.upload = "uploadMobileInspection";
        inspection.itemPath = "inspectionItemJoined";
        inspection.itemIdKey = "inspectionItemJoinedId";
        inspection.itemKey = "inspectionItem";
        inspection.findingKey = "inspectionItemFinding";
        inspection.findingIdKey = "inspectionItemFindingId";
        inspection.noteKey = "inspectorNote";
        inspection.simpleItems = false;
        register(backend, store, inspection);
    }

    private static void register(StubBackend backend, Store store, Kind k) {
        backend.route("GET", k.name + "/getAll", true, r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : store.list(r.user, k.list)) {
                all.add(render(k, e.getAsJsonObject()));
            }
            return StubBackend.json(all);
        });

        backend.route("GET", k.name + "/" + k.mobile + "/{id}", true, r -> one(store, r, k));

        backend.route("POST", k.name + "/" + k.upload, true, r -> {
            JsonObject uploaded = r.json();
            JsonArray records = store.list(r.user, k.list);
            JsonObject record = uploaded.has(k.idKey) ? Store.find(records, k.idKey, uploaded.get(k.idKey).getAsString()) : null;
            if (record == null && uploaded.has(k.signKey)) {
                record = Store.find(records, k.signKey, uploaded.get(k.signKey).getAsString());
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("success", record != null);
            if (record != null) {
                for (JsonObject edited : Store.items(wrap(uploaded))) {
                    JsonObject item = edited.has(k.itemIdKey)
                            ? findItem(wrap(record), k, edited.get(k.itemIdKey).getAsString()) : null;
                    if (item != null && !item.get("folder").getAsBoolean()) {
                        apply(k, item, edited, r.user, false);
                    }
                }
                reply.addProperty("dateSynced", Store.isoNow());
                reply.addProperty("dateSyncedFormatted", Store.stamp());
            }
            return StubBackend.json(reply);
        });

        backend.route("GET", k.name + "/{id}", true, r -> one(store, r, k));

        backend.route("POST", k.itemPath + "/update", true, r -> {
            JsonObject edited = r.json();
            JsonObject item = edited.has(k.itemIdKey)
                    ? findItem(store.list(r.user, k.list), k, edited.get(k.itemIdKey).getAsString()) : null;
            if (item == null) {
                return StubBackend.error(404, "item not found");
            }
            apply(k, item, edited, r.user, true);
            return StubBackend.json(item);
        });

        backend.route("GET", k.itemPath + "/{id}", true, r -> {
            JsonObject item = findItem(store.list(r.user, k.list), k, r.params.get("id"));
            return item == null ? StubBackend.error(404, "item not found") : StubBackend.json(item);
        });
    }

    private static StubBackend.Reply one(Store store, StubBackend.Request r, Kind k) {
        JsonObject record = Store.find(store.list(r.user, k.list), k.idKey, r.params.get("id"));
        return record == null ? StubBackend.error(404, k.name + " not found") : StubBackend.json(render(k, record));
    }

    /** A copy of the record; for audits each checklist also gets its itemsAudit list. */
    private static JsonObject render(Kind k, JsonObject record) {
        JsonObject copy = record.deepCopy();
        if (k.simpleItems) {
            for (JsonElement c : copy.getAsJsonArray("checklists")) {
                JsonArray simple = new JsonArray();
                for (JsonElement i : c.getAsJsonObject().getAsJsonArray("itemsJoinedFull")) {
                    JsonObject item = i.getAsJsonObject();
                    JsonObject entry = new JsonObject();
                    entry.add(k.itemIdKey, item.get(k.itemIdKey));
                    entry.add("title", item.getAsJsonObject(k.itemKey).get("title"));
                    entry.add("status", item.get("status"));
                    simple.add(entry);
                }
                c.getAsJsonObject().add("itemsAudit", simple);
            }
        }
        return copy;
    }

    private static JsonObject findItem(JsonArray records, Kind k, String id) {
        for (JsonObject item : Store.items(records)) {
            if (item.get(k.itemIdKey).getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** A one-element array holding the record, or an empty one when it has no checklists. */
    private static JsonArray wrap(JsonObject record) {
        JsonArray one = new JsonArray();
        if (record.has("checklists") && record.get("checklists").isJsonArray()) {
            one.add(record);
        }
        return one;
    }

    /**
     * Copies the narrative, the note and the finding (looked up by id among the item's choices) from the edited
     * item. Sets status, updated and userCreated when something changed, or always when {@code always} is set.
     */
    private static void apply(Kind k, JsonObject item, JsonObject edited, JsonObject user, boolean always) {
        boolean changed = always;
        for (String key : new String[] {"narrative", k.noteKey}) {
            if (edited.has(key) && !edited.get(key).equals(item.get(key))) {
                item.add(key, edited.get(key));
                changed = true;
            }
        }
        JsonElement finding = edited.get(k.findingKey);
        if (finding != null && finding.isJsonObject() && finding.getAsJsonObject().has(k.findingIdKey)) {
            String id = finding.getAsJsonObject().get(k.findingIdKey).getAsString();
            JsonElement current = item.get(k.findingKey);
            if (current == null || !current.isJsonObject() || !id.equals(current.getAsJsonObject().get(k.findingIdKey).getAsString())) {
                JsonObject known = Store.find(item.getAsJsonArray("allFindings"), k.findingIdKey, id);
                item.add(k.findingKey, known != null ? known.deepCopy() : finding);
                changed = true;
            }
        }
        if (changed) {
            if (item.get(k.findingKey) != null && item.get(k.findingKey).isJsonObject()) {
                item.add("status", item.getAsJsonObject(k.findingKey).get("code"));
            }
            item.addProperty("updated", Store.stamp());
            item.add("userCreated", Store.publicUser(user));
        }
    }
}
