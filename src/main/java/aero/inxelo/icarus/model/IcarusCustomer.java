/*
 * Describes one customer by identifier, name, API path and language codes. All four are mutable
 * strings that start null and are stored as given, without trimming or validation.
 */
package aero.inxelo.icarus.model;

public class IcarusCustomer {
    private String apiPath;
    private String icarusCustomerId;
    /**
     * Held as a single string, so any splitting into separate codes is left to the caller.
     */
    private String languageCodes;

    private String name;

    public IcarusCustomer() {
    }


    public String getIcarusCustomerId() {
        return this.icarusCustomerId;
    }

    public void setIcarusCustomerId(String icarusCustomerId) {
        this.icarusCustomerId = icarusCustomerId;
    }

    public String getApiPath() {
        return this.apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public String getLanguageCodes() {
        return this.languageCodes;
    }

    public void setLanguageCodes(String languageCodes) {
        this.languageCodes = languageCodes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
