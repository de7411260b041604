/*
 * One ASR form step for a GPWS warning: a warning-cycles text field and a radio group for how the
 * warning was judged. Like the other steps, it loads values from the activity's shared ReportASR
 * when the view is created, saves them back before Previous or Next asks the activity to switch
 * steps, and becomes read-only once the report is synced.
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

public class ASR7Fragment extends Fragment {

    private EditText editTextWarningCycles;
    private RadioGroup radioGroupASRGPWS;
    private ReportASR reportASR;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reportASR = ((ASRReportActivity) getActivity()).getReportASR();

        Button buttonPrevious = view.findViewById(R.id.btnASRPrevious);
        Button buttonNext = view.findViewById(R.id.btnASRNext);


        editTextWarningCycles = view.findViewById(R.id.input_asr_gpws_warningCycles);
        radioGroupASRGPWS = view.findViewById(R.id.radioASRGPWSWarning);

        buttonPrevious.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveData();
                ((ASRReportActivity) getActivity()).setNextFragment(false);
            }
        });

        buttonNext.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveData();
                ((ASRReportActivity) getActivity()).setNextFragment(true);
            }
        });

        // Called after the views are bound and before the synced check, so a synced report is
        // shown filled in but locked.
        initializeData();
        if(reportASR.isSynced()){
            disableElements();
        }
    }


    private void disableElements(){
        editTextWarningCycles.setEnabled(false);
        radioGroupASRGPWS.setEnabled(false);
        // The group's own setEnabled does not reach its buttons, so each child is disabled
        // separately.
        for (int i = 0; i < radioGroupASRGPWS.getChildCount(); i++) {
            radioGroupASRGPWS.getChildAt(i).setEnabled(false);
        }
    }

    public void saveData() {
        if(!reportASR.isSynced()) {
            reportASR.setWarningCycles(editTextWarningCycles.getText().toString());

            // A result of -1 means no button is checked; the stored value is then kept.
            int selectedOptionGroupASRGPWS = radioGroupASRGPWS.getCheckedRadioButtonId();

            if (selectedOptionGroupASRGPWS > -1) {
                RadioButton radioButtonASRGPWS = getView().findViewById(selectedOptionGroupASRGPWS);
                // The button label is saved verbatim; initializeData recognises it only by its
                // leading word.
                reportASR.setWarningConsidered(radioButtonASRGPWS.getText().toString());
            }
        }
    }

    private void initializeData(){
        editTextWarningCycles.setText(reportASR.getWarningCycles());
        if(reportASR.getWarningConsidered() != null) {
            // Matching uses startsWith, so any label beginning "FALSE", "NUISANCE", "GENUINE" or
            // "NO." selects that button, and any other non-null value selects the Displayed
            // button.
            if (reportASR.getWarningConsidered().startsWith("FALSE")) {
                radioGroupASRGPWS.check(R.id.radioASRGPWSFalse);
            } else if (reportASR.getWarningConsidered().startsWith("NUISANCE")) {
                radioGroupASRGPWS.check(R.id.radioASRGPWSNuisance);
            } else if (reportASR.getWarningConsidered().startsWith("GENUINE")) {
                radioGroupASRGPWS.check(R.id.radioASRGPWSGenuine);
            } else if (reportASR.getWarningConsidered().startsWith("NO.")) {
                radioGroupASRGPWS.check(R.id.radioASRGPWSCycles);
            } else {
                radioGroupASRGPWS.check(R.id.radioASRGPWSDisplayed);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Clears views left in the container so this layout is the only one shown.
        if (container != null) {
            container.removeAllViews();
        }

        return inflater.inflate(R.layout.fragment_asr7, container, false);
    }
}
