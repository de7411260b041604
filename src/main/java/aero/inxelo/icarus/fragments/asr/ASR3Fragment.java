/*
 * Edits the free-text part of an ASR report, which is its title, description and suggestions,
 * using the report held by the host ASRReportActivity. The page follows the same pattern as the
 * other ASR pages: it loads the report's values into the fields when the view is created and
 * writes them back in saveData before the Previous or Next button asks the activity to change
 * page. A synced report is shown with its fields disabled, and saveData then writes nothing.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ASR3Fragment extends Fragment {
    private ReportASR reportASR;

    private EditText editTextTitle,editTextDescription,editTextSuggestions;


    public ASR3Fragment() {}

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes the fragment is hosted by ASRReportActivity; any other host makes this cast
        // throw.
        reportASR=((ASRReportActivity) getActivity()).getReportASR();

        // The fragment_asr3 layout gives its buttons the same ids as the ASR2 page, so these
        // lookups depend on that layout keeping them.
        Button buttonPrevious=view.findViewById(R.id.btnASR2Previous);
        Button buttonNext=view.findViewById(R.id.btnASR2Next);

        editTextTitle=view.findViewById(R.id.input_asr_title);
        editTextDescription=view.findViewById(R.id.input_asr_description);
        editTextSuggestions=view.findViewById(R.id.input_asr_suggestions);

        // Saving before navigation keeps the typed text in the report when the activity swaps
        // pages.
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

        initializeData();

        if(reportASR.isSynced()) disableElements();
    }

    private void disableElements(){
        editTextTitle.setEnabled(false);
        editTextDescription.setEnabled(false);
        editTextSuggestions.setEnabled(false);
    }

    /**
     * The description field is stored as the report's action taken and the suggestions field as
     * its other info; the same mapping is read back in initializeData.
     */
    public void saveData() {
        if(!reportASR.isSynced()){
            reportASR.setTitleDescription(editTextTitle.getText().toString());
            reportASR.setActionTaken(editTextDescription.getText().toString());
            reportASR.setOtherInfo(editTextSuggestions.getText().toString());
        }
    }

    private void initializeData(){
        editTextTitle.setText(reportASR.getTitleDescription());
        editTextDescription.setText(reportASR.getActionTaken());
        editTextSuggestions.setText(reportASR.getOtherInfo());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Empties the container before inflating, so the previous page's views are removed; the
        // framework attaches the returned view because attachToRoot is false.
        if (container != null) {
            container.removeAllViews();
        }
        return inflater.inflate(R.layout.fragment_asr3, container, false);
    }
}
