/*
 * Fills an information panel for one audit or inspection supplied by the host QMSDetailsActivity.
 * onViewCreated reads the host's type, and when it equals Consts.AUDITS or Consts.INSPECTIONS it
 * copies title, id sign, company, department, dates, type, status and creator into text views. Any
 * other type, or a null audit or inspection, leaves the layout's default text. Status codes become
 * localized labels through getStatusName.
 */
package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.QMSDetailsActivity;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.Audit;
import aero.inxelo.icarus.model.Inspection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class QMSInfoFragment extends Fragment {
    private ViewGroup container;
    LayoutInflater inflater;
    private String type;

    public QMSInfoFragment() {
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
        this.inflater = inflater;
        this.container = container;
        return inflater.inflate(R.layout.fragment_qmsinfo, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        TextView title = rootView.findViewById(R.id.txtViewQMSInfoTitle);
        TextView id = rootView.findViewById(R.id.txtViewQMSInfoID);
        TextView company = rootView.findViewById(R.id.txtViewQMSInfoCompany);
        TextView department = rootView.findViewById(R.id.txtViewQMSInfoDepartment);
        TextView scheduled = rootView.findViewById(R.id.txtViewQMSInfoScheduled);
        TextView finish = rootView.findViewById(R.id.txtViewQMSInfoFinish);
        TextView auditType = rootView.findViewById(R.id.txtViewQMSInfoType);
        TextView status = rootView.findViewById(R.id.txtViewQMSInfoStatus);

        TextView createdUser = rootView.findViewById(R.id.txtViewQMSInfoCreatedUser);
        TextView createdDate = rootView.findViewById(R.id.txtViewQMSInfoCreatedDate);

        // type is the receiver of equals, so the host must supply a non-null type.
        type = ((QMSDetailsActivity) getActivity()).getType();
        if (type.equals(Consts.AUDITS)) {
            Audit audit = ((QMSDetailsActivity) getActivity()).getAudit();
            if(audit != null) {
                title.setText(audit.getTitle());
                id.setText(audit.getAuditIdSign());
                // Company, audit type and status are read without null checks and must be present.
                // Department and the creating user may be null; their views are then left
                // unchanged.
                company.setText(audit.getCompany().getName());
                scheduled.setText(audit.getScheduledDate());
                finish.setText(audit.getFinishedDate());
                auditType.setText(audit.getAuditType().getName());
                status.setText(getStatusName(audit.getAuditStatus().getCode()));

                if (audit.getUserCreated() != null) {
                    createdUser.setText(audit.getUserCreated().getName() + " " + audit.getUserCreated().getSurname());
                }
                if (audit.getDepartment() != null) {
                    department.setText(audit.getDepartment().getName());
                }
                createdDate.setText(audit.getCreatedDate());
            }
        } else if (type.equals(Consts.INSPECTIONS)){
            // The inspection branch mirrors the audit one, and the auditType view shows the
            // inspection type name here.
            Inspection inspection = ((QMSDetailsActivity) getActivity()).getInspection();
            if(inspection != null) {
                title.setText(inspection.getTitle());
                id.setText(inspection.getInspectionIdSign());
                company.setText(inspection.getCompany().getName());
                if (inspection.getDepartment() != null) {
                    department.setText(inspection.getDepartment().getName());
                }
                scheduled.setText(inspection.getScheduledDate());
                finish.setText(inspection.getFinishedDate());
                auditType.setText(inspection.getInspectionType().getName());
                status.setText(getStatusName(inspection.getInspectionStatus().getCode()));
                if (inspection.getUserCreated() != null) {
                    createdUser.setText(inspection.getUserCreated().getName() + " " + inspection.getUserCreated().getSurname());
                }
                createdDate.setText(inspection.getCreatedDate());
            }
        }


    }

    /**
     * Maps a status code to a string resource. Null gives an empty string, each of the four known
     * codes gives its own resource, and any other code falls through to "-". Matching is
     * case-sensitive, so "Scheduled" also yields "-".
     */
    private String getStatusName(String statusCode) {
        if (statusCode != null) {
            if (statusCode.equals("scheduled")) {
                return getResources().getString(R.string.qms_status_scheduled);
            } else if (statusCode.equals("in-progress")) {
                return getResources().getString(R.string.qms_status_inprogress);
            } else if (statusCode.equals("completed-findings")) {
                return getResources().getString(R.string.qms_status_completed_open);
            } else if (statusCode.equals("completed-finished")) {
                return getResources().getString(R.string.qms_status_completed_findings);
            }

        } else {
            return "";
        }
        return "-";
    }
}
