/*
 * Stores reports as one JSON file per report, named by reportIdSign, in an app-specific external
 * directory. getListFromStore returns the stored reports with a given synced flag, newest created
 * first. examineNewData merges a server list into the store by saving only reports whose
 * reportIdSign is not already on disk, then returns the synced set. saveToStore adds
 * Consts.EXTENSION to the id, but getFromStore expects the full file name.
 */
package aero.inxelo.icarus.offline;

import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.utilities.FileUtil;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfflineManagerReports implements OfflineManager {

    private final Context context;
    private String fileName = "reports.json";
    String PATH;

    Gson gson = new Gson();

    public OfflineManagerReports(Context context) {
        this.context = context;
        PATH = context.getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT;
    }

    @Override
    public String getFromStore(String id) {
        // Any read failure gives "", which later parses to null.
        try {
            return FileUtil.getStringFromFile(PATH + "/" + id);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean saveToStore(String json, String id, boolean append) {
        // An exception is printed and reported as false rather than thrown.
        try {
            return FileUtil.createFile(PATH, id + Consts.EXTENSION, json, append);
        }
        catch (Exception ex) {
            System.out.println(ex.getMessage());
            return false;
        }
    }

    /**
     * Keeps only reports whose isSynced() equals synced, so a call returns either the synced or
     * the unsynced set, never both.
     */
    public List<Report> getListFromStore(boolean synced) {
        List<File> files = FileUtil.getFilesFromDirectory(PATH);
        List<Report> reports = new ArrayList<>();
        String json = null;
        for (File file : files) {
            json = getFromStore(file.getName());
            Report report = gson.fromJson(json, Report.class);
            // An empty or unreadable file parses to null and is skipped.
            if (report != null && report.isSynced() == synced)
                reports.add(report);
        }
        // Reports with no creation date come after every dated one.
        Collections.sort(reports, new Comparator<Report>() {
            @Override
            public int compare(Report o1, Report o2) {
                if(o1.getCreated() != null && o2.getCreated() != null)
                    return o2.getCreated().compareTo(o1.getCreated());
                else
                    return (o1.getCreated() == null ? 1 : 0) - (o2.getCreated() == null ? 1 : 0);
            }
        });
        return reports;
    }

    /**
     * The file list is taken once, before any save. Two new reports with the same reportIdSign are
     * therefore both kept, and the second write goes to the same file as the first. A null
     * newReports saves nothing but still returns the stored synced list.
     */
    public List<Report> examineNewData(List<Report> newReports) {
        List<File> files = FileUtil.getFilesFromDirectory(PATH);
        List<Report> finalReports = new ArrayList<>();
        if(newReports != null) {
            for (Report reportNew : newReports) {
                boolean alreadyInList = false;
                // Each stored file is read and parsed again for every new report, so the work
                // grows with new reports times stored files.
                for (File file : files) {
                    String json = getFromStore(file.getName());
                    Report reportOld = gson.fromJson(json, Report.class);
                    // Stored reports without a reportIdSign, or empty or unreadable files, never match.
                    if (reportOld != null && reportOld.getReportIdSign() != null && reportOld.getReportIdSign().equals(reportNew.getReportIdSign())) {
                        alreadyInList = true;
                        break;
                    }
                }

                if (!alreadyInList) {
                    // Marking it synced before saving is what lets getListFromStore(true) below
                    // include it.
                    reportNew.setSynced(true);
                    finalReports.add(reportNew);
                }
            }
        }

        for(Report finalReport: finalReports) {
            String json = gson.toJson(finalReport);
            // The file name is reportIdSign plus Consts.EXTENSION, the same key the check above
            // compares. The write uses append false.
            boolean res = saveToStore(json, finalReport.getReportIdSign(), false);
            System.out.println(res);
        }

        return getListFromStore(true);
    }

}
