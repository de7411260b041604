// Stands in for the company backend of the app: a small replacement server for testing, not the real server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Report creation and the user's report list. Every create path takes either a JSON body or a
 * multipart/form-data body (a JSON part, named "report" or any part without a file name, plus "files" parts).
 * The report is stored as received; reportId, reportIdSign, created, userCreated and title are set here,
 * reportType is kept (or taken from the path when missing), and uploaded files are kept with their sizes.
 */
class ReportRoutes {

    /** Create path (after "report/") and the reportType used when the body has none. */
    private static final String[][] KINDS = {
        {"create", "SIMPLE"}, {"createASR", "ASR"}, {"createISDR", "ISDR"}, {"createISR", "ISR"},
        {"createOBG", "OBG"}, {"createVoluntary", "VR"}, {"createOBGTao", "OBG-TAO"},
        {"createVoluntaryTao", "VOL-TAO"}, {"createTripJsy", "TR"}, {"createVorJsy", "VOR"},
        {"createVorElf", "VOR"}, {"createMorSaw", "MOR"}, {"createEsfIdp", "IDP"}, {"createEsfRia", "RIA"},
    };

    /** Body fields tried in order for the report's title. */
    private static final String[] TITLE_FIELDS = {
        "inTitle", "titleDescription", "briefTitle", "reportSubject", "eventIdentified", "description",
        "eventDetails", "reportedOccurance", "natureOfFailure", "placeEvent",
    };

    static void register(StubBackend backend, Store store) {
        backend.route("GET", "report/getAll", true, r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : store.list(r.user, "reports")) {
                JsonObject creator = e.getAsJsonObject().getAsJsonObject("userCreated");
                if (creator.get("userId").getAsString().equals(Store.userId(r.user))) {
                    mine.add(e);
                }
            }
            return StubBackend.json(mine);
        });

        for (String[] kind : KINDS) {
            StubBackend.Handler create = r -> create(store, r, kind[1]);
            backend.route("POST", "report/" + kind[0], true, create);
            if (!kind[0].equals("create")) {
                backend.route("POST", "report/" + kind[0] + "WithAttachments", true, create);
            }
        }
    }

    private static StubBackend.Reply create(Store store, StubBackend.Request r, String defaultType) {
        JsonObject report = null;
        List<Multipart.Part> files = new ArrayList<>();
        if (Multipart.isMultipart(r.contentType())) {
            for (Multipart.Part part : Multipart.parse(r.contentType(), r.body)) {
                if (part.filename != null) {
                    files.add(part);
                } else if (report == null || "report".equals(part.name)) {
                    report = StubBackend.GSON.fromJson(new String(part.content, StandardCharsets.UTF_8), JsonObject.class);
                }
            }
        } else {
            report = r.json();
        }
        if (report == null) {
            return StubBackend.error(400, "no report JSON");
        }

        JsonElement given = report.get("reportType");
        if (given == null || given.isJsonNull() || given.getAsString().isEmpty()) {
            report.addProperty("reportType", defaultType);
        }
        String type = report.get("reportType").getAsString();
        report.addProperty("reportId", UUID.randomUUID().toString());
        report.addProperty("reportIdSign", store.newReportSign(type));
        report.addProperty("created", Store.stamp());
        report.add("userCreated", Store.publicUser(r.user));
        report.addProperty("title", title(report, type));

        if (!files.isEmpty()) {
            JsonArray attachments = report.has("reportAttachments") && report.get("reportAttachments").isJsonArray()
                    ? report.getAsJsonArray("reportAttachments") : new JsonArray();
            for (Multipart.Part file : files) {
                store.putFile("report/" + report.get("reportId").getAsString() + "/" + file.filename, file.content);
                JsonObject attachment = Store.find(attachments, "filename", file.filename);
                if (attachment == null) {
                    attachment = new JsonObject();
                    attachment.addProperty("filename", file.filename);
                    attachment.addProperty("description", "");
                    attachments.add(attachment);
                }
                attachment.addProperty("size", String.valueOf(file.content.length));
            }
            report.add("reportAttachments", attachments);
        }

        store.list(r.user, "reports").add(report);
        return StubBackend.json(report);
    }

    private static String title(JsonObject report, String type) {
        for (String field : TITLE_FIELDS) {
            JsonElement value = report.get(field);
            if (value != null && value.isJsonPrimitive() && !value.getAsString().trim().isEmpty()) {
                String text = value.getAsString().trim();
                return text.length() > 60 ? text.substring(0, 60) : text;
            }
        }
        return type + " report";
    }
}
