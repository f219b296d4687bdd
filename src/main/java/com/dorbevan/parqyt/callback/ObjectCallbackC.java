package com.dorbevan.parqyt.callback;

public interface ObjectCallbackC {
    void onResult(Object userProfile);
}
