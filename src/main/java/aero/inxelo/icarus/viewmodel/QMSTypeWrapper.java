/*
 * Gives audit types and inspection types one shared id-and-name shape. Each constructor copies the
 * type-specific id into wrapperTypeId along with the name.
 */
package aero.inxelo.icarus.viewmodel;

import aero.inxelo.icarus.model.AuditType;
import aero.inxelo.icarus.model.InspectionType;

public class QMSTypeWrapper {

    private String wrapperTypeId;
    private String name;

    public QMSTypeWrapper(AuditType auditType){
        this.wrapperTypeId = auditType.getAuditTypeId();
        this.name = auditType.getName();
    }

    public QMSTypeWrapper(InspectionType inspectionType){
        // Both constructors fill wrapperTypeId, so the wrapper does not record whether it came
        // from an audit type or an inspection type.
        this.wrapperTypeId = inspectionType.getInspectionTypeId();
        this.name = inspectionType.getName();
    }

    public String getWrapperTypeId() {
        return wrapperTypeId;
    }

    public void setWrapperTypeId(String wrapperTypeId) {
        this.wrapperTypeId = wrapperTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
