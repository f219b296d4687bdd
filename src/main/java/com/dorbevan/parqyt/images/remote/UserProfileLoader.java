package com.dorbevan.parqyt.images.remote;

import com.google.firebase.a.a_2;
import com.dorbevan.parqyt.core.firebase.model.UserProfile;

public class UserProfileLoader {
    public static UserProfile loadUserProfile(a_2 snapshot) {
        UserProfile profile = new UserProfile();
        Object data = snapshot.b();
        if (data != null) {
            profile = snapshot.a(UserProfile.class);
        }
        return profile;
    }
}
