/*
 * Turns a snapshot into a UserProfile, returning an empty default-constructed profile rather than
 * null when the snapshot holds no data.
 */
package com.dorbevan.parqyt.images.remote;

import com.google.firebase.database.DataSnapshot;
import com.dorbevan.parqyt.model.UserProfile;

public class UserProfileLoader {
    public static UserProfile loadUserProfile(DataSnapshot snapshot) {
        UserProfile profile = new UserProfile();
        Object data = snapshot.getValue();
        if (data != null) {
            profile = snapshot.getValue(UserProfile.class);
        }
        return profile;
    }
}
