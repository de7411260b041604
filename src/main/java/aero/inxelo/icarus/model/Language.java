package aero.inxelo.icarus.model;

/**
 * Pairs a display name with an ISO code; both stay null until their setters run.
 */
public class Language {
    private String name;
    private String isoCode;

    public Language() {
    }


    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsoCode() {
        return this.isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

}
