/*
 * Stores inspections as one JSON file per inspection under an app-specific external directory, and
 * parses them back with Gson. saveToStore and checkIfExists add Consts.EXTENSION to the name they
 * receive, while getFromStore reads exactly the name passed. Code that reads directly must
 * therefore include the extension. getListFromStore takes it from File.getName(). Errors are
 * caught and come back as "" or false rather than thrown.
 */
package aero.inxelo.icarus.offline;

import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.Inspection;
import aero.inxelo.icarus.utilities.FileUtil;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfflineManagerInspections implements OfflineManager {

    private final Context context;
    private String fileName = "inspections.json";
    String PATH;

    Gson gson = new Gson();

    /**
     * Fixes the directory every other method uses. It is the external files directory joined with
     * Consts.JSON_DATA_INSPECTIONS.
     */
    public OfflineManagerInspections(Context context) {
        this.context = context;
        PATH = context.getExternalFilesDir(null) + "/" + Consts.JSON_DATA_INSPECTIONS;
    }

    @Override
    public String getFromStore(String id) {
        // A failed read, such as a missing file, returns "" instead of throwing.
        try {
            return FileUtil.getStringFromFile(PATH + "/" + id);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean saveToStore(String json, String id, boolean append) {
        // Writes json to a file named id plus Consts.EXTENSION inside PATH, forwarding append to
        // FileUtil.createFile. A thrown exception is printed and turned into false.
        try {
            return FileUtil.createFile(PATH, id + Consts.EXTENSION, json, append);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return false;
        }
    }

    /**
     * name is the bare id, with the extension added here, matching how saveToStore names files.
     */
    public boolean checkIfExists(String name) {
        try {
            return FileUtil.doesFileExist(PATH + "/" + name + Consts.EXTENSION);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return false;
        }
    }

    /**
     * Reads and parses every file in PATH, then returns the inspections sorted by scheduled date.
     */
    public List<Inspection> getListFromStore(boolean synced) {
        List<File> files = FileUtil.getFilesFromDirectory(PATH);
        List<Inspection> inspections = new ArrayList<>();
        String json = null;
        for (File file : files) {
            json = getFromStore(file.getName());
            Inspection inspection = gson.fromJson(json, Inspection.class);
            // A file that could not be read gives an empty string and so no record; it is left out.
            if (inspection != null)
                inspections.add(inspection);
        }
        // Sorted by scheduled date, latest first. Inspections without a date come last.
        Collections.sort(inspections, new Comparator<Inspection>() {
            @Override
            public int compare(Inspection inspection, Inspection t1) {
                if (inspection.getScheduledDate() != null && t1.getScheduledDate() != null)
                    return t1.getScheduledDate().compareTo(inspection.getScheduledDate());
                else
                    return (inspection.getScheduledDate() == null ? 1 : 0) - (t1.getScheduledDate() == null ? 1 : 0);
            }
        });
        return inspections;
    }

}
