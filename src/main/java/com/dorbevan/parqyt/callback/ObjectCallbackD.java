package com.dorbevan.parqyt.callback;

public interface ObjectCallbackD {
    void onResult(Object loadUserProfile);
}
