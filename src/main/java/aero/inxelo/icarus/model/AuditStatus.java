package aero.inxelo.icarus.model;

/**
 * Holds an audit status code, which stays null until Gson fills it.
 */
public class AuditStatus {
    private String code;

    public AuditStatus() {
    }


    public String getCode() {
        return this.code;
    }

}
