package aero.inxelo.icarus.model;

import aero.inxelo.icarus.viewmodel.AuditItemJoinedSimpleViewModel;
import java.util.List;

/**
 * One checklist of an audit. Its items come as light view models online and as full
 * joined items offline; either list is returned as stored and may be null. Equality is
 * identity, as the screens use instances as map keys.
 */
public class AuditChecklist {
    private String title;
    private List<AuditItemJoinedSimpleViewModel> itemsAudit;
    private List<AuditItemJoined> itemsJoinedFull;

    public AuditChecklist() {
    }


    public String getTitle() {
        return this.title;
    }

    public List<AuditItemJoinedSimpleViewModel> getItemsAudit() {
        return this.itemsAudit;
    }

    public List<AuditItemJoined> getItemsJoinedFull() {
        return this.itemsJoinedFull;
    }

}
