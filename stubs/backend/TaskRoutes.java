// Stands in for the company backend of the app: a small replacement server for testing, not the real server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Tasks of the company: the paged list for the users named in the filter (the caller when none is named), and
 * the update of a task's status and actions taken. A task that becomes "completed" is closed with today's date.
 */
class TaskRoutes {

    static void register(StubBackend backend, Store store) {
        backend.route("POST", "taskItem/getAll", true, r -> {
            JsonObject body = r.json();
            Set<String> userIds = new HashSet<>();
            JsonObject filters = body.has("filters") && body.get("filters").isJsonObject() ? body.getAsJsonObject("filters") : null;
            if (filters != null && filters.has("users") && filters.get("users").isJsonArray()) {
                for (JsonElement u : filters.getAsJsonArray("users")) {
                    if (u.isJsonObject() && u.getAsJsonObject().has("userId")) {
                        userIds.add(u.getAsJsonObject().get("userId").getAsString());
                    }
                }
            }
            if (userIds.isEmpty()) {
                userIds.add(Store.userId(r.user));
            }
            JsonArray matching = new JsonArray();
            for (JsonElement e : store.list(r.user, "tasks")) {
                for (String userId : userIds) {
                    if (isResponsible(e.getAsJsonObject(), userId)) {
                        matching.add(e);
                        break;
                    }
                }
            }
            return StubBackend.json(page(matching, body, 25));
        });

        backend.route("POST", "taskItem/update", true, r -> {
            JsonObject body = r.json();
            JsonObject task = body.has("taskItemId")
                    ? Store.find(store.list(r.user, "tasks"), "taskItemId", body.get("taskItemId").getAsString()) : null;
            if (task == null) {
                return StubBackend.error(404, "task not found");
            }
            if (body.has("taskStatus") && body.get("taskStatus").isJsonObject()) {
                JsonObject given = body.getAsJsonObject("taskStatus");
                JsonObject known = Store.find(store.taskStatuses(), "code", given.get("code").getAsString());
                task.add("taskStatus", known != null ? known.deepCopy() : given);
                boolean completed = "completed".equals(given.get("code").getAsString());
                task.addProperty("closed", completed);
                task.addProperty("closedOnDate", completed ? Store.isoNow() : null);
                task.addProperty("closedOnDateFormatted", completed ? Store.stamp().substring(0, 10) : null);
            }
            if (body.has("actionsTaken")) {
                task.add("actionsTaken", body.get("actionsTaken"));
            }
            return StubBackend.json(task);
        });
    }

    /** Whether the user is the task's responsibleUser or one of its responsibleUsers. */
    static boolean isResponsible(JsonObject task, String userId) {
        JsonElement one = task.get("responsibleUser");
        if (one != null && one.isJsonObject() && userId.equals(one.getAsJsonObject().get("userId").getAsString())) {
            return true;
        }
        JsonElement many = task.get("responsibleUsers");
        if (many != null && many.isJsonArray()) {
            for (JsonElement u : many.getAsJsonArray()) {
                if (userId.equals(u.getAsJsonObject().get("userId").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The slice of {@code all} that body.pagination {page (from 0), rowsPerPage} selects. */
    static JsonArray page(JsonArray all, JsonObject body, int defaultRows) {
        int page = 0;
        int rows = defaultRows;
        if (body.has("pagination") && body.get("pagination").isJsonObject()) {
            JsonObject p = body.getAsJsonObject("pagination");
            page = p.has("page") ? p.get("page").getAsInt() : 0;
            rows = p.has("rowsPerPage") && p.get("rowsPerPage").getAsInt() > 0 ? p.get("rowsPerPage").getAsInt() : defaultRows;
        }
        JsonArray slice = new JsonArray();
        for (int i = page * rows; i < Math.min(all.size(), (page + 1) * rows); i++) {
            slice.add(all.get(i));
        }
        return slice;
    }
}
