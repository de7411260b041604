/*
 * Shows a newsletter's attachments in a list, or a no-content message when there are none.
 * onCreateView inflates the layout and reads the access token from the default shared preferences.
 * updateListView is then called from outside with the loaded newsletter and builds the adapter
 * with that token. Because it uses listViewAttachments and parentView, updateListView needs the
 * view to exist first.
 */
package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.adapters.listview.AdapterAttachmentNewsletter;
import aero.inxelo.icarus.model.Newsletter;
import aero.inxelo.icarus.model.NewsletterAttachment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class NewsletterDetailsAttachmentsFragment extends Fragment {
    private AdapterAttachmentNewsletter adapterAttachmentNewsletter;
    /**
     * Filled only by updateListView; it starts empty for each instance.
     */
    private List<NewsletterAttachment> listOfAttachments = new ArrayList<>();
    private ListView listViewAttachments;
    private String accessToken;
    private FrameLayout parentView;

    public NewsletterDetailsAttachmentsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newsletter_details_attachments, container, false);
        listViewAttachments = view.findViewById(R.id.listViewNewsAttachment);

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getContext());

        // Empty string when no token is stored; it is handed to the adapter together with the
        // newsletter.
        accessToken = preferences.getString("access_token", "");
        parentView = view.findViewById(R.id.frameLayoutNewsAttachments);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void updateListView(Newsletter newsletter){
        // A null newsletter and one with an empty attachment list both take the no-content branch.
        if (newsletter != null && newsletter.getNewsletterAttachments().size() > 0){
            // A null entry goes first, so the adapter receives one more item than there are
            // attachments; with two attachments the list is [null, a1, a2].
            listOfAttachments.add(null);
            listOfAttachments.addAll(newsletter.getNewsletterAttachments());
            adapterAttachmentNewsletter =
                    new AdapterAttachmentNewsletter(getContext(), getActivity(), R.layout.listview_item_attachment_simple, listOfAttachments, newsletter, accessToken);
            listViewAttachments.setAdapter(adapterAttachmentNewsletter);
        } else {
            View view = getLayoutInflater().inflate(R.layout.layout_none_content, null);
            TextView textView = view.findViewById(R.id.textViewNoContent);
            textView.setText(R.string.reports_attachments_none);

            // Replaces everything in the frame, the list included, with the inflated message view.
            parentView.removeAllViews();
            parentView.addView(view);
        }
    }
}
