/*
 * Keeps audits as one JSON file per audit in an app-specific external storage directory, and uses
 * Gson to turn those files back into Audit objects. saveToStore adds Consts.EXTENSION to the id,
 * but getFromStore reads the name it is given as is. A caller must therefore pass the full file
 * name, as getListFromStore does with File.getName(). Read and write errors are caught and come
 * back as "" or false.
 */
package aero.inxelo.icarus.offline;

import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.Audit;
import aero.inxelo.icarus.utilities.FileUtil;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfflineManagerAudits implements OfflineManager {

    private final Context context;
    private String fileName = "audits.json";
    String PATH;

    Gson gson = new Gson();

    /**
     * PATH is built once here, and every read, write and existence check works under it.
     */
    public OfflineManagerAudits(Context context) {
        this.context = context;
        PATH = context.getExternalFilesDir(null) + "/" + Consts.JSON_DATA_AUDITS;

    }

    @Override
    public String getFromStore(String id) {
        // Any exception while reading becomes "", which Gson later parses to no record.
        try {
            return FileUtil.getStringFromFile(PATH + "/" + id);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean saveToStore(String json, String id, boolean append) {
        // The file is named id plus Consts.EXTENSION, and append is passed through to
        // FileUtil.createFile. An exception is printed and reported as false.
        try {
            return FileUtil.createFile(PATH, id + Consts.EXTENSION, json, append);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return false;
        }
    }

    /**
     * Takes the name without extension, the same form that saveToStore takes as id.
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
     * Parses every file in PATH into an Audit and returns them sorted by scheduled date.
     */
    public List<Audit> getListFromStore(boolean synced) {
        List<File> files = FileUtil.getFilesFromDirectory(PATH);
        List<Audit> audits = new ArrayList<>();
        String json = null;
        for (File file : files) {
            json = getFromStore(file.getName());
            Audit audit = gson.fromJson(json, Audit.class);
            // A file that could not be read gives an empty string and so no record; it is left out.
            if (audit != null)
                audits.add(audit);
        }
        // Latest scheduled date first. Audits with no date come last.
        Collections.sort(audits, new Comparator<Audit>() {
            @Override
            public int compare(Audit audit, Audit t1) {
                if (audit.getScheduledDate() != null && t1.getScheduledDate() != null)
                    return t1.getScheduledDate().compareTo(audit.getScheduledDate());
                else
                    return (audit.getScheduledDate() == null ? 1 : 0) - (t1.getScheduledDate() == null ? 1 : 0);
            }
        });
        return audits;
    }

}
