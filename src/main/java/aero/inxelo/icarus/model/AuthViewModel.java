package aero.inxelo.icarus.model;

/**
 * Login details sent as a request body; the three fields stay null until their setters run.
 */
public class AuthViewModel {
    private String username;
    private String password;
    private String source;

    public AuthViewModel() {
    }


    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
