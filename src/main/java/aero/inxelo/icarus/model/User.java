/*
 * Plain user model in which only userId, name and surname have setters. The other fields have just
 * getters, so they are filled only by reflection, as when a User comes back from UserService or
 * inside an OAuthToken.
 */
package aero.inxelo.icarus.model;

import java.util.List;

/**
 * Holds a user's identity and contact fields. Every field stays null until set, and the
 * authorities list is returned as stored, so it may be null.
 */
public class User {
    private String userId;
    private String name;
    private String surname;
    private String title;
    private String code;
    private String email;
    private String phone1;
    private String phone2;
    private String imageUrl;
    /**
     * Read-only here; nothing in this class issues, checks or refreshes it.
     */
    private String authenticationToken;
    private List<Authority> authorities;

    public User() {
    }


    public String getUserId() {
        return this.userId;
    }

    /**
     * Only userId, name and surname can be set from code, so a User built locally lacks every
     * other field.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return this.surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCode() {
        return this.code;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPhone1() {
        return this.phone1;
    }

    public String getPhone2() {
        return this.phone2;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getAuthenticationToken() {
        return this.authenticationToken;
    }

    public List<Authority> getAuthorities() {
        return this.authorities;
    }

}
