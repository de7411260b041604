/*
 * Shows one newsletter's detail page inside NewsletterDetailsActivity, loads it fresh from the
 * server, and lets the user accept it once. onCreateView binds the views, takes the newsletter and
 * NewsletterService from the host activity, and starts getAndReadPromo. When the reply arrives,
 * getAndReadPromo fills the title, author line, category, HTML content and optional Base64 image,
 * then passes the newsletter to the attachments fragment at pager position 1. The accept checkbox
 * listener is attached only when the loaded newsletter is not yet accepted. Ticking the box then
 * calls acceptMessage, which posts the acceptance and shows the returned date.
 */
package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.NewsletterDetailsActivity;
import aero.inxelo.icarus.model.Newsletter;
import aero.inxelo.icarus.service.NewsletterService;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsletterDetailsNewsFragment extends Fragment {
    /**
     * Image string from the last loaded newsletter; setNewsImage keeps only the text after the
     * first comma before decoding it.
     */
    private String image;
    private ImageView imageView;
    private TextView textViewDate;
    private TextView textViewCategory;
    private TextView textViewTitle;
    private TextView textViewContent;
    private TextView textViewPromoAccepted;
    private LinearLayout layoutNewsAccepted;
    private CheckBox checkboxAccept;
    /**
     * Kept in a field so it can be attached after the load, and only to a newsletter that is not
     * yet accepted.
     */
    private CompoundButton.OnCheckedChangeListener eventListener;
    /**
     * Starts as the activity's copy and is replaced by the server reply in getAndReadPromo; the
     * share button and acceptMessage read whichever value is current.
     */
    Newsletter newsletter = null;
    private NewsletterService newsletterService = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public NewsletterDetailsNewsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_newsletter_details_news, container, false);
        textViewPromoAccepted = rootView.findViewById(R.id.txtViewPromoAccepted);
        layoutNewsAccepted = rootView.findViewById(R.id.layoutNewsAccept);
        // Hidden until an acceptance date is known; INVISIBLE keeps its space in the layout.
        layoutNewsAccepted.setVisibility(LinearLayout.INVISIBLE);
        checkboxAccept = rootView.findViewById(R.id.checkbox_meat);

        imageView = rootView.findViewById(R.id.imgPromotionImage);

        textViewTitle = rootView.findViewById(R.id.txtViewNewsDetailsTitle);
        textViewDate = rootView.findViewById(R.id.txtViewNewsDetailsDate);
        textViewCategory = rootView.findViewById(R.id.txtViewNewsDetailsCategory);
        textViewContent = rootView.findViewById(R.id.txtViewNewsDetailsContent);

        eventListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only when the box becomes ticked and the current newsletter is not yet
                // accepted; unticking does nothing.
                if (checkboxAccept.isChecked()) {
                    if (!newsletter.isAccepted())
                        acceptMessage();
                }
            }
        };

        // The host must be NewsletterDetailsActivity. Both values are read before getAndReadPromo
        // runs, because the request needs the service.
        newsletter = ((NewsletterDetailsActivity) getActivity()).getNewsletter();
        newsletterService = ((NewsletterDetailsActivity) getActivity()).getNewsletterService();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsletter != null) {
                    // Shares only the title, as plain text, through the system chooser; nothing
                    // happens while newsletter is null.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "ICARUS: " + newsletter.getTitle());
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, "Share:"));
                }
            }
        });

        // The request starts before the view is returned, and Retrofit delivers the reply later on
        // the main thread, after the views above are bound.
        getAndReadPromo();

        return rootView;
    }

    private void setNewsImage(){
        try{
            if (image != null){
                // Takes everything after the first comma, so "header,payload" gives "payload".
                // With no comma, indexOf gives -1, the substring starts at 0, and the whole string
                // is decoded.
                String imageDataString = image.substring(image.indexOf(",") + 1);

                byte[] decodedBytes = Base64.decode(imageDataString, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, which clears the
                // ImageView; invalid Base64 throws in decode and is caught below, leaving the
                // previous image in place.
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                imageView.setImageBitmap(decodedBitmap);
            }
        } catch(Exception e){
            System.out.println("Error");
        }
    }

    private void getAndReadPromo(){
        final ProgressDialog progressDialog = new ProgressDialog(getContext(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        String newsletterId = ((NewsletterDetailsActivity) getActivity()).getNewsId();

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getContext());

        // Empty string when no token is stored; it is sent unchanged with the request.
        String accessToken = preferences.getString("access_token", "");
        Call<Newsletter> newsletterCall = newsletterService.getNews(newsletterId, accessToken);
        newsletterCall.enqueue(new Callback<Newsletter>() {
            @Override
            public void onResponse(Call<Newsletter> call, Response<Newsletter> response) {
                progressDialog.dismiss();
                // The user may have left the screen before the reply came.
                if (getActivity() == null)
                    return;

                System.out.println("Read message");
                Newsletter news = response.body();
                // The field is overwritten even with null, so after an empty body the share button
                // does nothing.
                newsletter = news;

                if (news != null) {
                    if (news.getNewsletterImage() != null){
                        image = news.getNewsletterImage().getImage();
                        setNewsImage();
                    }

                    // An accepted newsletter gets a ticked, disabled checkbox and its acceptance
                    // date. The listener is never attached in this branch, so setChecked here
                    // cannot trigger acceptMessage.
                    if (news.isAccepted()){
                        checkboxAccept.setChecked(true);
                        checkboxAccept.setEnabled(false);
                        System.out.println("Checkbox accept: " + checkboxAccept.isChecked());
                        textViewPromoAccepted.setText(newsletter.getDateAccepted());
                        layoutNewsAccepted.setVisibility(LinearLayout.VISIBLE);
                    } else {
                        checkboxAccept.setOnCheckedChangeListener(eventListener);
                    }

                    // The host activity acts as the Html.ImageGetter for inline images, and
                    // LinkMovementMethod makes links in the content clickable.
                    Spanned htmlSpanned = Html.fromHtml(news.getContent(), (NewsletterDetailsActivity) getActivity(), null);
                    textViewContent.setText(htmlSpanned);
                    textViewContent.setMovementMethod(LinkMovementMethod.getInstance());

                    textViewTitle.setText(news.getTitle());
                    // Without an author, the date line keeps its layout text.
                    if (news.getUserAuthor() != null)
                        textViewDate.setText(news.getUserAuthor().getName() + ", "  + news.getCreated());
                    textViewCategory.setText(news.getNewsletterCategory().getName());

                    // Pager position 1 must hold the attachments fragment, and that fragment's
                    // view must already exist for updateListView to fill it.
                    NewsletterDetailsAttachmentsFragment newsletterDetailsAttachmentsFragment = (NewsletterDetailsAttachmentsFragment) ((NewsletterDetailsActivity) getActivity()).getmSectionsPagerAdapter().getItem(1);
                    newsletterDetailsAttachmentsFragment.updateListView(news);
                } else {
                    Toast.makeText(getActivity(), R.string.common_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Newsletter> call, Throwable t) {
                progressDialog.dismiss();
                System.out.println("Error");
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.common_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the acceptance for the current newsletter's id. On a body, the checkbox is disabled so
     * it stays ticked, and the server's acceptance date is shown. On an empty body or a failure
     * only the dialog closes, and the checkbox stays ticked and enabled.
     */
    public void acceptMessage(){
        final ProgressDialog progressDialog = new ProgressDialog(getContext(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.message_accepting));
        progressDialog.show();

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getContext());

        String accessToken = preferences.getString("access_token", "");
        // Reached only through the listener attached after a non-null load, so newsletter is set
        // here.
        Call<Newsletter> newsletterCall = newsletterService.acceptMessage(newsletter.getNewsletterId(), accessToken);
        newsletterCall.enqueue(new Callback<Newsletter>() {
            @Override
            public void onResponse(Call<Newsletter> call, Response<Newsletter> response) {
                progressDialog.dismiss();
                Newsletter news = response.body();
                // An error status has no body: the accept failed, as in onFailure.
                if (news == null) {
                    System.out.println("Error");
                    return;
                }
                System.out.println("Accepted message");

                checkboxAccept.setEnabled(false);

                textViewPromoAccepted.setText(news.getDateAccepted());
                layoutNewsAccepted.setVisibility(LinearLayout.VISIBLE);
            }

            @Override
            public void onFailure(Call<Newsletter> call, Throwable t) {
                progressDialog.dismiss();
                System.out.println("Error");
            }
        });
    }
}
