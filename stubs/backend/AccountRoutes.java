// Stands in for the company backend of the app: a small replacement server for testing, not the real server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

/**
 * Registration codes, the password grant, the user calls and the mobile dashboard. A registration code is
 * valid until the end of its seed "expires" day.
 */
class AccountRoutes {

    static void register(StubBackend backend, Store store) {
        backend.route("GET", "icarus/registration/{code}", false, r -> {
            JsonObject reply = new JsonObject();
            JsonObject code = store.registrationCode(r.params.get("code"));
            if (code == null) {
                reply.addProperty("code", "400");
            } else if (LocalDate.now().isAfter(LocalDate.parse(code.get("expires").getAsString()))) {
                reply.addProperty("code", "502");
            } else {
                JsonObject company = store.companyByKey(code.get("company").getAsString());
                reply.addProperty("code", "200");
                reply.addProperty("name", company.get("name").getAsString());
                reply.addProperty("languageCodes", company.get("languageCodes").getAsString());
            }
            return StubBackend.json(reply);
        });

        backend.route("POST", "oauth/token", false, r -> {
            if (!("Basic " + store.oauthClient()).equals(r.header("Authorization"))) {
                return StubBackend.error(401, "invalid_client");
            }
            Map<String, String> form = StubBackend.parseForm(r.bodyText());
            if (!"password".equals(form.get("grant_type"))) {
                return StubBackend.error(400, "unsupported_grant_type");
            }
            JsonObject record = store.userByName(form.get("username"));
            if (record == null || !record.get("password").getAsString().equals(form.get("password"))) {
                return StubBackend.error(400, "invalid_grant");
            }
            JsonObject reply = store.issueTokens(record);
            reply.addProperty("token_type", "bearer");
            reply.addProperty("expires_in", 43199);
            reply.addProperty("scope", "read write");
            JsonObject user = Store.publicUser(record);
            user.addProperty("authenticationToken", reply.get("access_token").getAsString());
            reply.add("user", user);
            return StubBackend.json(reply);
        });

        backend.route("POST", "user/auth", true, r -> {
            return StubBackend.json(Store.publicUser(r.user));
        });

        backend.route("GET", "user/getAll", true, r -> {
            JsonArray users = new JsonArray();
            for (JsonElement e : store.company(r.user).getAsJsonArray("users")) {
                users.add(Store.publicUser(e.getAsJsonObject()));
            }
            return StubBackend.json(users);
        });

        backend.route("GET", "dashboard-mobile/fetch", true, r -> {
            JsonObject company = store.company(r.user);
            String userId = Store.userId(r.user);
            JsonObject reply = new JsonObject();
            reply.addProperty("nonAcceptedMessages", NewsRoutes.countMessages(store, r.user, "accepted"));
            reply.add("listFlightNumbers", company.getAsJsonArray("flightNumbers"));
            reply.add("listAircrafts", company.getAsJsonArray("aircraft"));
            reply.add("listAirports", company.getAsJsonArray("airports"));
            JsonArray open = new JsonArray();
            for (JsonElement e : company.getAsJsonArray("tasks")) {
                if (TaskRoutes.isResponsible(e.getAsJsonObject(), userId) && !e.getAsJsonObject().get("closed").getAsBoolean()) {
                    open.add(e);
                }
            }
            reply.add("tasks", open);
            reply.addProperty("deactivated", r.user.has("deactivated") && r.user.get("deactivated").getAsBoolean());
            return StubBackend.json(reply);
        });

        backend.route("POST", "dashboard-mobile/fcmToken", true, r -> {
            JsonElement token = r.json().get("fcmToken");
            r.user.add("fcmToken", token);
            return StubBackend.json(Store.publicUser(r.user));
        });
    }
}
