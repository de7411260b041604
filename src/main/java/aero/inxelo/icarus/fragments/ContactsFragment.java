/*
 * Inflates the contacts layout, attaches a tap handler, then starts one asynchronous request for
 * all users with the stored access token. When a non-null list arrives while the fragment is still
 * attached, it replaces listOfUsers and a new adapter is built over that same list, which is what
 * lets the tap handler look a contact up by row position.
 */
package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.ContactsDetailsActivity;
import aero.inxelo.icarus.adapters.listview.AdapterContacts;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.model.User;
import aero.inxelo.icarus.service.UserService;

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
 * Lists the company's users from the server. A tap opens ContactsDetailsActivity with the
 * contact's fields as String extras.
 */
public class ContactsFragment extends Fragment {

    private ListView listView;
    /**
     * Empty until the reply arrives; the adapter and the tap handler must share this list so
     * positions line up.
     */
    private List<User> listOfUsers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views left in the container are removed before inflating; attachToRoot is false because
        // the FragmentManager adds the returned view.
        if (container != null) {
            container.removeAllViews();
        }
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.menu_contacts);

        listView = view.findViewById(R.id.listViewContacts);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Row position equals list index since the adapter shows this very list.
                User user = listOfUsers.get(position);
                Intent intent = new Intent(getActivity(), ContactsDetailsActivity.class);
                intent.putExtra("name", user.getName());
                intent.putExtra("surname", user.getSurname());
                intent.putExtra("email", user.getEmail());
                intent.putExtra("phone1", user.getPhone1());
                intent.putExtra("phone2", user.getPhone2());
                intent.putExtra("imageUrl", user.getImageUrl());
                intent.putExtra("code", user.getCode());
                intent.putExtra("title", user.getTitle());
                startActivity(intent);
            }
        });

        // The request runs once per view creation; the list reloads only if the view is created
        // again.
        String accessToken = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("access_token", "");
        UserService userService = ApiClient.getApiClient().create(UserService.class);
        userService.getAll(accessToken).enqueue(new Callback<ArrayList<User>>() {
            @Override
            public void onResponse(Call<ArrayList<User>> call, Response<ArrayList<User>> response) {
                // getContext() is null once the fragment is detached, so a late reply is dropped
                // rather than building an adapter without a context.
                if (response.body() != null && getContext() != null) {
                    listOfUsers = response.body();
                    listView.setAdapter(new AdapterContacts(getContext(), R.layout.listview_item_contacts, listOfUsers));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<User>> call, Throwable t) {
            }
        });
    }
}
