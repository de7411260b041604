/*
 * Builds the list view and its tap handler in onViewCreated, while onResume starts a fresh
 * asynchronous request with the stored access token each time the page becomes visible. Each
 * non-null reply, if the fragment is still attached, replaces listOfMessages and sets a new
 * adapter over it, so the tap handler, which indexes that list by row position, reads the rows on
 * screen. A tap copies the message's fields into extras for MessageDetailsActivity.
 */
package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.MessageDetailsActivity;
import aero.inxelo.icarus.adapters.listview.AdapterMessageBoard;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.model.MessageBoard;
import aero.inxelo.icarus.service.MessageBoardService;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's message board entries. A tap opens MessageDetailsActivity; the list is fetched
 * again whenever the fragment resumes, so read and accepted states show on return.
 */
public class MessageBoardFragment extends Fragment {

    private ListView listView;
    /**
     * Replaced wholesale on each reply; until the first arrives no adapter is set and the list has
     * no rows to tap.
     */
    private List<MessageBoard> listOfMessages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            container.removeAllViews();
        }
        return inflater.inflate(R.layout.fragment_message_board, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.menu_messages);

        listView = view.findViewById(R.id.listViewMessageBoard);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                MessageBoard message = listOfMessages.get(position);
                Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
                intent.putExtra("msgId", message.getMessageBoardId());
                intent.putExtra("msgIdSign", message.getMessageBoardIdSign());
                intent.putExtra("title", message.getTitle());
                // A null content or read date is sent as an empty String; title, created and the
                // accepted date are passed as they are and may be null.
                intent.putExtra("content", message.getContent() != null ? message.getContent() : "");
                intent.putExtra("created", message.getCreated());
                intent.putExtra("accepted", message.isAccepted());
                intent.putExtra("dateAccepted", message.getDateAccepted());
                intent.putExtra("dateRead", message.getDateLastRead() != null ? message.getDateLastRead() : "");
                // Author is "name surname", for example name A and surname B give "A B"; without
                // an author the extra is empty.
                intent.putExtra("author", message.getUserAuthor() != null
                        ? message.getUserAuthor().getName() + " " + message.getUserAuthor().getSurname() : "");
                intent.putExtra("msgUserJoinedId", message.getMessageBoardUserJoinedId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new request per resume; if several are in flight, whichever reply arrives last sets
        // the list.
        String accessToken = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("access_token", "");
        MessageBoardService messageBoardService = ApiClient.getApiClient().create(MessageBoardService.class);
        messageBoardService.getAll(accessToken).enqueue(new Callback<ArrayList<MessageBoard>>() {
            @Override
            public void onResponse(Call<ArrayList<MessageBoard>> call, Response<ArrayList<MessageBoard>> response) {
                // Skips a null body and a detached fragment, leaving the previous rows in place.
                if (response.body() != null && getContext() != null) {
                    listOfMessages = response.body();
                    listView.setAdapter(new AdapterMessageBoard(getContext(), R.layout.listview_item_message, listOfMessages));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MessageBoard>> call, Throwable t) {
            }
        });
    }
}
