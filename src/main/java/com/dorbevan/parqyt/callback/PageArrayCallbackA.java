package com.dorbevan.parqyt.callback;

import com.dorbevan.parqyt.core.model.ProfileEntry;

public interface PageArrayCallbackA  {
    void onResult(ProfileEntry[] profiles);
}
