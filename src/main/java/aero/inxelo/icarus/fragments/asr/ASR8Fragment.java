/*
 * One ASR form step for a disruptive-passenger case: a switch for whether it was reported as
 * mandatory and a radio group for the cause. Values come from the activity's shared ReportASR on
 * view creation, are written back before Previous or Next moves the activity, and the inputs are
 * disabled once the report is synced.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

public class ASR8Fragment extends Fragment {

    private Switch switchReported;
    private RadioGroup radioGroupASRDisruptive;
    private ReportASR reportASR;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reportASR = ((ASRReportActivity) getActivity()).getReportASR();


        Button buttonPrevious = view.findViewById(R.id.btnASRPrevious);
        Button buttonNext = view.findViewById(R.id.btnASRNext);

        switchReported= view.findViewById(R.id.switchASR_DisruptiveCompleted);
        radioGroupASRDisruptive = view.findViewById(R.id.radioASRDisruptive);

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

        // Filling the inputs comes before the synced check, so locked inputs still show the stored
        // answers.
        initializeData();
        if(reportASR.isSynced()){
            disableElements();
        }
    }

    private void disableElements(){
        switchReported.setEnabled(false);
        radioGroupASRDisruptive.setEnabled(false);
        // Child buttons are disabled one by one because disabling the group does not disable them.
        for (int i = 0; i < radioGroupASRDisruptive.getChildCount(); i++) {
            radioGroupASRDisruptive.getChildAt(i).setEnabled(false);
        }
    }

    public void saveData() {
        if(!reportASR.isSynced()) {
            // The switch state is always written, so an unchecked switch stores false.
            reportASR.setMandatoryReport(switchReported.isChecked());

            int selectedOptionGroupASRRage = radioGroupASRDisruptive.getCheckedRadioButtonId();

            // With no button checked (-1), the cause stored earlier is kept.
            if (selectedOptionGroupASRRage > -1) {
                RadioButton radioButtonASRRage = getView().findViewById(selectedOptionGroupASRRage);
                reportASR.setRageCause(radioButtonASRRage.getText().toString());
            }
        }
    }

    private void initializeData(){
        switchReported.setChecked(reportASR.isMandatoryReport());
        if(reportASR.getRageCause() != null) {
            // Prefix matches on "ALCOHOL", "DRUGS" and "NO SMOKING" pick those buttons; any other
            // non-null cause selects Other.
            if (reportASR.getRageCause().startsWith("ALCOHOL")) {
                radioGroupASRDisruptive.check(R.id.radioASRDisruptiveAlcohol);
            } else if (reportASR.getRageCause().startsWith("DRUGS")) {
                radioGroupASRDisruptive.check(R.id.radioASRDisruptiveDrugs);
            } else if (reportASR.getRageCause().startsWith("NO SMOKING")) {
                radioGroupASRDisruptive.check(R.id.radioASRDisruptiveSmoking);
            }else {
                radioGroupASRDisruptive.check(R.id.radioASRDisruptiveOther);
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
        // Clears leftover views from the container before inflating; the framework attaches the
        // returned view, hence attachToRoot false.
        if (container != null) {
            container.removeAllViews();
        }

        return inflater.inflate(R.layout.fragment_asr8, container, false);
    }
}
