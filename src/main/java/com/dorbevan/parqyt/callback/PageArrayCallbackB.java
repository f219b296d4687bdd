package com.dorbevan.parqyt.callback;

import com.dorbevan.parqyt.model2.UserProfile;

public interface PageArrayCallbackB  {
    void onResult(UserProfile[] profiles);
}
