package aero.inxelo.icarus.model;

/**
 * One finding choice for an inspection item: id, name and code, all null until Gson fills them.
 */
public class InspectionItemFinding {
    private String inspectionItemFindingId;
    private String name;
    private String code;

    public InspectionItemFinding() {
    }


    public String getInspectionItemFindingId() {
        return this.inspectionItemFindingId;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

}
