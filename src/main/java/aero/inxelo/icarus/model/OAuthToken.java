package aero.inxelo.icarus.model;

/**
 * Token reply of the login call. Nothing here checks or refreshes the tokens.
 */
public class OAuthToken {
    /**
     * The underscore names are the reply's own keys, so the accessors carry them too.
     */
    private String access_token;
    private String refresh_token;
    private User user;

    public OAuthToken() {
    }


    public String getAccess_token() {
        return this.access_token;
    }

    public String getRefresh_token() {
        return this.refresh_token;
    }

    public User getUser() {
        return this.user;
    }

}
