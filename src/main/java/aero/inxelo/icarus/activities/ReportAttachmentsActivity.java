/*
 * Lists the files stored for one report under the app's external files attachments folder, and
 * lets the user add more by taking a photo or picking any content. onCreate reads reportCodeDir
 * and synced from the launching intent, builds a CameraUtil for that folder, fills
 * listOfAttachments through fetchAttachments and binds that list to the adapter. Results come back
 * in onActivityResult. A picked item is copied into the report folder under its display name.
 * reloadData then rebuilds the same list from disk and notifies the adapter, and when synced is
 * true the menu hides both add actions.
 */
package aero.inxelo.icarus.activities;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.adapters.listview.AdapterAttachmentItem;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.ReportAttachment;
import aero.inxelo.icarus.utilities.CameraUtil;
import aero.inxelo.icarus.utilities.FileUtil;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

public class ReportAttachmentsActivity extends AppCompatActivity {

    final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Request code that onActivityResult matches to a camera capture; it must differ from
     * PICKFILE_RESULT_CODE so the two results can be told apart.
     */
    final int REQUEST_TAKE_PHOTO = 1;
    private final int PICKFILE_RESULT_CODE = 7;
    private FrameLayout parentView;
    private ListView listView;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<ReportAttachment> listOfAttachments;
    /**
     * Folder name under the attachments directory; fetchAttachments, the copy destination and
     * CameraUtil all build their paths from it.
     */
    private String reportCodeDir;
    private boolean synced;
    private AdapterAttachmentItem adapter;
    private CameraUtil cameraUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_attachments);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.reports_attachments));

        parentView = findViewById(R.id.linearLayoutAttachments);
        listView = findViewById(R.id.listViewReportAttachments);
        listOfAttachments = new ArrayList<>();

        final Intent intent = getIntent();
        // The launching intent must carry extras, because getExtras is dereferenced directly here.
        reportCodeDir = intent.getExtras().getString("reportCodeDir");
        synced = intent.getExtras().getBoolean("synced");

        this.cameraUtil = new CameraUtil(this, this.reportCodeDir);

        // Filling the list before the adapter is created means the first draw already shows the
        // files on disk.
        fetchAttachments();

        adapter = new AdapterAttachmentItem(this, R.layout.listview_item_attachment, listOfAttachments);
        listView.setAdapter(adapter);
    }

    private void fetchAttachments() {
        // A count of 1 is taken to mean the none placeholder has not been added yet; a higher
        // count means it has.
        int countChildViews = parentView.getChildCount();
        String sdDir = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir;
        File dir = new File(sdDir);
        // listFiles returns null when the folder does not exist yet, so a report with no
        // attachments folder falls into the placeholder branch.
        File[] files = dir.listFiles();

        if (files != null && files.length > 0) {
            // remove none item page
            if(countChildViews > 1) {
                for (int i=1;i<countChildViews;i++) {
                    parentView.removeViewAt(i);
                }
            }

            // Each entry in the folder becomes one list item, in the unspecified order listFiles
            // returns.
            for (int i=0;i<files.length;i++) {
                ReportAttachment reportAttachment = new ReportAttachment();
                reportAttachment.setFilename(files[i].getName());
                reportAttachment.setPath(files[i].getAbsolutePath());
                reportAttachment.setSynced(synced);
                Date lastModified = new Date(files[i].lastModified());
                // The created field holds the last-modified time in Date.toString's default form,
                // not a creation time.
                reportAttachment.setCreated(lastModified.toString());
                reportAttachment.setSize(FileUtil.getStringSizeLengthFile(files[i].length()));
                listOfAttachments.add(reportAttachment);
            }
        } else {
            // The placeholder is added only when it is absent, so repeated empty reloads do not
            // stack copies of it.
            if ( countChildViews == 1 ) {
                View noneView = getLayoutInflater().inflate(R.layout.layout_none_content, null);
                TextView textViewNoContent = noneView.findViewById(R.id.textViewNoContent);
                textViewNoContent.setText(R.string.reports_attachments_none);
                parentView.addView(noneView);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report_attachment, menu);
        if (synced) {
            menu.findItem(R.id.action_camera).setVisible(false);
            menu.findItem(R.id.action_file).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();
            return true;
        } if (itemId == R.id.action_camera) {
            Intent takePictureIntent = cameraUtil.openCamera();
            // On Lollipop and below, read and write grant flags are added so the camera app can
            // use any content Uri the intent carries.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);

            return true;
        } if (itemId == R.id.action_file) {
            Intent chooseFile;
            Intent intent;
            chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
            chooseFile.setType("*/*");
            intent = Intent.createChooser(chooseFile, "Choose a file");
            startActivityForResult(intent, PICKFILE_RESULT_CODE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clearing first stops fetchAttachments from appending duplicates, and the notify afterwards
     * makes the adapter redraw from the refilled list.
     */
    public void reloadData() {
        listOfAttachments.clear();
        fetchAttachments();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            Toast.makeText(this, this.getString(R.string.reports_photo_saved), Toast.LENGTH_LONG).show();
            reloadData();
        }
        else if (requestCode == PICKFILE_RESULT_CODE && resultCode == RESULT_OK) {
            // The content Uri of the chosen item.
            Uri selectedFileUri = data.getData();

            String sdDir = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir;
            // copy file from external storage to app directory
            copyPickedFile(selectedFileUri, sdDir, queryName(getContentResolver(), selectedFileUri));
            reloadData();
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // A capture that did not succeed, such as a cancelled one, removes the file at the
            // camera's current photo path. A cancelled file pick leaves the saved photos alone.
            FileUtil.deleteFile(cameraUtil.getmCurrentPhotoPath());
        }
    }

    /**
     * Streams the Uri's content into dir in 1 KB chunks, keeping only the last path part of
     * filename. For example, "docs/a.pdf" becomes dir/a.pdf. A null name becomes the file "null"
     * through String.valueOf, and an existing file with the same name is overwritten.
     */
    private void copyPickedFile(Uri uri, String dir, String filename) {
        InputStream is = null;
        OutputStream os = null;
        File destFile = null;
        try {
            is = getContentResolver().openInputStream(uri);

            File path = new File(dir);
            destFile = new File(path, new File(String.valueOf(filename)).getName());
            // The trailing separator makes a name resolve strictly inside dir. For example, a name
            // of ".." survives getName and resolves to dir's parent, which fails this check and
            // throws.
            if (!destFile.getCanonicalPath().startsWith(path.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + filename);
            }
            // Created here because the report folder may not exist yet, the same case
            // fetchAttachments treats as empty.
            if( !path.exists() ) {
                path.mkdirs();
            }
            os = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int length;
            // Copies until read returns -1 at the end of the stream.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A copy that failed once the file was opened leaves no partial attachment behind.
            if (os != null) {
                destFile.delete();
            }
            // The caller still calls reloadData afterwards, so the list shows whatever is on disk.
            Toast.makeText(this, R.string.qms_save_failure, Toast.LENGTH_LONG).show();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Queries the provider with a null projection, which returns all of its columns, and reads
     * DISPLAY_NAME from the first row.
     */
    private String queryName(ContentResolver resolver, Uri uri) {
        Cursor returnCursor =
                resolver.query(uri, null, null, null, null);
        // A file Uri, or a provider that gives no cursor or no row, is named by the Uri's last
        // path segment.
        if (returnCursor == null) {
            return uri.getLastPathSegment();
        }
        try {
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            return returnCursor.moveToFirst() ? returnCursor.getString(nameIndex) : uri.getLastPathSegment();
        } finally {
            returnCursor.close();
        }
    }
}
