/*
 * Shows one step of the ASR report form for bird-strike details: three text fields and three radio
 * groups that read from and write to the ReportASR object held by ASRReportActivity. onViewCreated
 * binds the views, fills them from the report through initializeData, and wires Previous and Next
 * so that saveData copies the inputs back into the report before the activity is told which way to
 * move. Once the report is synced, the inputs are disabled and saveData leaves the report
 * unchanged, so the screen becomes read-only.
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

public class ASR6Fragment extends Fragment {

    private EditText editTextBirdType;
    private EditText editTextLocation;
    private EditText editTextImpact;
    private EditText editTextDescription;
    private EditText editTextSuggestions;
    private EditText editTextTitle;

    private RadioGroup radioGroupASRBirdSeen;
    private RadioGroup radioGroupASRBirdStruck;
    private RadioGroup radioGroupASRBirdTime;

    /**
     * Shared with the activity and the other ASR steps; this fragment only reads and updates it.
     */
    private ReportASR reportASR;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched first because initializeData and the synced check below both read it; the cast
        // assumes the host is ASRReportActivity.
        reportASR = ((ASRReportActivity) getActivity()).getReportASR();

        Button buttonPrevious = view.findViewById(R.id.btnASRPrevious);
        Button buttonNext = view.findViewById(R.id.btnASRNext);


        editTextBirdType = view.findViewById(R.id.input_asr_bird_type);
        editTextLocation = view.findViewById(R.id.input_asr_bird_location);
        editTextImpact = view.findViewById(R.id.input_asr_bird_impact);
        radioGroupASRBirdSeen = view.findViewById(R.id.radioGroupASRBirdSeen);
        radioGroupASRBirdStruck= view.findViewById(R.id.radioGroupASRBirdStruck);
        radioGroupASRBirdTime= view.findViewById(R.id.radioGroupASRBirdTime);

        buttonPrevious.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saving before navigation keeps the entries from being lost when the next step's
                // view replaces this one.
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

        // Runs only after every view is bound, since it writes into each of them.
        initializeData();
        if(reportASR.isSynced()){
            disableElements();
        }
    }


    /**
     * Disables every input so a synced report can be viewed but not edited.
     */
    private void disableElements(){
        editTextBirdType.setEnabled(false);
        editTextLocation.setEnabled(false);
        editTextImpact.setEnabled(false);
        radioGroupASRBirdSeen.setEnabled(false);
        radioGroupASRBirdStruck.setEnabled(false);
        radioGroupASRBirdTime.setEnabled(false);
        // RadioGroup.setEnabled does not pass down to its buttons, so each child button is
        // disabled on its own.
        for (RadioGroup group : new RadioGroup[] {radioGroupASRBirdSeen, radioGroupASRBirdStruck, radioGroupASRBirdTime}) {
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setEnabled(false);
            }
        }
    }

    /**
     * Writes the current inputs into the report unless it is synced. Text fields are always
     * copied, even when empty.
     */
    public void saveData() {
        if(!reportASR.isSynced()) {
            reportASR.setBirdStrikeBirdType(editTextBirdType.getText().toString());
            reportASR.setBirdStrikeLocation(editTextLocation.getText().toString());
            reportASR.setBirdStrikeDescribe(editTextImpact.getText().toString());

            int selectedOptionGroupASRBirdSeen = radioGroupASRBirdSeen.getCheckedRadioButtonId();
            int selectedOptionGroupASRBirdStruck = radioGroupASRBirdStruck.getCheckedRadioButtonId();
            int selectedOptionGroupASRBirdTime = radioGroupASRBirdTime.getCheckedRadioButtonId();

            // getCheckedRadioButtonId returns -1 when nothing is checked, so an unanswered group
            // keeps whatever value the report already held.
            if (selectedOptionGroupASRBirdSeen > -1) {
                // The stored value is the checked button's visible label, which initializeData
                // later matches against fixed strings.
                RadioButton radioButtonASRBirdSeen = getView().findViewById(selectedOptionGroupASRBirdSeen);
                reportASR.setNumberSeen(radioButtonASRBirdSeen.getText().toString());
            }

            if (selectedOptionGroupASRBirdStruck > -1) {
                RadioButton radioButtonASRBirdStruck = getView().findViewById(selectedOptionGroupASRBirdStruck);
                reportASR.setNumberStruck(radioButtonASRBirdStruck.getText().toString());
            }

            if (selectedOptionGroupASRBirdTime > -1) {
                RadioButton radioButtonASRBirdTime = getView().findViewById(selectedOptionGroupASRBirdTime);
                reportASR.setBirdStrikeTime(radioButtonASRBirdTime.getText().toString());
            }
        }
    }



    /**
     * Restores the inputs from the report; each radio group is only touched when its value is
     * non-null.
     */
    private void initializeData(){
        editTextBirdType.setText(reportASR.getBirdStrikeBirdType());
        editTextLocation.setText(reportASR.getBirdStrikeLocation());
        editTextImpact.setText(reportASR.getBirdStrikeDescribe());

        if(reportASR.getNumberSeen() != null) {
            // Labels are matched exactly: "2-10" checks the 2 button, "11-100" the 11 button, and
            // any other non-null text checks the More button.
            if (reportASR.getNumberSeen().equals("2-10")) {
                radioGroupASRBirdSeen.check(R.id.radioASRBirdSeen2);

            } else if (reportASR.getNumberSeen().equals("11-100")) {
                radioGroupASRBirdSeen.check(R.id.radioASRBirdSeen11);
            } else {
                radioGroupASRBirdSeen.check(R.id.radioASRBirdSeenMore);
            }
        }

        if(reportASR.getNumberStruck() != null) {
            if (reportASR.getNumberStruck().equals("2-10")) {
                radioGroupASRBirdStruck.check(R.id.radioASRBirdStruck2);

            } else if (reportASR.getNumberStruck().equals("11-100")) {
                radioGroupASRBirdStruck.check(R.id.radioASRBirdStruck11);
            } else {
                radioGroupASRBirdStruck.check(R.id.radioASRBirdStruckMore);
            }
        }
        if(reportASR.getBirdStrikeTime() != null) {
            // "Dawn", "Day" and "Night" select their own buttons; every other non-null value falls
            // through to Dusk.
            if (reportASR.getBirdStrikeTime().equals("Dawn")) {
                radioGroupASRBirdTime.check(R.id.radioASRBirdDawn);
            } else if (reportASR.getBirdStrikeTime().equals("Day")) {
                radioGroupASRBirdTime.check(R.id.radioASRBirdDay);
            } else if (reportASR.getBirdStrikeTime().equals("Night")) {
                radioGroupASRBirdTime.check(R.id.radioASRBirdNight);
            } else {
                radioGroupASRBirdTime.check(R.id.radioASRBirdDusk);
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
        // Views already in the container are cleared so only this step's layout remains;
        // attachToRoot is false because the fragment framework adds the returned view itself.
        if (container != null) {
            container.removeAllViews();
        }

        return inflater.inflate(R.layout.fragment_asr6, container, false);
    }
}
