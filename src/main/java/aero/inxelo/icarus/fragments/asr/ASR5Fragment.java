/*
 * Shows the wake-turbulence page of the same multi-page ASR report form, reading and writing the
 * ReportASR held by ASRReportActivity. onViewCreated binds eleven text fields and four switches
 * and copies the report into them; for a synced report it then disables them. The Previous and
 * Next buttons call saveData before asking the activity to change page, and saveData writes
 * nothing back while the report is synced.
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
import android.widget.Switch;

import androidx.fragment.app.Fragment;

public class ASR5Fragment extends Fragment {

    /**
     * Shared with the activity and the other pages, so values saved here are seen by them. It is
     * set in onViewCreated, so it is null before the view exists.
     */
    private ReportASR reportASR;

    private EditText editTextHeading,editTextGlideslope,editTextGlideslopeCenterline,editTextChangeAltitude,editTextPitch;
    private EditText editTextRoll,editTextYaw,editTextDeg,editTextSuspect,editTextVerticalAcc,editTextPrecedingAircraft;

    private Switch switchTurning,switchBuffet,switchStick,switchAware;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast throws ClassCastException if the host is not an ASRReportActivity.
        reportASR = ((ASRReportActivity) getActivity()).getReportASR();

        Button btnPrevious = view.findViewById(R.id.btnASRPrevious);
        Button btnNext = view.findViewById(R.id.btnASRNext);

        editTextHeading = view.findViewById(R.id.input_asr_wake_heading);
        editTextGlideslope = view.findViewById(R.id.input_asr_wake_glideslopePosition);
        editTextGlideslopeCenterline = view.findViewById(R.id.input_asr_wake_glideslopeCenterline);
        editTextChangeAltitude = view.findViewById(R.id.input_asr_wake_altitude);
        editTextPitch = view.findViewById(R.id.input_asr_wake_pitch);
        editTextRoll = view.findViewById(R.id.input_asr_wake_roll);
        editTextYaw = view.findViewById(R.id.input_asr_wake_yaw);
        editTextDeg = view.findViewById(R.id.input_asr_wake_degree);
        editTextSuspect = view.findViewById(R.id.input_asr_wake_suspect);
        editTextVerticalAcc = view.findViewById(R.id.input_asr_wake_verticalAcc);
        editTextPrecedingAircraft = view.findViewById(R.id.input_asr_wake_precedingAircraft);

        switchTurning = view.findViewById(R.id.switchASR_WakeTurnin);
        switchBuffet = view.findViewById(R.id.switchASR_WakeBuffet);
        switchStick = view.findViewById(R.id.switchASR_WakeStick);
        switchAware = view.findViewById(R.id.switchASR_WakeAware);


        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input goes into the shared report before the activity changes page. false steps
                // back and true steps forward.
                saveData();
                ((ASRReportActivity)getActivity()).setNextFragment(false);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
                ((ASRReportActivity)getActivity()).setNextFragment(true);
            }
        });


        // The fields are filled before they are disabled, so a synced report stays visible but
        // read-only.
        initializeData();
        if(reportASR.isSynced()){disableElements();}

    }

    /**
     * Disables every text field and switch on this page. It is called only when the report is
     * synced.
     */
    private void disableElements(){
        editTextHeading.setEnabled(false);
        editTextGlideslope.setEnabled(false);
        editTextGlideslopeCenterline.setEnabled(false);
        editTextChangeAltitude.setEnabled(false);
        editTextPitch.setEnabled(false);
        editTextRoll.setEnabled(false);
        editTextYaw.setEnabled(false);
        editTextDeg.setEnabled(false);
        editTextSuspect.setEnabled(false);
        editTextVerticalAcc.setEnabled(false);
        editTextPrecedingAircraft.setEnabled(false);

        switchTurning.setEnabled(false);
        switchBuffet.setEnabled(false);
        switchStick.setEnabled(false);
        switchAware.setEnabled(false);
    }

    /**
     * Copies each text field into the report as a string, with empty fields passed as empty
     * strings, and each switch as a boolean. The whole copy is skipped for a synced report, so its
     * stored values stay as they were.
     */
    public void saveData(){

        if(!reportASR.isSynced()) {
            reportASR.setWakeTurbulenceHeading(editTextHeading.getText().toString());
            reportASR.setWakeTurbulenceGlideslope(editTextGlideslope.getText().toString());
            reportASR.setWakeTurbulenceCenterline(editTextGlideslopeCenterline.getText().toString());

            reportASR.setChangeInAltitudeFt(editTextChangeAltitude.getText().toString());
            reportASR.setChangeInAttitudePitch(editTextPitch.getText().toString());
            reportASR.setChangeInAttitudeRoll(editTextRoll.getText().toString());
            reportASR.setChangeInAttitudeYaw(editTextYaw.getText().toString());
            reportASR.setChangeInAttitudeDeg(editTextDeg.getText().toString());

            reportASR.setWakeTurbulenceSespect(editTextSuspect.getText().toString());
            reportASR.setWakeTurbulenceVerticalAcc(editTextVerticalAcc.getText().toString());
            reportASR.setWakeTurbulencePreAircraft(editTextPrecedingAircraft.getText().toString());

            reportASR.setWakeTurbulenceTurning(switchTurning.isChecked());
            reportASR.setWakeTurbulenceBuffet(switchBuffet.isChecked());
            reportASR.setWakeTurbulenceStickShake(switchStick.isChecked());
            reportASR.setWakeTurbulenceOtherAC(switchAware.isChecked());

        }
    }

    /**
     * Mirrors saveData in the other direction. It runs on every view creation, so returning to
     * this page shows what was last saved into the shared report.
     */
    private void initializeData(){

        editTextHeading.setText(reportASR.getWakeTurbulenceHeading());
        editTextGlideslope.setText(reportASR.getWakeTurbulenceGlideslope());
        editTextGlideslopeCenterline.setText(reportASR.getWakeTurbulenceCenterline());

        editTextChangeAltitude.setText(reportASR.getChangeInAltitudeFt());
        editTextPitch.setText(reportASR.getChangeInAttitudePitch());
        editTextRoll.setText(reportASR.getChangeInAttitudeRoll());
        editTextYaw.setText(reportASR.getChangeInAttitudeYaw());
        editTextDeg.setText(reportASR.getChangeInAttitudeDeg());

        editTextSuspect.setText(reportASR.getWakeTurbulenceSespect());
        editTextVerticalAcc.setText(reportASR.getWakeTurbulenceVerticalAcc());
        editTextPrecedingAircraft.setText(reportASR.getWakeTurbulencePreAircraft());

        switchAware.setChecked(reportASR.isWakeTurbulenceOtherAC());
        switchBuffet.setChecked(reportASR.isWakeTurbulenceBuffet());
        switchTurning.setChecked(reportASR.isWakeTurbulenceTurning());
        switchStick.setChecked(reportASR.isWakeTurbulenceStickShake());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Removes whatever the container currently holds before this page's layout is inflated.
        // attachToRoot is false because the fragment manager attaches the returned view.
        if (container != null) {
            container.removeAllViews();
        }
        return inflater.inflate(R.layout.fragment_asr5, container, false);
    }
}
