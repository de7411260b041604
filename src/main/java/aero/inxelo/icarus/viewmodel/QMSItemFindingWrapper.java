/*
 * Gives audit findings and inspection findings one shared shape of id, name and code, so other
 * code can handle either kind through a single type. Each constructor copies the three values from
 * its source finding once. After that, the setters change only the wrapper, and later changes to
 * the source finding do not reach it.
 */
package aero.inxelo.icarus.viewmodel;

import aero.inxelo.icarus.model.AuditItemFinding;
import aero.inxelo.icarus.model.InspectionItemFinding;

public class QMSItemFindingWrapper {

    private String itemFindingId;
    private String name;

    private String code;

    public QMSItemFindingWrapper(AuditItemFinding finding){
        this.itemFindingId = finding.getAuditItemFindingId();
        this.name = finding.getName();
        this.code = finding.getCode();
    }

    public QMSItemFindingWrapper(InspectionItemFinding finding){
        // The inspection id fills the same field as the audit id, so a wrapper does not record
        // which kind of finding it came from.
        this.itemFindingId = finding.getInspectionItemFindingId();
        this.name = finding.getName();
        this.code = finding.getCode();
    }

    public String getItemFindingId() {
        return itemFindingId;
    }

    public void setItemFindingId(String itemFindingId) {
        this.itemFindingId = itemFindingId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
