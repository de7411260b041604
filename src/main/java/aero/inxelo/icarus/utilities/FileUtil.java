package aero.inxelo.icarus.utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for the offline JSON store and the attachment folders. Paths are absolute
 * strings. Text is read and written as UTF-8.
 */
public class FileUtil {

    private static final String CHARSET = "UTF-8";

    /**
     * Reads the whole file as text. Throws if the file is missing or unreadable.
     */
    public static String getStringFromFile(String filePath) throws IOException {
        InputStream in = new FileInputStream(new File(filePath));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(CHARSET);
        } finally {
            in.close();
        }
    }

    /**
     * Writes the content to dirPath/fileName, creating the folder first if it is missing. With
     * append false an existing file is replaced; with append true the content is added to its end.
     */
    public static boolean createFile(String dirPath, String fileName, String content, boolean append) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Could not create " + dirPath);
        }
        OutputStream out = new FileOutputStream(new File(dir, fileName), append);
        try {
            out.write(content.getBytes(CHARSET));
        } finally {
            out.close();
        }
        return true;
    }

    public static boolean doesFileExist(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * Returns the plain files directly inside the folder, in no particular order. A missing folder
     * gives an empty list, never null.
     */
    public static List<File> getFilesFromDirectory(String dirPath) {
        List<File> files = new ArrayList<>();
        File[] listed = new File(dirPath).listFiles();
        if (listed != null) {
            for (File file : listed) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    /**
     * Deletes a single file. A null path or a missing file does nothing and gives false.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return new File(path).delete();
    }

    /**
     * Moves a folder to a new path. A missing source folder does nothing and gives false.
     */
    public static boolean renameDirectory(String fromPath, String toPath) {
        File from = new File(fromPath);
        if (!from.exists()) {
            return false;
        }
        return from.renameTo(new File(toPath));
    }

    /**
     * Formats a byte count for display, e.g. "512 B", "12.3 KB", "1.05 MB".
     */
    public static String getStringSizeLengthFile(long sizeInBytes) {
        if (sizeInBytes < 1024) {
            return sizeInBytes + " B";
        }
        if (sizeInBytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", sizeInBytes / 1024.0);
        }
        return String.format(Locale.US, "%.2f MB", sizeInBytes / (1024.0 * 1024));
    }
}
