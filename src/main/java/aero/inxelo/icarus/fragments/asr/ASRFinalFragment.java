/*
 * Last ASR form step: Previous returns to the earlier step and Submit asks ASRReportActivity to
 * send the report to the server. Unlike the other steps it has no inputs, so nothing is saved
 * before moving back. For a synced report the Submit button is hidden.
 */
package aero.inxelo.icarus.fragments.asr;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.reports.ASRReportActivity;
import aero.inxelo.icarus.model.ReportASR;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

public class ASRFinalFragment extends Fragment {

    private Button asrSubmit;
    private ReportASR reportASR;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button buttonPrevious = view.findViewById(R.id.btnASRPrevious);
        asrSubmit = view.findViewById(R.id.btnASRSubmit);

        // Read after the buttons are bound; only its synced flag is used here.
        reportASR = ((ASRReportActivity) getActivity()).getReportASR();

        buttonPrevious.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ASRReportActivity) getActivity()).setNextFragment(false);
            }
        });

        asrSubmit.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ASRReportActivity) getActivity()).submitToServer();
            }
        });
        if(reportASR.isSynced()){
            disableElements();
        }
    }
    private void disableElements(){
        // INVISIBLE hides the button but keeps its layout space, so the rest of the screen does
        // not shift.
        asrSubmit.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container != null) {
            container.removeAllViews();
        }

        return inflater.inflate(R.layout.fragment_asrfinal, container, false);
    }
}
