package com.dorbevan.parqyt.callback;

public interface ObjectCallbackA {
    void onResult(Object profiles);
}
