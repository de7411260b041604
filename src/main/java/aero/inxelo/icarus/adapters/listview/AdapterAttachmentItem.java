/*
 * Binds report attachments to list rows, showing file name, created text, size, sync state and a
 * thumbnail loaded from the attachment's local path. Unsynced attachments show a trash icon.
 * Tapping it opens a confirmation dialog, and confirming deletes the file at that path and asks
 * the hosting ReportAttachmentsActivity to reload. Synced attachments hide the trash icon, so the
 * delete dialog can only be reached for files not yet synced.
 */
package aero.inxelo.icarus.adapters.listview;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.ReportAttachmentsActivity;
import aero.inxelo.icarus.model.ReportAttachment;
import aero.inxelo.icarus.utilities.FileUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class AdapterAttachmentItem extends ArrayAdapter<ReportAttachment> {

    Context context;
    /**
     * Same list that was passed to the ArrayAdapter constructor. getView reads items through
     * getItem, not through this field.
     */
    List<ReportAttachment> attachments;

    public AdapterAttachmentItem(Context context, int resource, List<ReportAttachment> objects) {
        super(context, resource, objects);
        this.context = context;
        this.attachments = objects;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, final @NonNull ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.listview_item_attachment, null);
        }

        ReportAttachment attachment = getItem(position);

        TextView textViewName = rowView.findViewById(R.id.txtViewListViewAttachmentName);
        textViewName.setText(attachment.getFilename());

        TextView textViewUpdated = rowView.findViewById(R.id.txtViewListViewAttachmentPath);
        textViewUpdated.setText(attachment.getCreated());

        TextView size = rowView.findViewById(R.id.txtViewListViewAttachmentSize);
        size.setText(attachment.getSize());

        TextView synced = rowView.findViewById(R.id.txtViewListViewAttachmentSynced);
        // The not-synced label and its colour are set on every bind, so a recycled row does not
        // keep the label of the row it showed before.
        synced.setText(R.string.reports_not_synced);
        synced.setTextColor(context.getResources().getColor(R.color.android_default));

        if(attachment.isSynced()){
            synced.setText(R.string.reports_synced);
            synced.setTextColor(context.getResources().getColor(R.color.green));
        }

        ImageView imageView = rowView.findViewById(R.id.imgViewItemAttachment);
        // The thumbnail source is a file URI built from the stored path. fit and centerCrop scale
        // the image to fill the ImageView bounds. Exceptions thrown while starting the load are
        // printed, and the row still renders without a thumbnail.
        Uri uri = Uri.fromFile(new File(attachment.getPath()));
        try {
            Picasso.with(context)
                    .load(uri)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } catch (Exception e){
            System.out.println(e.getMessage());
        }

        // Captured as a final local so the dialog's listener deletes the file of this bind. A
        // recycled row gets a new listener and path on its next bind.
        final String path = attachment.getPath();

        LinearLayout linearLayout = rowView.findViewById(R.id.layoutAttachmentView);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // A new builder is made on every bind, but a dialog is created and shown only when the
        // trash icon is tapped.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.reports_attachments_delete);
        builder.setPositiveButton(context.getString(R.string.reports_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The context must be a ReportAttachmentsActivity. Otherwise the cast
                        // throws ClassCastException after the file has already been deleted.
                        FileUtil.deleteFile(path);
                        ((ReportAttachmentsActivity)context).reloadData();
                    }
                });
        builder.setNegativeButton(R.string.reports_no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });

        ImageView imgViewDeleteAttachment = rowView.findViewById(R.id.imgViewListViewAttachmentTrash);
        imgViewDeleteAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // INVISIBLE, rather than GONE, keeps the icon's space, so the row layout stays the same
        // for synced and unsynced items.
        if(attachment.isSynced())
            imgViewDeleteAttachment.setVisibility(View.INVISIBLE);
        else
            imgViewDeleteAttachment.setVisibility(View.VISIBLE);

        return rowView;
    }
}
