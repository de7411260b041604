/*
 * Entry screen for the QMS section that sets the activity title and reads the stored access token
 * from default shared preferences. Its two buttons each start QMSActivity, passing "AUDITS" or
 * "INSPECTIONS" under the "type" extra.
 */
package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.QMSActivity;
import aero.inxelo.icarus.adapters.listview.AdapterQMS;
import aero.inxelo.icarus.model.Audit;
import aero.inxelo.icarus.service.AuditService;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.List;

public class QMSFragment extends Fragment {

    private String accessToken;
    AdapterQMS adapterQMS;
    AuditService auditService;

    List<Audit> listOfAudits;

    ListView listViewQMS;

    private FrameLayout parentView;

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        getActivity().setTitle(R.string.menu_qms);

        // An empty string is the fallback when no "access_token" preference is stored.
        accessToken = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("access_token", "");

        parentView = rootView.findViewById(R.id.frameLayoutQMS);
        Button btnAudits = rootView.findViewById(R.id.btnQMSAudits);
        Button btnInspections = rootView.findViewById(R.id.btnQMSInspections);
        btnAudits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), QMSActivity.class);
                // This string is the only difference between the two buttons' intents; the started
                // activity receives it as its "type" extra.
                intent.putExtra("type", "AUDITS");
                getActivity().startActivity(intent);
            }
        });

        btnInspections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), QMSActivity.class);
                intent.putExtra("type", "INSPECTIONS");
                getActivity().startActivity(intent);

            }
        });
    }

    public QMSFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (container != null) {
            // Removes every view already in the container before inflating, so this layout is not
            // stacked over earlier content. Inflate still uses attachToRoot false, leaving the
            // fragment manager to add the returned view.
            container.removeAllViews();
        }
        return inflater.inflate(R.layout.fragment_qm, container, false);
    }
}
