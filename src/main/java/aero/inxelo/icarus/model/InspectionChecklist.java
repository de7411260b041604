package aero.inxelo.icarus.model;

import java.util.List;

/**
 * One checklist of an inspection with its full joined items, returned as stored (may be
 * null). Equality is identity, as the screens use instances as map keys.
 */
public class InspectionChecklist {
    private String title;
    private List<InspectionItemJoined> itemsJoinedFull;

    public InspectionChecklist() {
    }


    public String getTitle() {
        return this.title;
    }

    public List<InspectionItemJoined> getItemsJoinedFull() {
        return this.itemsJoinedFull;
    }

}
