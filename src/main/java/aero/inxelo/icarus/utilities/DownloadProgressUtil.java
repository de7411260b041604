package aero.inxelo.icarus.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Writes a downloaded body to getExternalFilesDir(DIRECTORY_DOWNLOADS)/filename, replacing a file
 * of that name, and moves the bar of DownloadUtil's progress dialog as the bytes arrive. It may be
 * started from a background thread: only onProgressUpdate and onPostExecute touch views, and
 * AsyncTask runs those on the main thread.
 */
public class DownloadProgressUtil extends AsyncTask<ResponseBody, Integer, File> {

    private Context mContext;
    private String mFilename;
    private Activity mActivity;
    private File mFile;

    private static final int DEFAULT_BUFFER_SIZE = 4096;

    public DownloadProgressUtil(Context context, String filename) {
        mContext = context;
        mFilename = filename;
    }

    /**
     * Keeps the activity the dialogs are shown on. Must be called before execute.
     */
    public void setDownloadProgressUtil(DownloadProgressUtil task, Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns the written file, or null when reading or writing failed. Without a known content
     * length no progress is published.
     */
    @Override
    protected File doInBackground(ResponseBody... bodies) {
        ResponseBody body = bodies[0];
        mFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mFilename);

        InputStream in = null;
        OutputStream out = null;
        try {
            long total = body.contentLength();
            long downloaded = 0;
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            in = body.byteStream();
            out = new FileOutputStream(mFile);

            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                downloaded += read;
                if (total > 0) {
                    publishProgress((int) (100 * downloaded / total));
                }
            }
            out.flush();
            return mFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the body also releases the connection.
            body.close();
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        DownloadUtil.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            DownloadUtil.showDialogSuccess(mActivity, file.getAbsolutePath());
        } else {
            mFile.delete();
            DownloadUtil.showDialogFailure(mActivity);
        }
    }
}
