/*
 * Single-method callback that reports a yes-or-no outcome, such as reauthentication.
 */
package com.dorbevan.parqyt.auth.callback;

public interface BooleanCallback  {
    void onResult(final Boolean loaded);
}
