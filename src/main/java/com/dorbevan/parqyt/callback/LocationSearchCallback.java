/*
 * Receives user profiles found by a location search, as an array.
 */
package com.dorbevan.parqyt.callback;

import com.dorbevan.parqyt.model2.UserProfile;

public interface LocationSearchCallback  {
    void onResult(UserProfile[] results);
}
