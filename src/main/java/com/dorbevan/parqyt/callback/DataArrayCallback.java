/*
 * Callback that delivers a whole array of SettingsData objects as one result.
 */
package com.dorbevan.parqyt.callback;

import com.dorbevan.parqyt.model2.SettingsData;

public interface DataArrayCallback {
    void onResult(SettingsData[] array);
}
