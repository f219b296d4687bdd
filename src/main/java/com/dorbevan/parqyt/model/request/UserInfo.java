/*
 * Serializable user profile holding an id, email, names, phone, a verified flag and a token.
 */
package com.dorbevan.parqyt.model.request;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private String uid;
    private String email;
    private String firstName;
    private String lastName;
    private String phone;
    private boolean verified;
    private String token;

    public UserInfo() {
    }

    /**
     * Email is not a parameter here, so it stays null until setEmail is called.
     */
    public UserInfo(String uid, String firstName, String lastName, String phone, boolean verified, String token) {
        this.uid = uid;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.verified = verified;
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // Only uid and email are printed, so names, phone and token never appear in this text or
        // in RequestPayload's toString.
        return "ClassPojo [uid = " + uid + ", email = " + email + "]";
    }
}
