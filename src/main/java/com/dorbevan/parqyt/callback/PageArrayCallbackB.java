package com.dorbevan.parqyt.callback;

import com.dorbevan.parqyt.core.model.ProfileEntry;

public interface PageArrayCallbackB  {
    void onResult(ProfileEntry[] profiles);
}
