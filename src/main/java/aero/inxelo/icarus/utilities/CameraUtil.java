package aero.inxelo.icarus.utilities;

import aero.inxelo.icarus.config.Consts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds camera intents that save the photo into the report's attachment folder
 * (Attachments/<reportCodeDir> under the app's external files). Each call creates a new, empty
 * image file there and remembers its path; the camera app writes into it through the
 * FileProvider.
 */
public class CameraUtil {
    private Activity mActivity;
    private String mReportCodeDir;
    private String mCurrentPhotoPath;

    public CameraUtil(Activity activity, String reportCodeDir) {
        mActivity = activity;
        mReportCodeDir = reportCodeDir;
    }

    /**
     * Returns an image capture intent whose output is a new file in the report's folder. If the
     * file cannot be created, the intent has no output and the path is null.
     */
    public Intent openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCurrentPhotoPath = null;
        try {
            File photoFile = createImageFile();
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            Uri photoUri = FileProvider.getUriForFile(mActivity, Consts.CAMERA_AUTHORITY, photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return takePictureIntent;
    }

    /**
     * Path of the file made by the last openCamera call; null before the first call.
     */
    public String getmCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    private File createImageFile() throws IOException {
        File storageDir = new File(mActivity.getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + mReportCodeDir);
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Could not create " + storageDir);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", storageDir);
    }
}
