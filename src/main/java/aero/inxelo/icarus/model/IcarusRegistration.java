package aero.inxelo.icarus.model;

/**
 * Reply to a registration code. The code field carries the outcome as text; this class
 * does not interpret it.
 */
public class IcarusRegistration {
    private String code;
    private String name;
    /**
     * Stored as one comma-separated String; this class never splits it.
     */
    private String languageCodes;

    public IcarusRegistration() {
    }


    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public String getLanguageCodes() {
        return this.languageCodes;
    }

}
