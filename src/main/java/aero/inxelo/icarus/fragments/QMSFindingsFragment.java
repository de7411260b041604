/*
 * Displays a fixed "no findings" message: onViewCreated inflates the shared empty-content layout,
 * sets its text and makes it the only child of the findings frame.
 */
package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class QMSFindingsFragment extends Fragment {

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        FrameLayout frameLayout = rootView.findViewById(R.id.frameLayoutQMSFindings);
        // Inflated with a null parent, so the placeholder gets its layout parameters only when
        // addView attaches it to the frame.
        View none_content = getLayoutInflater().inflate(R.layout.layout_none_content, null);
        TextView tv = none_content.findViewById(R.id.textViewNoContent);
        tv.setText(R.string.qms_no_findings);
        // Clearing first leaves the placeholder as the frame's only child, replacing whatever the
        // inflated layout put there.
        frameLayout.removeAllViews();
        frameLayout.addView(none_content);
    }

    public QMSFindingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_qmsfindings, container, false);
    }
}
