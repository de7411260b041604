/*
 * Streams a file as an OkHttp request body and reports upload progress to a listener on the
 * Android main thread. OkHttp takes the size from contentLength and the type from contentType,
 * then calls writeTo. writeTo copies the file to the sink in 2048-byte chunks and posts one
 * ProgressUpdater per chunk. Each updater later runs on the main looper and passes a percentage
 * and the file name to the listener.
 */
package aero.inxelo.icarus.utilities.progressbar;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {
    private File mFile;
    private String mPath;
    private UploadCallbacks mListener;
    private String content_type;

    private static final int DEFAULT_BUFFER_SIZE = 2048;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);
        void onError();
        void onFinish();
        void onUploadingFile(String fileName);
    }

    public ProgressRequestBody(final File file, String content_type,  final  UploadCallbacks listener) {
        mFile = file;
        mListener = listener;
        this.content_type = content_type;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse( content_type + "/*");
    }

    @Override
    public long contentLength() throws IOException {
        // The length is read from the file on each call, so the file must not change before
        // writeTo streams it.
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;

        try {
            int read;
            // Binding the handler to the main looper makes the callbacks run on the UI thread,
            // while the copy loop stays on OkHttp's calling thread.
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(buffer)) != -1) {

                // update progress on UI thread
                handler.post(new ProgressUpdater(uploaded + read, fileLength, mFile.getName()));

                // The posted count takes in this chunk, so a 5000-byte file reports 40, 81 and 100
                // percent. An empty file posts nothing.
                uploaded += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            // Closing in finally releases the file even when a read or a sink write throws.
            in.close();
        }
    }

    private class ProgressUpdater implements Runnable {
        private long mUploaded = 0;
        private long mTotal = 1;
        private String mFileName;

        public ProgressUpdater(long uploaded, long total, String file_name) {
            mUploaded = uploaded;
            mTotal = total;
            mFileName = file_name;
        }

        @Override
        public void run() {
            // Multiplying by 100 before the long division keeps whole percents; for example, 2048
            // of 10000 bytes gives 204800 / 10000 = 20.
            mListener.onProgressUpdate((int)(100 * mUploaded / mTotal));
            mListener.onUploadingFile(mFileName);
        }
    }
}
