/*
 * Lists newsletter attachments with a download button on each row, and uses row 0 as a column
 * header, so the first element of the list passed in is never displayed. Tapping a download icon
 * builds a request naming the newsletter id and the attachment filename, sends it with the stored
 * access token and shows a progress dialog. On a successful response, a background task hands the
 * response body to DownloadProgressUtil. Transport failures and HTTP error codes both end in
 * DownloadUtil's failure dialog. The service is created once in the constructor and shared by
 * every row's click listener.
 */
package aero.inxelo.icarus.adapters.listview;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.model.Newsletter;
import aero.inxelo.icarus.model.NewsletterAttachment;
import aero.inxelo.icarus.service.NewsletterService;
import aero.inxelo.icarus.utilities.DownloadProgressUtil;
import aero.inxelo.icarus.utilities.DownloadUtil;
import aero.inxelo.icarus.viewmodel.AttachmentDownloadViewModel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterAttachmentNewsletter extends ArrayAdapter<NewsletterAttachment> {

    Context context;
    List<NewsletterAttachment> attachments;
    String accessToken;
    Newsletter newsletter;
    Activity activity;

    NewsletterService newsletterService;
    ProgressBar progressBar;

    public AdapterAttachmentNewsletter(Context context, Activity activity, int resource, List<NewsletterAttachment> objects, Newsletter newsletter, String accessToken) {
        super(context, resource, objects);
        this.context = context;
        this.attachments = objects;
        this.accessToken = accessToken;
        this.newsletter = newsletter;
        this.activity = activity;
        // One service instance per adapter, which every download click reuses.
        this.newsletterService = ApiClient.getApiClient().create(NewsletterService.class);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, final @NonNull ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.listview_item_attachment_simple, null);
        }

        TextView filename = rowView.findViewById(R.id.txtViewListViewAttachmentName);
        TextView description = rowView.findViewById(R.id.txtViewListViewAttachmentDescription);
        TextView size = rowView.findViewById(R.id.txtViewListViewAttachmentSize);
        ImageView downloadAttachment = rowView.findViewById(R.id.imgViewListViewAttachmentDownload);

        // The first row serves as the column header
        if (position == 0) {
            // Header labels are fixed literal strings. The header row hides its download button,
            // so position 0 never starts a download.
            filename.setText("Filename");
            filename.setTextColor(Color.WHITE);
            description.setText("Description");
            description.setTextColor(Color.WHITE);
            downloadAttachment.setVisibility(View.GONE);
            rowView.setBackgroundColor(Color.GRAY);
        } else {
            // Items are read only for positions 1 and above. The element at index 0 of the list is
            // covered by the header branch and never shown.
            final NewsletterAttachment item = getItem(position);

            filename.setText(item.getFilename());
            description.setText(item.getDescription());
            // A recycled header row gets the plain look back: the size text keeps the default colour.
            filename.setTextColor(size.getTextColors());
            description.setTextColor(size.getTextColors());
            downloadAttachment.setVisibility(View.VISIBLE);
            rowView.setBackgroundColor(Color.TRANSPARENT);

            // The listener is set again on every bind, so a recycled row downloads the item at its
            // current position. A row recycled into the header keeps its old listener, but its
            // icon is GONE, so it cannot be tapped.
            downloadAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The request identifies the attachment by the newsletter's id plus the item's
                    // filename. The newsletter is the one passed to the constructor, so it is the
                    // same for every row.
                    final AttachmentDownloadViewModel viewModel = new AttachmentDownloadViewModel();
                    viewModel.setId(newsletter.getNewsletterId());
                    viewModel.setFilename(item.getFilename());

                    Call<ResponseBody> call = newsletterService.downloadAttachment(viewModel, accessToken);

                    // The progress dialog is shown before the request is queued. On a transport
                    // failure, onFailure shows the failure dialog; on an HTTP error code, onResponse.
                    DownloadUtil.showProgressDialog(activity);

                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                            if (!response.isSuccessful()) {
                                DownloadUtil.showDialogFailure(activity);
                                return;
                            }
                            // The body and the filename are taken from this response and request
                            // before the background task starts, and the task uses only these
                            // captured values.
                            final ResponseBody responseBody = response.body();
                            final String filename = viewModel.getFilename();

                            // The task only moves the hand-off to DownloadProgressUtil off the
                            // callback. It returns nothing and defines no onPostExecute, so
                            // nothing on the UI side runs after it.
                            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... voids) {
                                    // A non-successful HTTP response is not passed to
                                    // DownloadProgressUtil; onResponse has shown its failure.
                                    if (response.isSuccessful()) {
                                        DownloadProgressUtil downloadProgressUtil = new DownloadProgressUtil(context, filename);
                                        downloadProgressUtil.setDownloadProgressUtil(downloadProgressUtil, activity);
                                        downloadProgressUtil.execute(responseBody);
                                    }
                                    return null;
                                }
                            };
                            task.execute();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Transport errors, such as having no connection, arrive here instead
                            // of in onResponse. The stack trace is printed and the failure dialog
                            // is shown.
                            System.out.println("Error");
                            t.printStackTrace();
                            DownloadUtil.showDialogFailure(activity);
                        }
                    });
                }
            });
        }

        return rowView;
    }
}
