/*
 * Drives the first page of a multi-step ASR report by binding crew, flight, altitude, speed,
 * weight and date inputs, eight event checkboxes and four spinners to the ReportASR supplied by
 * the hosting ASRReportActivity. onViewCreated finds the views, wires the date pickers, fills the
 * spinners from JSON lists kept in default SharedPreferences, attaches the checkbox listeners and
 * then copies the report's values into the form. A checkbox change is written to the report at
 * once and asks the activity to re-check the matching later step. Text and spinner values are
 * copied back only by saveData, after Next passes validation. A report already marked as synced is
 * shown read-only, and saveData leaves it untouched.
 */
package aero.inxelo.icarus.fragments.asr;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.reports.ASRReportActivity;
import aero.inxelo.icarus.adapters.listview.AdapterTasks;
import aero.inxelo.icarus.adapters.spinners.SpinnerAircraftAdapter;
import aero.inxelo.icarus.adapters.spinners.SpinnerAirportAdapter;
import aero.inxelo.icarus.adapters.spinners.SpinnerFlightNumberAdapter;
import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.Airport;
import aero.inxelo.icarus.model.FlightNumber;
import aero.inxelo.icarus.model.ReportASR;
import aero.inxelo.icarus.model.TaskPersonal;
import aero.inxelo.icarus.service.DashboardMobileService;
import aero.inxelo.icarus.service.TaskItemService;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ASR1Fragment extends Fragment {

    private ListView listView;
    private TextView txtWelcome, txtInternetStatus, txtTasksNone;

    private AdapterTasks adapterTasks;
    private ArrayList<TaskPersonal> listOfPersonalTasks;
    private TaskItemService taskItemService;

    /**
     * Eight event flags, each mirrored to one boolean of the report both by its change listener
     * and again by saveData.
     */
    private CheckBox checkBoxGeneral, checkBoxAirMiss, checkBoxAirprox, checkBoxBird, checkBoxWake, checkBoxTcas, checkBoxGpws, checkBoxSecurity;
    /**
     * Free-text inputs whose values are stored in the report as raw strings, with no numeric
     * parsing on this page.
     */
    private EditText editTextCaptain, editTextCopilot, editTextOtherCrew, editTextDivertedTo, editTextPAX, editTextPAXCrew;
    private EditText editTextFlightLevel, editTextAltitudeFeet, editTextSpeedKT, editTextSpeedKMH, editTextMach;
    private EditText editTextWeight, editTextJetFuel, editTextTechLog, editTextDateLocal, editTextDateUTC;

    /**
     * Default shared preferences, which hold the access token and the three JSON lists that feed
     * the spinners.
     */
    private SharedPreferences preferences;
    private DashboardMobileService dashboardService;
    private List<TaskPersonal> tasks;
    private String accessToken;

    private Spinner spinnerAirportDeparture, spinnerAirportArrival, spinnerAircrafts, spinnerFlightNumber;
    private SpinnerAirportAdapter airportAdapter;
    private SpinnerFlightNumberAdapter flightNumberAdapter;
    private SpinnerAircraftAdapter aircraftAdapter;

    /**
     * Spinner backing lists. Index 0 of each is a null placeholder inserted in initializeSpinners,
     * so a spinner position maps directly to an element here and position 0 means nothing is
     * chosen.
     */
    private List<Airport> listOfAirports;
    private List<FlightNumber> listOfFlightNumber;
    private List<Aircraft> listOfAircrafts;

    /**
     * One Gson instance, reused for the three list conversions in initializeSpinners.
     */
    private Gson gson = new Gson();
    /**
     * The report this page edits, taken from the activity in onViewCreated. The checkbox
     * listeners, saveData and initializeData all read or write through this reference.
     */
    private ReportASR reportASR;

    /**
     * Setup order matters: the spinners need their adapters before initializeData looks up
     * positions, and the checkbox listeners must already be attached when initializeData restores
     * the flags.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferences.getString("user_name", "");
        preferences.getString("user_surname", "");
        accessToken = preferences.getString("access_token", "");

        // The cast requires the host to be an ASRReportActivity; any other host throws
        // ClassCastException here.
        reportASR = ((ASRReportActivity)getActivity()).getReportASR();

        Button button = view.findViewById(R.id.btnASR1Next);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved and the wizard does not advance unless validation passes.
                // validationData shows the alert itself, so this handler only needs its boolean.
                if(validationData())
                {
                    saveData();
                    ((ASRReportActivity)getActivity()).setNextFragment(true);
                }
            }
        });

        spinnerAirportDeparture = view.findViewById(R.id.spinnerAirportDeparture);
        spinnerAirportArrival = view.findViewById(R.id.spinnerAirportArrival);
        spinnerAircrafts = view.findViewById(R.id.spinnerAircraft);
        spinnerFlightNumber = view.findViewById(R.id.spinnerFlightNumber);


        checkBoxGeneral = view.findViewById(R.id.checkbox_asr1);
        checkBoxAirMiss = view.findViewById(R.id.checkbox_asr2);
        checkBoxAirprox = view.findViewById(R.id.checkbox_asr3);
        checkBoxBird = view.findViewById(R.id.checkbox_asr4);
        checkBoxWake = view.findViewById(R.id.checkbox_asr5);
        checkBoxTcas = view.findViewById(R.id.checkbox_asr6);
        checkBoxGpws = view.findViewById(R.id.checkbox_asr7);
        checkBoxSecurity = view.findViewById(R.id.checkbox_asr8);

        editTextCaptain = view.findViewById(R.id.input_asr_captain);
        editTextCopilot = view.findViewById(R.id.input_asr_copilot);
        editTextOtherCrew = view.findViewById(R.id.input_asr_othercrew);
        editTextDivertedTo = view.findViewById(R.id.input_asr_divertedTo);
        editTextPAX = view.findViewById(R.id.input_asr_pax);
        editTextPAXCrew = view.findViewById(R.id.input_asr_paxCrew);
        editTextFlightLevel = view.findViewById(R.id.input_asr_flightLevel);
        editTextAltitudeFeet = view.findViewById(R.id.input_asr_altitudeFeet);
        editTextSpeedKT = view.findViewById(R.id.input_asr_speedKT);
        editTextSpeedKMH = view.findViewById(R.id.input_asr_speedKMH);
        editTextMach = view.findViewById(R.id.input_asr_MachNo);
        editTextWeight = view.findViewById(R.id.input_asr_weight);
        editTextJetFuel = view.findViewById(R.id.input_asr_jetFuel);
        editTextTechLog = view.findViewById(R.id.input_asr_techLog);
        editTextDateLocal = view.findViewById(R.id.inputASRDateLocal);
        editTextDateUTC = view.findViewById(R.id.inputASRDateUTC);

        initializeDatePickers();
        initializeSpinners();
        initializeChecboxes();
        initializeData();

        // Disabling runs after initializeData, so a synced report is first displayed and then
        // locked against edits.
        if(reportASR.isSynced())
            disableElements();
    }

    /**
     * Requires the captain, copilot and both date texts to be non-empty, and the aircraft and
     * flight number spinners to be past position 0, the null placeholder. A position of -1 (no
     * selection) also fails. Airports, the other fields and the checkboxes are optional, so an
     * unchosen airport is later saved as null. Whitespace-only text counts as filled, because only
     * the exact empty string is rejected.
     */
    private boolean validationData()
    {
        if(editTextCaptain.getText().toString().equals("") || editTextCopilot.getText().toString().equals("") || editTextDateLocal.getText().toString().equals("") || editTextDateUTC.getText().toString().equals("") || spinnerAircrafts.getSelectedItemPosition()<1 || spinnerFlightNumber.getSelectedItemPosition()<1)
        {
            // stop and alert for unfilled input fields
            ((ASRReportActivity)getActivity()).createValidationAlertDialog();
            return false;
        }
        return true;
    }

    /**
     * Copies every text field and checkbox state into the report and resolves the four spinner
     * positions to objects. Nothing is written when the report is synced. An empty text field is
     * stored as an empty string, not as null.
     */
    public void saveData()
    {
        if(!reportASR.isSynced()) {
            reportASR.setCmPilot(editTextCaptain.getText().toString());
            reportASR.setCmCopilot(editTextCopilot.getText().toString());
            reportASR.setCmOtherCrew(editTextOtherCrew.getText().toString());
            reportASR.setDivertedTo(editTextDivertedTo.getText().toString());
            reportASR.setNoOfPax(editTextPAX.getText().toString());
            reportASR.setNoOfCrew(editTextPAXCrew.getText().toString());
            reportASR.setAltitudeFL(editTextFlightLevel.getText().toString());
            reportASR.setAltitudeFT(editTextAltitudeFeet.getText().toString());
            reportASR.setSpeedKnot(editTextSpeedKT.getText().toString());
            reportASR.setSpeedKMH(editTextSpeedKMH.getText().toString());
            reportASR.setTechLogRef(editTextTechLog.getText().toString());
            // Both dates are stored exactly as displayed: either the padded year-month-day
            // hour:minute text the pickers write, or whatever text the report held before.
            reportASR.setDateTimeLocalFormatted(editTextDateLocal.getText().toString());
            reportASR.setDateTimeLocalUTCFormatted(editTextDateUTC.getText().toString());
            reportASR.setEventAsr(checkBoxGeneral.isChecked());
            reportASR.setEventAirMiss(checkBoxAirMiss.isChecked());
            reportASR.setEventAirprox(checkBoxAirprox.isChecked());
            reportASR.setEventBird(checkBoxBird.isChecked());
            reportASR.setEventVortex(checkBoxWake.isChecked());
            reportASR.setEventTcas(checkBoxTcas.isChecked());
            reportASR.setEventGpws(checkBoxGpws.isChecked());
            reportASR.setEventSecurity(checkBoxSecurity.isChecked());
            reportASR.setSpeedMach(editTextMach.getText().toString());
            reportASR.setAcWeight(editTextWeight.getText().toString());
            reportASR.setJettisonedFuel(editTextJetFuel.getText().toString());

            // Positions index straight into the lists the adapters were built on, so position 0
            // yields the null placeholder. Validation rules that out for flight number and
            // aircraft, but not for the two airports.
            FlightNumber flightNumber = listOfFlightNumber.get(spinnerFlightNumber.getSelectedItemPosition());
            Aircraft aircraft = listOfAircrafts.get(spinnerAircrafts.getSelectedItemPosition());
            Airport airportDeparture = listOfAirports.get(spinnerAirportDeparture.getSelectedItemPosition());
            Airport airportArrival = listOfAirports.get(spinnerAirportArrival.getSelectedItemPosition());

            reportASR.setFlightNumber(flightNumber);
            reportASR.setAircraft(aircraft);
            reportASR.setAirportDeparture(airportDeparture);
            reportASR.setAirportDestination(airportArrival);
        }
    }

    /**
     * The activity's stepper is reset before anything is restored, so the step checks fired by the
     * restored checkboxes below run against a freshly reset stepper.
     */
    private void initializeData()
    {
        ((ASRReportActivity)getActivity()).resetStepper();

        // setChecked fires the listeners from initializeChecboxes whenever it actually changes a
        // box's state. That stores the same flag again and triggers the matching activity step
        // check.
        checkBoxGeneral.setChecked(reportASR.isEventAsr());
        checkBoxAirMiss.setChecked(reportASR.isEventAirMiss());
        checkBoxAirprox.setChecked(reportASR.isEventAirprox());
        checkBoxBird.setChecked(reportASR.isEventBird());
        checkBoxWake.setChecked(reportASR.isEventVortex());
        checkBoxTcas.setChecked(reportASR.isEventTcas());
        checkBoxGpws.setChecked(reportASR.isEventGpws());
        checkBoxSecurity.setChecked(reportASR.isEventSecurity());

        // Values are copied as stored; setText with null shows an empty field.
        editTextCaptain.setText(reportASR.getCmPilot());
        editTextCopilot.setText(reportASR.getCmCopilot());
        editTextOtherCrew.setText(reportASR.getCmOtherCrew());
        editTextDivertedTo.setText(reportASR.getDivertedTo());
        editTextPAX.setText(reportASR.getNoOfPax());
        editTextPAXCrew.setText(reportASR.getNoOfCrew());
        editTextFlightLevel.setText(reportASR.getAltitudeFL());
        editTextAltitudeFeet.setText(reportASR.getAltitudeFT());
        editTextSpeedKT.setText(reportASR.getSpeedKnot());
        editTextSpeedKMH.setText(reportASR.getSpeedKMH());
        editTextMach.setText(reportASR.getSpeedMach());
        editTextTechLog.setText(reportASR.getTechLogRef());
        editTextDateLocal.setText(reportASR.getDateTimeLocalFormatted());
        editTextDateUTC.setText(reportASR.getDateTimeLocalUTCFormatted());
        editTextWeight.setText(reportASR.getAcWeight());
        editTextJetFuel.setText(reportASR.getJettisonedFuel());

        // Each spinner moves only when the report holds a value; otherwise it stays on position 0,
        // the blank placeholder. The index comes from the adapter's lookup of the stored object
        // within the list parsed in initializeSpinners.
        if(reportASR.getFlightNumber()!=null) {
            int flightNumberIndex = flightNumberAdapter.getPosition(reportASR.getFlightNumber());
            spinnerFlightNumber.setSelection(flightNumberIndex);
        }
        if(reportASR.getAirportDeparture()!=null) {
            int departureAirportIndex = airportAdapter.getPosition(reportASR.getAirportDeparture());
            spinnerAirportDeparture.setSelection(departureAirportIndex);
        }
        if(reportASR.getAirportDestination()!=null) {
            int destinationAirportIndex = airportAdapter.getPosition(reportASR.getAirportDestination());
            spinnerAirportArrival.setSelection(destinationAirportIndex);
        }
        if(reportASR.getAircraft()!=null) {
            int aircraftIndex = aircraftAdapter.getPosition(reportASR.getAircraft());
            spinnerAircrafts.setSelection(aircraftIndex);
        }
    }

    /**
     * Each listener writes its flag into the report at once, so flags persist even without
     * pressing Next. The air miss, airprox and TCAS boxes all feed the ATC step. The bird, wake,
     * GPWS and security boxes each drive their own step, and the general box drives none.
     */
    private void initializeChecboxes()
    {
        checkBoxGeneral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reportASR.setEventAsr(isChecked);
            }
        });
        // Air miss, airprox and TCAS all call checkStepperATC. Each listener stores its own flag
        // first, so the report already holds the new value when the activity's check runs.
        checkBoxAirMiss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reportASR.setEventAirMiss(isChecked);
                ((ASRReportActivity)getActivity()).checkStepperATC();
            }
        });
        checkBoxAirprox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reportASR.setEventAirprox(isChecked);
                ((ASRReportActivity)getActivity()).checkStepperATC();
            }
        });
        checkBoxBird.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reportASR.setEventBird(isChecked);
                ((ASRReportActivity)getActivity()).checkStepperBirdStrike();
            }
        });
        checkBoxWake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reportASR.setEventVortex(isChecked);
                ((ASRReportActivity)getActivity()).checkStepperWake();
            }
        });
        checkBoxTcas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reportASR.setEventTcas(isChecked);
                ((ASRReportActivity)getActivity()).checkStepperATC();
            }
        });
        checkBoxGpws.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reportASR.setEventGpws(isChecked);
                ((ASRReportActivity)getActivity()).checkStepperGPWS();
            }
        });
        checkBoxSecurity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reportASR.setEventSecurity(isChecked);
                ((ASRReportActivity)getActivity()).checkStepperDisruptive();
            }
        });
    }

    /**
     * Locks all sixteen text fields, eight checkboxes and four spinners for a synced report. The
     * Next button stays enabled, and saveData then writes nothing, so Next only validates and
     * advances.
     */
    private void disableElements()
    {
        // disable input fields
        editTextJetFuel.setEnabled(false);
        editTextWeight.setEnabled(false);
        editTextDateUTC.setEnabled(false);
        editTextDateLocal.setEnabled(false);
        editTextTechLog.setEnabled(false);
        editTextMach.setEnabled(false);
        editTextSpeedKMH.setEnabled(false);
        editTextSpeedKT.setEnabled(false);
        editTextAltitudeFeet.setEnabled(false);
        editTextPAXCrew.setEnabled(false);
        editTextPAX.setEnabled(false);
        editTextFlightLevel.setEnabled(false);
        editTextDivertedTo.setEnabled(false);
        editTextOtherCrew.setEnabled(false);
        editTextCopilot.setEnabled(false);
        editTextCaptain.setEnabled(false);

        // disable checkboxes
        checkBoxGeneral.setEnabled(false);
        checkBoxAirMiss.setEnabled(false);
        checkBoxAirprox.setEnabled(false);
        checkBoxBird.setEnabled(false);
        checkBoxWake.setEnabled(false);
        checkBoxTcas.setEnabled(false);
        checkBoxGpws.setEnabled(false);
        checkBoxSecurity.setEnabled(false);

        // disable spinners
        spinnerAircrafts.setEnabled(false);
        spinnerAirportArrival.setEnabled(false);
        spinnerAirportDeparture.setEnabled(false);
        spinnerFlightNumber.setEnabled(false);
    }

    /**
     * Both date fields use the same flow. A tap opens a date dialog seeded with the device's
     * current date. A confirmed date then opens a 24-hour time dialog seeded with the current
     * time, and its result is written with two-digit month, day, hour and minute. The text is set
     * only from onTimeSet, so cancelling the time dialog leaves the field unchanged.
     */
    private void initializeDatePickers()
    {
        editTextDateLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // The time dialog is chained only when the date picker view is
                                // still shown as this callback runs. Otherwise the chosen date is
                                // dropped and the field keeps its text.
                                if(view.isShown()){
                                    TimePickerDialog timeDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                            // Each prefix stays empty unless its value has a
                                            // single digit, in which case it becomes one zero.
                                            String leadingHour = "";
                                            String leadingMinute = "";
                                            String leadingMonth = "";
                                            String leadingDay = "";

                                            if(hourOfDay < 10)
                                                leadingHour = "0";

                                            if(minute < 10)
                                                leadingMinute = "0";

                                            // monthOfYear from the picker is zero-based, so
                                            // indexes 0 to 8 are months 1 to 9 and need padding.
                                            // Index 8 prints as 09, and index 9 prints as 10.
                                            if(monthOfYear < 9)
                                                leadingMonth = "0";

                                            if(dayOfMonth < 10)
                                                leadingDay = "0";

                                            // Example: month index 2, day 5 and time 9:07 produce
                                            // the year followed by -03-05 09:07.
                                            editTextDateLocal.setText(year + "-" + leadingMonth + (monthOfYear + 1) + "-" + leadingDay + dayOfMonth + " " + leadingHour + hourOfDay + ":" + leadingMinute + minute);

                                        }
                                    }, mHour, mMinute, true);

                                    timeDialog.show();
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Same flow as the local-date listener above, but the result goes into the UTC field.
        editTextDateUTC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Same guard as the local picker: no time dialog unless the date
                                // picker view is still shown.
                                if(view.isShown()){
                                    TimePickerDialog timeDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                            String leadingHour = "";
                                            String leadingMinute = "";
                                            String leadingMonth = "";
                                            String leadingDay = "";

                                            if(hourOfDay < 10)
                                                leadingHour = "0";

                                            if(minute < 10)
                                                leadingMinute = "0";

                                            // Same zero-based month rule: index 11 prints as 12
                                            // with no padding.
                                            if(monthOfYear < 9)
                                                leadingMonth = "0";

                                            if(dayOfMonth < 10)
                                                leadingDay = "0";

                                            editTextDateUTC.setText(year + "-" + leadingMonth + (monthOfYear + 1) + "-" + leadingDay + dayOfMonth + " " + leadingHour + hourOfDay + ":" + leadingMinute + minute);

                                        }
                                    }, mHour, mMinute, true);

                                    timeDialog.show();
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ){
        // Clears whatever the container already holds, so earlier views do not remain beside this
        // page. The layout is inflated with attachToRoot false because the fragment framework adds
        // the returned view to the container itself.
        if (container != null) {
            container.removeAllViews();
        }
        return inflater.inflate(R.layout.fragment_asr1, container, false);
    }

    /**
     * Precondition: the three preference keys must already hold JSON arrays, because the parsed
     * lists are used directly. Each list then gets its placeholder at index 0, which makes
     * position 0 the blank choice that validationData, saveData and initializeData rely on.
     */
    private void initializeSpinners()
    {
        String rawListOfAirports = preferences.getString("listAirports", null);
        String rawListOfFlightNumbers = preferences.getString("listFlightNumbers", null);
        String rawListOfAircrafts = preferences.getString("listAircrafts", null);

        // each list gets an empty entry at the top
        Type listOfAirportType = new TypeToken<List<Airport>>() {}.getType();
        listOfAirports = gson.fromJson(rawListOfAirports, listOfAirportType);
        listOfAirports.add(0, null);

        Type listOfFlightNumberType = new TypeToken<List<FlightNumber>>() {}.getType();
        listOfFlightNumber = gson.fromJson(rawListOfFlightNumbers, listOfFlightNumberType);
        listOfFlightNumber.add(0, null);

        Type listOfAircraftType = new TypeToken<List<Aircraft>>() {}.getType();
        listOfAircrafts = gson.fromJson(rawListOfAircrafts, listOfAircraftType);
        listOfAircrafts.add(0, null);

        // initialize adapters
        airportAdapter = new SpinnerAirportAdapter(getContext(), R.layout.spinner_language_item, listOfAirports);
        flightNumberAdapter = new SpinnerFlightNumberAdapter(getContext(), R.layout.spinner_language_item, listOfFlightNumber);
        aircraftAdapter = new SpinnerAircraftAdapter(getContext(), R.layout.spinner_language_item, listOfAircrafts);

        // Departure and arrival share one adapter and one list. The same position therefore means
        // the same airport in either spinner, and initializeData can use airportAdapter for both.
        spinnerAirportDeparture.setAdapter(airportAdapter);
        spinnerAirportArrival.setAdapter(airportAdapter);
        spinnerAircrafts.setAdapter(aircraftAdapter);
        spinnerFlightNumber.setAdapter(flightNumberAdapter);
    }
}
