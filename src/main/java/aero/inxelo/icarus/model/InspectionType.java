package aero.inxelo.icarus.model;

/**
 * Pairs an id with a name; both stay null until Gson fills them.
 */
public class InspectionType {
    private String inspectionTypeId;
    private String name;

    public InspectionType() {
    }


    public String getInspectionTypeId() {
        return this.inspectionTypeId;
    }

    public String getName() {
        return this.name;
    }

}
