package com.dorbevan.parqyt.model;

/**
 * The user record under User/<uid>. Public fields and the no-arg constructor let the database
 * fill it by key.
 */
public class UserProfile {
    public String firstName;
    public String lastName;
    public String displayName;
    public String email;
    public String profileImageURL;
    public String phoneNumber;
    public String carModel;
    public String discountGroup;
    public String eNumber;
}
