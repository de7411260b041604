package aero.inxelo.icarus.viewmodel;

import aero.inxelo.icarus.model.AuditAuditors;
import aero.inxelo.icarus.model.InspectionInspectors;
import aero.inxelo.icarus.model.User;

/**
 * Gives audit auditors and inspection inspectors one shape, so both can be listed by the same code.
 */
public class QMSAuditorsWrapper {

    private User user;
    private String roleName;

    /**
     * Copies the values once when constructed. A null item throws NullPointerException.
     */
    public QMSAuditorsWrapper(AuditAuditors item){
        this.user = item.getUser();
        this.roleName = item.getRoleName();
    }

    public QMSAuditorsWrapper(InspectionInspectors item){
        this.user = item.getUser();
        this.roleName = item.getRoleName();
    }

    public User getUser() {
        return user;
    }

    public String getRoleName() {
        return roleName;
    }
}
