package aero.inxelo.icarus.viewmodel;

import aero.inxelo.icarus.model.AuditAuditees;
import aero.inxelo.icarus.model.InspectionInspectees;
import aero.inxelo.icarus.model.User;

/**
 * Gives audit auditees and inspection inspectees one shape, so both can be listed by the same code.
 */
public class QMSAuditeesWrapper {

    private User user;
    private String roleName;

    /**
     * Copies the values once when constructed. A null item throws NullPointerException.
     */
    public QMSAuditeesWrapper(AuditAuditees item){
        this.user = item.getUser();
        this.roleName = item.getRoleName();
    }

    public QMSAuditeesWrapper(InspectionInspectees item){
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
