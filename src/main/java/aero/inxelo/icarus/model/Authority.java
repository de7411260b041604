package aero.inxelo.icarus.model;

/**
 * Holds one role name of a user; it is only read, never changed, after Gson fills it.
 */
public class Authority {
    private String name;

    public Authority() {
    }


    public String getName() {
        return this.name;
    }

}
