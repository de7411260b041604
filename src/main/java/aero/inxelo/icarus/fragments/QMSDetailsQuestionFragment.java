/*
 * Shows one audit or inspection checklist question taken from the host QMSQuestionActivity, and
 * lets the user pick its finding and edit the narrative and note text. onViewCreated pulls the
 * audit item (aij) or inspection item (iij) from the activity and fills the read-only text views.
 * It then wraps the item's findings for the spinner and preselects the finding whose id matches
 * the current one. Picking a spinner row writes that finding straight back onto the same item
 * object. Narrative and note stay in the edit fields until they are read through the two text
 * getters.
 */
package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.QMSQuestionActivity;
import aero.inxelo.icarus.adapters.spinners.SpinnerFindingAdapter;
import aero.inxelo.icarus.model.AuditItemFinding;
import aero.inxelo.icarus.model.AuditItemJoined;
import aero.inxelo.icarus.model.InspectionItemFinding;
import aero.inxelo.icarus.model.InspectionItemJoined;
import aero.inxelo.icarus.viewmodel.QMSItemFindingWrapper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class QMSDetailsQuestionFragment extends Fragment {
    /**
     * Each method checks aij before iij, so iij drives the screen only when aij is null.
     */
    private AuditItemJoined aij;
    private InspectionItemJoined iij;
    private boolean online;

    private Spinner spinner;
    EditText editTextNarrative;
    EditText editTextNote;

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // These casts assume the fragment is hosted by QMSQuestionActivity; the three values are
        // read again each time the view is created.
        aij = ((QMSQuestionActivity) getActivity()).getAuditItemJoined();
        iij = ((QMSQuestionActivity) getActivity()).getInspectionItemJoined();
        online = ((QMSQuestionActivity) getActivity()).isOnline();
        editTextNarrative = rootView.findViewById(R.id.editTextQMSQuestionNarrative);
        editTextNote = rootView.findViewById(R.id.editTextQMSQuestionNote);
        spinner = rootView.findViewById(R.id.spinnerQMSQuestion);
        TextView title = rootView.findViewById(R.id.txtViewQMSQuestionTitle);
        TextView question = rootView.findViewById(R.id.txtViewQMSQuestionQuestion);
        TextView guidance = rootView.findViewById(R.id.txtViewQMSQuestionGuidance);
        TextView lastUser = rootView.findViewById(R.id.txtViewQMSQuestionLastUser);
        TextView lastDate = rootView.findViewById(R.id.txtViewQMSQuestionLastDate);

        if (aij != null) {
            title.setText(aij.getAuditItem().getTitle());
            question.setText(aij.getAuditItem().getQuestion());
            guidance.setText(aij.getAuditItem().getGuidance());

            if (aij.getUserCreated() != null) {
                // The creator line keeps its layout text when no creating user is set; the updated
                // date, narrative and note are copied unconditionally.
                lastUser.setText(aij.getUserCreated().getName() + " " + aij.getUserCreated().getSurname());
            }
            lastDate.setText(aij.getUpdated());
            editTextNarrative.setText(aij.getNarrative());
            editTextNote.setText(aij.getAuditorNote());

            // The wrapper list keeps the order of getAllFindings, so spinner position n
            // corresponds to getAllFindings().get(n), which the selection listener relies on.
            List<QMSItemFindingWrapper> wrappedFindings = initializeWrapper(aij.getAllFindings(), null);

            SpinnerFindingAdapter adapter = new SpinnerFindingAdapter(getContext(), R.layout.spinner_finding_item, wrappedFindings);
            spinner.setAdapter(adapter);
            // If the stored finding's id matches no entry, position 0 is returned and the first
            // finding is shown.
            int pos = getPositionFinding(aij.getAuditItemFinding());
            spinner.setSelection(pos);
        } else if (iij != null) {
            title.setText(iij.getInspectionItem().getTitle());
            question.setText(iij.getInspectionItem().getQuestion());
            guidance.setText(iij.getInspectionItem().getGuidance());

            if (iij.getUserCreated() != null) {
                lastUser.setText(iij.getUserCreated().getName() + " " + iij.getUserCreated().getSurname());
            }
            lastDate.setText(iij.getUpdated());

            List<QMSItemFindingWrapper> wrappedFindings = initializeWrapper(null, iij.getAllFindings());
            SpinnerFindingAdapter adapter = new SpinnerFindingAdapter(getContext(), R.layout.spinner_finding_item, wrappedFindings);
            spinner.setAdapter(adapter);
            int pos = getPositionFindingInspection(iij.getInspectionItemFinding());
            spinner.setSelection(pos);
            editTextNarrative.setText(iij.getNarrative());
            editTextNote.setText(iij.getInspectorNote());
        }

        // The listener indexes the raw findings list with the spinner position rather than the
        // adapter's wrappers, which lines up because both lists have the same order and length.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if(aij != null){
                    // For example, choosing the third row sets getAllFindings().get(2) as the
                    // item's finding; nothing is persisted here.
                    AuditItemFinding aif = aij.getAllFindings().get(position);
                    aij.setAuditItemFinding(aif);
                } else if (iij != null){
                    InspectionItemFinding iif = iij.getAllFindings().get(position);
                    iij.setInspectionItemFinding(iif);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Linear search by finding id that returns the first matching index, with 0 for an empty list
     * or no match; ids [4, 7, 9] with current id 7 give 1.
     */
    private int getPositionFinding(AuditItemFinding itemFinding){

        for (int j = 0; j < aij.getAllFindings().size(); j++) {
            if (aij.getAllFindings().get(j).getAuditItemFindingId().equals(itemFinding.getAuditItemFindingId())) {
                return j;
            }
        }
        return 0;
    }

    /**
     * Same id search over inspection findings, again falling back to 0 when nothing matches.
     */
    private int getPositionFindingInspection(InspectionItemFinding itemFinding) {
        for (int k = 0; k < iij.getAllFindings().size(); k++) {
            if (iij.getAllFindings().get(k).getInspectionItemFindingId().equals(itemFinding.getInspectionItemFindingId())) {
                return k;
            }
        }
        return 0;
    }

    public QMSDetailsQuestionFragment() {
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
        return inflater.inflate(R.layout.fragment_qmsdetails_question, container, false);
    }

    public void setChanges(){
    }

    /**
     * Reads the field on demand and is valid only once onViewCreated has bound editTextNarrative.
     */
    public String getNarrativeText(){
        return editTextNarrative.getText().toString();
    }

    /**
     * Returns the note field's current text, which can differ from the note stored on aij or iij;
     * like the narrative getter it needs the field bound by onViewCreated.
     */
    public String getNoteText(){
        return editTextNote.getText().toString();
    }

    /**
     * Wraps the audit list when it is non-null and otherwise the inspection list; with both null
     * the result is empty and the spinner has no rows.
     */
    private List<QMSItemFindingWrapper> initializeWrapper(List<AuditItemFinding> auditItemFindings, List<InspectionItemFinding> inspectionItemFindings){
        List<QMSItemFindingWrapper> listOfWrapper = new ArrayList<>();
        if(auditItemFindings != null){
            for(AuditItemFinding item : auditItemFindings){
                QMSItemFindingWrapper wrapper = new QMSItemFindingWrapper(item);
                listOfWrapper.add(wrapper);
            }
        } else if (inspectionItemFindings != null){
            for (InspectionItemFinding item : inspectionItemFindings){
                QMSItemFindingWrapper wrapper = new QMSItemFindingWrapper(item);
                listOfWrapper.add(wrapper);
            }
        }
        return listOfWrapper;
    }

    /**
     * Runs after onViewCreated on each return to the fragment and reloads narrative and note from
     * the item, replacing any typed text that was not stored back on aij or iij.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(aij != null){
            editTextNarrative.setText(aij.getNarrative());
            editTextNote.setText(aij.getAuditorNote());
        } else if (iij != null){
            editTextNarrative.setText(iij.getNarrative());
            editTextNote.setText(iij.getInspectorNote());
        }
    }
}
