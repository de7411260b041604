/*
 * Edits the weather, meteorological conditions, runway, aircraft system and flight phase parts of
 * an ASR report held by the host ASRReportActivity. onViewCreated gets the report from the
 * activity, binds the widgets, fills the spinners with their fixed option lists, and then copies
 * the report's current values into the widgets. The Previous and Next buttons call saveData to
 * write the widget values back into the report before asking the activity to change page. When the
 * report is synced, the widgets are disabled and saveData writes nothing, so the page is
 * read-only.
 */
package aero.inxelo.icarus.fragments.asr;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.reports.ASRReportActivity;
import aero.inxelo.icarus.adapters.spinners.SpinnerStringAdapter;
import aero.inxelo.icarus.model.ReportASR;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class ASR2Fragment extends Fragment {
    /**
     * Report obtained from the host activity in onViewCreated; initializeData reads from it and
     * saveData writes to it, so neither may run before the view is created.
     */
    private ReportASR reportASR;

    private Spinner spinnerFlightPhase,spinnerSignificantWX,spinnerRunwayState;
    /**
     * Each option list starts with a null entry at index 0, which stands for "nothing chosen";
     * spinner positions index straight into these lists.
     */
    private List<String> listFlightPhase ,listSignificantWX,listRunway;
    private SpinnerStringAdapter flightPhaseAdapter,signifacantWXAdapter,runwayAdapter;
    private RadioGroup radioGroupASRMetConditions,radioGroupASRSignificantWX,radioGroupASRunwayIncident;

    private EditText editTextTemp,editTextVisibility,editTextQNH,editTextCloud,editTextWind,editTextVMCkmh,editTextRVR,editTextRunwayIncidentVMC;
    private EditText editTextSystemAutopilot,editTextSystemAutothrust,editTextSystemGear,editTextSystemFlap,editTextSystemSlat,editTextSystemSpoilers;

    public ASR2Fragment() {}

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes the fragment is hosted by ASRReportActivity; any other host makes this cast
        // throw.
        reportASR=((ASRReportActivity) getActivity()).getReportASR();

        Button buttonPrevious=view.findViewById(R.id.btnASR2Previous);
        Button buttonNext=view.findViewById(R.id.btnASR2Next);

        radioGroupASRMetConditions=view.findViewById(R.id.radioGroupASRMetConditions);
        radioGroupASRSignificantWX=view.findViewById(R.id.radioGroupASRSignificantWX);
        radioGroupASRunwayIncident=view.findViewById(R.id.radioGroupASRunwayIncident);

        editTextVMCkmh = view.findViewById(R.id.input_asr_VMCkm);
        editTextWind = view.findViewById(R.id.input_asr_Wind);
        editTextVisibility = view.findViewById(R.id.input_asr_visibility);
        editTextCloud = view.findViewById(R.id.input_asr_cloud);
        editTextTemp = view.findViewById(R.id.input_asr_temp);
        editTextQNH = view.findViewById(R.id.input_asr_qnh);
        editTextRunwayIncidentVMC = view.findViewById(R.id.input_asr_runwayIncidentVMCkm);
        editTextRVR = view.findViewById(R.id.input_asr_RVR);

        editTextSystemAutopilot = view.findViewById(R.id.input_asr_system_autopilot);
        editTextSystemAutothrust = view.findViewById(R.id.input_asr_system_autothrust);
        editTextSystemGear = view.findViewById(R.id.input_asr_system_gear);
        editTextSystemFlap = view.findViewById(R.id.input_asr_system_flap);
        editTextSystemSlat = view.findViewById(R.id.input_asr_system_slat);
        editTextSystemSpoilers = view.findViewById(R.id.input_asr_system_spoilers);

        // Both buttons save first so that the report holds the current input before the activity
        // swaps to the neighbouring page.
        buttonPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
                ((ASRReportActivity) getActivity()).setNextFragment(false);
            }
        });
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
                ((ASRReportActivity) getActivity()).setNextFragment(true);
            }
        });

        spinnerFlightPhase=view.findViewById(R.id.spinnerFlightPhase);
        spinnerSignificantWX=view.findViewById(R.id.spinnerSignificantWX);
        spinnerRunwayState=view.findViewById(R.id.spinnerRunwayState);
        // The adapters must exist before initializeData, because it looks up the stored spinner
        // values through them.
        initializeSpinners();
        initializeData();

        // Runs after initializeData so that a synced report is still shown, just not editable.
        if(reportASR.isSynced()) disableElements();
    }

    /**
     * RadioGroup.setEnabled does not pass down to its children, so each radio button inside the
     * three groups is disabled separately by the loop below.
     */
    private void disableElements(){
        radioGroupASRMetConditions.setEnabled(false);
        radioGroupASRSignificantWX.setEnabled(false);
        radioGroupASRunwayIncident.setEnabled(false);
        for (RadioGroup group : new RadioGroup[] {radioGroupASRMetConditions, radioGroupASRSignificantWX, radioGroupASRunwayIncident}) {
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setEnabled(false);
            }
        }

        editTextVMCkmh.setEnabled(false);
        editTextWind.setEnabled(false);
        editTextVisibility.setEnabled(false);
        editTextCloud.setEnabled(false);
        editTextTemp.setEnabled(false);
        editTextQNH.setEnabled(false);
        editTextRunwayIncidentVMC.setEnabled(false);
        editTextRVR.setEnabled(false);
        editTextSystemAutopilot.setEnabled(false);
        editTextSystemAutothrust.setEnabled(false);
        editTextSystemGear.setEnabled(false);
        editTextSystemFlap.setEnabled(false);
        editTextSystemSlat.setEnabled(false);
        editTextSystemSpoilers.setEnabled(false);

        spinnerRunwayState.setEnabled(false);
        spinnerSignificantWX.setEnabled(false);
        spinnerFlightPhase.setEnabled(false);
    }

    /**
     * Copies every widget on this page into the report unless it is synced. Text fields are always
     * written, so an empty field overwrites an earlier value with an empty string.
     */
    public void saveData() {
        if(!reportASR.isSynced()){
            // getCheckedRadioButtonId returns -1 when no button in the group is checked, which the
            // checks below use to leave that report field unchanged.
            int selectedIdMet = radioGroupASRMetConditions.getCheckedRadioButtonId();
            int selectedIdSWX = radioGroupASRSignificantWX.getCheckedRadioButtonId();
            int selectedIdRI = radioGroupASRunwayIncident.getCheckedRadioButtonId();

            if(selectedIdMet>-1){
                // The checked button is found in the fragment's root view, and its visible label,
                // not its id, is what gets stored.
                RadioButton radioButton=getView().findViewById(selectedIdMet);
                reportASR.setMetConditions(radioButton.getText().toString());
            }
            if(selectedIdSWX>-1){
                RadioButton radioButton=getView().findViewById(selectedIdSWX);
                reportASR.setSignificantWxModerate(radioButton.getText().toString());
            }
            if(selectedIdRI>-1){
                RadioButton radioButton=getView().findViewById(selectedIdRI);
                reportASR.setRunwayIncident(radioButton.getText().toString());
            }

            reportASR.setVMCkm(editTextVMCkmh.getText().toString());
            reportASR.setWxActualWind(editTextWind.getText().toString());
            reportASR.setWxActualVisibility(editTextVisibility.getText().toString());
            reportASR.setWxActualCloud(editTextCloud.getText().toString());
            reportASR.setWxActualTemp(editTextTemp.getText().toString());
            reportASR.setWxActualQNH(editTextQNH.getText().toString());
            reportASR.setRunwayStateRvr(editTextRVR.getText().toString());

            reportASR.setSystemAPilot(editTextSystemAutopilot.getText().toString());
            reportASR.setSystemAThrust(editTextSystemAutothrust.getText().toString());
            reportASR.setSystemGear(editTextSystemGear.getText().toString());
            reportASR.setSystemFlap(editTextSystemFlap.getText().toString());
            reportASR.setSystemSlat(editTextSystemSlat.getText().toString());
            reportASR.setSystemSpoilers(editTextSystemSpoilers.getText().toString());

            reportASR.setRunwayIncidentVmcKm(editTextRunwayIncidentVMC.getText().toString());

            // The selected position indexes the same list the adapter shows: position 0 stores
            // null, and position 8 in the flight phase list stores "Cruise".
            String flightPhase = listFlightPhase.get(spinnerFlightPhase.getSelectedItemPosition());
            String significantWX = listSignificantWX.get(spinnerSignificantWX.getSelectedItemPosition());
            String runwayState = listRunway.get(spinnerRunwayState.getSelectedItemPosition());

            reportASR.setFlightPhase(flightPhase);
            reportASR.setSignificantWx(significantWX);
            reportASR.setRunwayState(runwayState);
        }
    }

    /**
     * Pushes the report's stored values into the widgets; radio groups and spinners are only
     * touched when the stored value is non-null, so a new report keeps the layout's defaults.
     */
    private void initializeData(){
        editTextRunwayIncidentVMC.setText(reportASR.getRunwayIncidentVmcKm());
        editTextVMCkmh.setText(reportASR.getVMCkm());
        editTextWind.setText(reportASR.getWxActualWind());
        editTextVisibility.setText(reportASR.getWxActualVisibility());
        editTextCloud.setText(reportASR.getWxActualCloud());
        editTextTemp.setText(reportASR.getWxActualTemp());
        editTextQNH.setText(reportASR.getWxActualQNH());
        editTextRVR.setText(reportASR.getRunwayStateRvr());

        editTextSystemAutopilot.setText(reportASR.getSystemAPilot());
        editTextSystemAutothrust.setText(reportASR.getSystemAThrust());
        editTextSystemGear.setText(reportASR.getSystemGear());
        editTextSystemFlap.setText(reportASR.getSystemFlap());
        editTextSystemSlat.setText(reportASR.getSystemSlat());
        editTextSystemSpoilers.setText(reportASR.getSystemSpoilers());

        if(reportASR.getMetConditions()!=null){
            // Only the exact string "VMC" selects the VMC button; any other non-null value selects
            // IMC. The same two-way rule applies to "Moderate" versus Severe and to the runway
            // incident group.
            if(reportASR.getMetConditions().equals("VMC")) radioGroupASRMetConditions.check(R.id.radioASRMetCondVMC);
            else radioGroupASRMetConditions.check(R.id.radioASRMetCondIMC);
        }

        if(reportASR.getSignificantWxModerate()!=null){
            if(reportASR.getSignificantWxModerate().equals("Moderate")) radioGroupASRSignificantWX.check(R.id.radioASRSignModerate);
            else radioGroupASRSignificantWX.check(R.id.radioASRSignSevere);
        }

        if(reportASR.getRunwayIncident()!=null){
            if(reportASR.getRunwayIncident().equals("VMC")) radioGroupASRunwayIncident.check(R.id.radioASRRunwayIncidentVMC);
            else radioGroupASRunwayIncident.check(R.id.radioASRRunwayIncidentIMC);
        }

        // The stored string is turned back into a spinner position through the adapter, so the
        // value must match an entry of the list built in initializeSpinners.
        if (reportASR.getFlightPhase()!=null) {spinnerFlightPhase.setSelection(flightPhaseAdapter.getPosition(reportASR.getFlightPhase()));}
        if (reportASR.getSignificantWx()!=null) {spinnerSignificantWX.setSelection(signifacantWXAdapter.getPosition(reportASR.getSignificantWx()));}
        if (reportASR.getRunwayState()!=null) {spinnerRunwayState.setSelection(runwayAdapter.getPosition(reportASR.getRunwayState()));}
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Clears whatever views are already in the container before this page is inflated; inflate
        // is called with attachToRoot false, so the fragment framework attaches the returned view
        // itself.
        if (container != null) {
            container.removeAllViews();
        }
        return inflater.inflate(R.layout.fragment_asr2, container, false);
    }

    /**
     * Builds the three fixed option lists and binds each to its spinner. The leading null entry
     * keeps index 0 as the blank choice, so "Parked" is position 1, "Rain" is position 1 and "Dry"
     * is position 1.
     */
    private void initializeSpinners(){
        listFlightPhase= new ArrayList<>();
        listFlightPhase.add(null);
        listFlightPhase.add("Parked");
        listFlightPhase.add("Towing");
        listFlightPhase.add("Push-Back");
        listFlightPhase.add("Taxi-Out");
        listFlightPhase.add("Take-Off");
        listFlightPhase.add("Initial climb");
        listFlightPhase.add("Climb");
        listFlightPhase.add("Cruise");
        listFlightPhase.add("Descent");
        listFlightPhase.add("Holding");
        listFlightPhase.add("Approach");
        listFlightPhase.add("Landing");
        listFlightPhase.add("Taxi-In");

        listSignificantWX = new ArrayList<>();
        listSignificantWX.add(null);
        listSignificantWX.add("Rain");
        listSignificantWX.add("Snow");
        listSignificantWX.add("Icing");
        listSignificantWX.add("Fog");
        listSignificantWX.add("Turbulence");
        listSignificantWX.add("Hail");
        listSignificantWX.add("Standing Water");
        listSignificantWX.add("Windshear");

        listRunway = new ArrayList<>();
        listRunway.add(null);
        listRunway.add("Dry");
        listRunway.add("Wet");
        listRunway.add("Ice");
        listRunway.add("Snow");
        listRunway.add("Slush");
        listRunway.add("Debris");

        // All three spinners share the same item layout; each adapter is kept in a field because
        // initializeData needs it to map stored strings back to positions.
        flightPhaseAdapter=new SpinnerStringAdapter(getContext(), R.layout.spinner_language_item,listFlightPhase);
        signifacantWXAdapter=new SpinnerStringAdapter(getContext(), R.layout.spinner_language_item,listSignificantWX);
        runwayAdapter=new SpinnerStringAdapter(getContext(), R.layout.spinner_language_item,listRunway);

        spinnerFlightPhase.setAdapter(flightPhaseAdapter);
        spinnerSignificantWX.setAdapter(signifacantWXAdapter);
        spinnerRunwayState.setAdapter(runwayAdapter);
    }
}
