/*
 * Shows one page of a multi-page ASR report form that covers the ATC and TCAS part of the report,
 * plus two pictures on which the user marks where the other aircraft was. All input is read from
 * and written to the ReportASR object held by ASRReportActivity, so every page edits the same
 * report. onViewCreated binds the views, fills the spinners and copies the report into the
 * widgets. The Previous and Next buttons call saveData before asking the activity to change page.
 * Touching a picture places a marker and stores its position as a percentage of the layout, and
 * one-shot layout listeners redraw stored markers once sizes are known.
 */
package aero.inxelo.icarus.fragments.asr;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.reports.ASRReportActivity;
import aero.inxelo.icarus.adapters.spinners.SpinnerStringAdapter;
import aero.inxelo.icarus.model.ReportASR;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class ASR4Fragment extends Fragment {
    /**
     * Shared with the host activity and the other pages, so values saved here are seen by them. It
     * is set in onViewCreated, so it is null before the view exists.
     */
    private ReportASR reportASR;
    private Switch switchAvoidAction,switchRaFollowed;

    private EditText editTextATCReported,editTextATCInstruction,editTextATCYourCallsign,editTextATCFrequency,editTextATCHeading;
    private EditText editTextATCVerticalDistance,editTextATCHorizontalDistance,editTextATCMinHorizontal,editTextATCMinVertical;
    private EditText editTextATCSquawk,editTextATCVerticalDev,editTextATCOtherType,editTextATCOtherCallsign,editTextATCOtherMarkings;
    private EditText editTextATCOtherLightning;


    private Spinner spinnerSeverity,spinnerTCAS;
    private SpinnerStringAdapter severityAdapter,tcasAdapter;

    private RelativeLayout relativeLayoutAbove,relativeLayoutAstern;
    private ImageView imgAbove,imgAstern;

    /**
     * These are the backing lists for the two spinners. saveData turns a selected position back
     * into a value by indexing these same lists, so their order must match what the adapters show.
     */
    private List<String>listOfSeverity,listTCAS;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast throws ClassCastException if the host is not an ASRReportActivity.
        reportASR = ((ASRReportActivity) getActivity()).getReportASR();

        Button btnPrevious = view.findViewById(R.id.btnASRPrevious);
        Button btnNext = view.findViewById(R.id.btnASRNext);
        imgAbove = view.findViewById(R.id.imgASRatcAbove);
        imgAstern = view.findViewById(R.id.imgASRatcAstern);
        relativeLayoutAbove = view.findViewById(R.id.layoutASR_ATCAbove);
        relativeLayoutAstern = view.findViewById(R.id.layoutASR_ATCAstern);

        editTextATCReported = view.findViewById(R.id.input_asr_reportedToUnit);
        editTextATCInstruction = view.findViewById(R.id.input_asr_atcInstruction);
        editTextATCYourCallsign = view.findViewById(R.id.input_asr_atc_callsign);
        editTextATCFrequency = view.findViewById(R.id.input_asr_atc_frequency);
        editTextATCHeading = view.findViewById(R.id.input_asr_atc_heading);

        editTextATCVerticalDistance = view.findViewById(R.id.input_asr_tcas_verticalDistance);
        editTextATCHorizontalDistance = view.findViewById(R.id.input_asr_tcas_horizontalDistance);
        editTextATCMinHorizontal = view.findViewById(R.id.input_asr_tcas_minHorizontal);
        editTextATCMinVertical = view.findViewById(R.id.input_asr_tcas_minVertical);
        editTextATCSquawk = view.findViewById(R.id.input_asr_tcas_squawk);
        editTextATCVerticalDev = view.findViewById(R.id.input_asr_tcas_verticalDev);
        editTextATCOtherType = view.findViewById(R.id.input_asr_tcas_otherType);
        editTextATCOtherCallsign = view.findViewById(R.id.input_asr_tcas_otherCallsign);
        editTextATCOtherMarkings = view.findViewById(R.id.input_asr_tcas_otherMarkings);
        editTextATCOtherLightning = view.findViewById(R.id.input_asr_tcas_otherLightning);

        spinnerSeverity = view.findViewById(R.id.spinnerASRSeverityRiskATC);
        spinnerTCAS = view.findViewById(R.id.spinnerASR_TCASAlert);

        switchRaFollowed = view.findViewById(R.id.switchASR_ATCraFollowed);
        switchAvoidAction = view.findViewById(R.id.switchASR_ATCAvoidingAction);

        // This must run before initializeData, which looks up the stored spinner values in the
        // adapters created here.
        initializeSpinners();


        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is written into the shared report before the activity is asked to change
                // page. false is passed for Previous and true for Next.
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

        relativeLayoutAbove.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the initial press places a marker. Move and release events of the same
                // gesture are ignored.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int width = imgAbove.getMeasuredWidth();
                    int height = imgAbove.getMeasuredHeight();
                    // The coordinates are relative to the touched layout, in pixels, truncated to
                    // whole pixels.
                    int touchedX = (int) motionEvent.getX();
                    int touchedY = (int) motionEvent.getY();


                    // A touch is accepted only inside a box the size of the picture, measured from
                    // the layout's top-left corner. A touch beyond the picture's right or bottom
                    // edge places nothing.
                    if ((touchedX <= width) && (touchedY <= height)) {

                        ViewGroup parent = (ViewGroup) view;
                        // Child 0 is taken to be the picture and child 1 the previous marker, so
                        // removing index 1 keeps at most one marker on screen.
                        if (parent.getChildCount() > 1) {
                            parent.removeViewAt(1);
                        }
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ImageView touchedPoint = new ImageView(getContext());
                        // The margins put the marker's top-left corner at the touch point.
                        params.setMargins(touchedX, touchedY, 0, 0);
                        touchedPoint.setLayoutParams(params);
                        touchedPoint.setImageDrawable(getResources().getDrawable(R.drawable.atc_above_plane));
                        parent.addView(touchedPoint);

                        // The base of the percentage is the layout's size, not the picture's
                        // measured size.
                        int viewHeight = view.getHeight();
                        int viewWidth = view.getWidth();

                        // Position is stored as a percentage of the layout size
                        double widthValue = ((double) touchedX / viewWidth) * 100.0;
                        double heightValue = ((double) touchedY / viewHeight) * 100.0;

                        // Example: a touch at x=150 in a 600-pixel-wide layout stores 25.0, so the
                        // marker can be redrawn at the same relative spot on a screen of another
                        // size.
                        reportASR.setAboveX(widthValue);
                        reportASR.setAboveY(heightValue);

                    }

                }
                // Returning false leaves the event unconsumed, so the layout's own touch handling
                // still runs.
                return false;
            }
        });


        // This works the same way as the handler above, but for the astern picture: it writes the
        // astern coordinates and uses the astern marker drawable.
        relativeLayoutAstern.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int width = imgAstern.getMeasuredWidth();
                    int height = imgAstern.getMeasuredHeight();
                    int touchedX = (int) motionEvent.getX();
                    int touchedY = (int) motionEvent.getY();


                    if ((touchedX <= width) && (touchedY <= height)) {

                        ViewGroup parent = (ViewGroup) view;
                        if (parent.getChildCount() > 1) {
                            parent.removeViewAt(1);
                        }
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ImageView touchedPoint = new ImageView(getContext());
                        params.setMargins(touchedX, touchedY, 0, 0);
                        touchedPoint.setLayoutParams(params);
                        touchedPoint.setImageDrawable(getResources().getDrawable(R.drawable.atc_astern_plane));
                        parent.addView(touchedPoint);

                        int viewHeight = view.getHeight();
                        int viewWidth = view.getWidth();

                        // Position is stored as a percentage of the layout size
                        double widthValue = ((double) touchedX / viewWidth) * 100.0;
                        double heightValue = ((double) touchedY / viewHeight) * 100.0;

                        reportASR.setAsternX(widthValue);
                        reportASR.setAsternY(heightValue);

                    }

                }
                return false;
            }
        });

        // The widgets are filled before they are disabled, so a synced report is still shown, just
        // not editable.
        initializeData();
        if(reportASR.isSynced()){disableElements();}

        // Restore the saved markers once the layouts have been measured
        ViewTreeObserver aboveObserver = imgAbove.getViewTreeObserver();
        aboveObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Both coordinates must be present. A report with no stored marker draws nothing.
                if(reportASR.getAboveX()!=null) {
                    if(reportASR.getAboveY()!=null) {
                        int height = relativeLayoutAbove.getHeight();
                        double width = relativeLayoutAbove.getWidth();
                        double transX = reportASR.getAboveX();
                        double transY = reportASR.getAboveY();

                        // This converts the stored percentage back to pixels of the current
                        // layout. For example, 25.0 in a 400-pixel-high layout gives a top margin
                        // of 100.
                        height = (int) (height * transY / 100);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ImageView touchedPoint = new ImageView(getContext());
                        params.setMargins((int) (width * transX / 100), height, 0, 0);
                        touchedPoint.setLayoutParams(params);
                        touchedPoint.setImageDrawable(getResources().getDrawable(R.drawable.atc_above_plane));
                        relativeLayoutAbove.addView(touchedPoint);
                    }
                }
                // Removing the listener after the first pass keeps later layout passes from adding
                // the same marker again.
                aboveObserver.removeGlobalOnLayoutListener(this);
            }
        });

        ViewTreeObserver asternObserver = imgAstern.getViewTreeObserver();
        // This mirrors the above-picture restore for the astern layout, using the astern
        // coordinates and drawable.
        asternObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(reportASR.getAsternX()!=null) {
                    if(reportASR.getAsternY()!=null) {
                        int height = relativeLayoutAstern.getHeight();
                        double width = relativeLayoutAstern.getWidth();
                        double transX = reportASR.getAsternX();
                        double transY = reportASR.getAsternY();

                        height = (int) (height * transY / 100);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ImageView touchedPoint = new ImageView(getContext());
                        params.setMargins((int) (width * transX / 100), height, 0, 0);
                        touchedPoint.setLayoutParams(params);
                        touchedPoint.setImageDrawable(getResources().getDrawable(R.drawable.atc_astern_plane));
                        relativeLayoutAstern.addView(touchedPoint);
                    }
                }
                asternObserver.removeGlobalOnLayoutListener(this);
            }
        });
    }


    /**
     * Makes every input on this page read-only, including both marker layouts. It is called only
     * when the report is synced.
     */
    private void disableElements(){
        editTextATCReported.setEnabled(false);
        editTextATCInstruction.setEnabled(false);
        editTextATCYourCallsign.setEnabled(false);
        editTextATCFrequency.setEnabled(false);
        editTextATCHeading.setEnabled(false);

        editTextATCVerticalDistance.setEnabled(false);
        editTextATCHorizontalDistance.setEnabled(false);
        editTextATCMinHorizontal.setEnabled(false);
        editTextATCMinVertical.setEnabled(false);
        editTextATCSquawk.setEnabled(false);
        editTextATCVerticalDev.setEnabled(false);
        editTextATCOtherType.setEnabled(false);
        editTextATCOtherCallsign.setEnabled(false);
        editTextATCOtherMarkings.setEnabled(false);
        editTextATCOtherLightning.setEnabled(false);

        spinnerSeverity.setEnabled(false);
        spinnerTCAS.setEnabled(false);

        switchRaFollowed.setEnabled(false);
        switchAvoidAction.setEnabled(false);
        imgAbove.setEnabled(false);
        imgAstern.setEnabled(false);
        // A disabled view's touch listener is not called, so no marker can be placed.
        relativeLayoutAbove.setEnabled(false);
        relativeLayoutAstern.setEnabled(false);

    }

    /**
     * Copies the widgets into the shared report. A synced report is left untouched. Marker
     * positions are not written here, because the touch handlers store them as soon as a marker is
     * placed.
     */
    public void saveData(){

        if(!reportASR.isSynced()) {
            reportASR.setAvoidingActionTaken(switchAvoidAction.isChecked());
            reportASR.setRafollowed(switchRaFollowed.isChecked());

            reportASR.setReportedToATC(editTextATCReported.getText().toString());
            reportASR.setAtcInstructionIssued(editTextATCInstruction.getText().toString());
            reportASR.setCallSign(editTextATCYourCallsign.getText().toString());
            reportASR.setFrequencyInUse(editTextATCFrequency.getText().toString());
            reportASR.setHeading(editTextATCHeading.getText().toString());

            reportASR.setMinVerticalSeparationFT(editTextATCMinVertical.getText().toString());
            reportASR.setMinHorizontalSeparationMNM(editTextATCMinHorizontal.getText().toString());
            reportASR.setSquawk(editTextATCSquawk.getText().toString());
            reportASR.setVerticalDeviationRA(editTextATCVerticalDev.getText().toString());
            reportASR.setOtherAircraftType(editTextATCOtherType.getText().toString());
            reportASR.setOtherAircraftCallSignRegistration(editTextATCOtherCallsign.getText().toString());
            reportASR.setOtherAircraftMarkingsColour(editTextATCOtherMarkings.getText().toString());
            reportASR.setOtherAircraftLighting(editTextATCOtherLightning.getText().toString());

            // Position 0 holds null, so an untouched spinner stores null. For example, position 2
            // of the severity list stores MEDIUM.
            String severity = listOfSeverity.get(spinnerSeverity.getSelectedItemPosition());
            String tcas = listTCAS.get(spinnerTCAS.getSelectedItemPosition());


            reportASR.setSeverityOfRisk(severity);
            reportASR.setTcasAlert(tcas);
        }
    }


    /**
     * Copies the report into the widgets. Switches and texts are set unconditionally, while a
     * spinner keeps its first, empty entry when the stored value is null.
     */
    private void initializeData(){

        switchAvoidAction.setChecked(reportASR.isAvoidingActionTaken());
        switchRaFollowed.setChecked(reportASR.isRafollowed());

        editTextATCReported.setText(reportASR.getReportedToATC());
        editTextATCInstruction.setText(reportASR.getAtcInstructionIssued());
        editTextATCYourCallsign.setText(reportASR.getCallSign());
        editTextATCHeading.setText(reportASR.getHeading());
        editTextATCMinVertical.setText(reportASR.getMinVerticalSeparationFT());
        editTextATCMinHorizontal.setText(reportASR.getMinHorizontalSeparationMNM());
        editTextATCSquawk.setText(reportASR.getSquawk());
        editTextATCOtherCallsign.setText(reportASR.getOtherAircraftCallSignRegistration());
        editTextATCOtherLightning.setText(reportASR.getOtherAircraftLighting());
        editTextATCOtherMarkings.setText(reportASR.getOtherAircraftMarkingsColour());
        editTextATCOtherType.setText(reportASR.getOtherAircraftType());
        editTextATCVerticalDev.setText(reportASR.getVerticalDeviationRA());
        editTextATCFrequency.setText(reportASR.getFrequencyInUse());

        if(reportASR.getSeverityOfRisk()!=null) {
            // The stored string is matched against the adapter's list to find the position to
            // select.
            int severityPosition = severityAdapter.getPosition(reportASR.getSeverityOfRisk());
            spinnerSeverity.setSelection(severityPosition);
        }
        if(reportASR.getTcasAlert()!=null) {
            int tcasPosition = tcasAdapter.getPosition(reportASR.getTcasAlert());
            spinnerTCAS.setSelection(tcasPosition);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Clears whatever the container already holds before this page is inflated. attachToRoot
        // is false because the fragment manager attaches the returned view itself.
        if (container != null) {
            container.removeAllViews();
        }
        return inflater.inflate(R.layout.fragment_asr4, container, false);
    }

    private void initializeSpinners(){

        // A null first entry stands for no selection, so spinner positions line up with the list
        // indices that saveData reads.
        listOfSeverity=new ArrayList<>();
        listOfSeverity.add(null);
        listOfSeverity.add("LOW");
        listOfSeverity.add("MEDIUM");
        listOfSeverity.add("HIGH");

        listTCAS=new ArrayList<>();
        listTCAS.add(null);
        listTCAS.add("NONE");
        listTCAS.add("RA");
        listTCAS.add("TA");


        severityAdapter= new SpinnerStringAdapter(getContext(), R.layout.spinner_language_item,listOfSeverity);
        tcasAdapter= new SpinnerStringAdapter(getContext(), R.layout.spinner_language_item,listTCAS);

        spinnerSeverity.setAdapter(severityAdapter);
        spinnerTCAS.setAdapter(tcasAdapter);

    }

    /**
     * Maps the drawable's bounds through the ImageView's image matrix, giving the rectangle the
     * picture occupies in the view's content area after scaling. It returns an empty rectangle
     * when the view has no drawable.
     */
    public static RectF getImageBounds(ImageView imageView) {
        RectF result = new RectF();
        Drawable d = imageView.getDrawable();
        if (d != null) {
            imageView.getImageMatrix().mapRect(result, new RectF(d.getBounds()));
        }
        return result;
    }



}
