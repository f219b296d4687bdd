/*
 * Reports only whether an operation succeeded, as a nullable Boolean.
 */
package com.dorbevan.parqyt.callback2;

public interface BooleanCallback {
    public void onResult(Boolean succeeded);
}
