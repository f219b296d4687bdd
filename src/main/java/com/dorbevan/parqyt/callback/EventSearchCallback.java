/*
 * Receives user profiles found by an event search, as an array.
 */
package com.dorbevan.parqyt.callback;

import com.dorbevan.parqyt.model2.UserProfile;

public interface EventSearchCallback  {
    void onResult(UserProfile[] results);
}
