/*
 * Callback that EventAdapter invokes with the tapped row's UserProfile.
 */
package com.dorbevan.parqyt.Adapters;

import com.dorbevan.parqyt.model2.UserProfile;

public interface OnEventClickListener {
    void onEventClick(UserProfile event);
}
