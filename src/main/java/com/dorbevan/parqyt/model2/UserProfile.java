/*
 * User profile record. account is the only private field with a setter and userToken is publicly
 * writable; every other field is only read here, never assigned.
 */
package com.dorbevan.parqyt.model2;

public class UserProfile {

    private String name;
    private EditableStringPair account;
    private String email;
    private String photoUrl;
    /**
     * Credentials use the read-only StringPair, whereas account uses the editable pair.
     */
    private StringPair credentials;
    private String firstName;
    private String lastName;
    private String locale;
    private String timezone;


    public String userToken;

    public String getName() {
        return name;
    }

    public void setAccount(EditableStringPair account) {
        this.account = account;
    }

    public EditableStringPair getAccount() {
        return account;
    }

    public String getEmail() {
        return email;
    }


    public String getPhotoUrl() {
        return photoUrl;
    }

    public StringPair getCredentials() {
        return credentials;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocale() {
        return locale;
    }

    public String getTimezone() {
        return timezone;
    }



}
