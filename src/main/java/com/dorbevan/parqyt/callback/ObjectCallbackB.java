package com.dorbevan.parqyt.callback;

public interface ObjectCallbackB {
    void onResult(Object profiles);
}
