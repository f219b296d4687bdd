/*
 * Holds four boolean flags that Gson binds to JSON keys with other names. Each flag has a plain
 * getter and setter, and nothing links one flag to another, so setting one leaves the rest
 * unchanged.
 */
package com.dorbevan.parqyt.model.listing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusFlags implements Serializable {
    /**
     * Primitive booleans, so any flag whose key is absent from the JSON stays false; it never
     * reads as null.
     */
    @SerializedName("LeaveKey")
    boolean visible;
    @SerializedName("Restroom")
    boolean enabled;
    @SerializedName("Tailgating")
    boolean selected;
    @SerializedName("Wifi")
    boolean expanded;
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {

        return visible;
    }

    public void setEnabled(boolean enabled) {

        this.enabled = enabled;
    }

    public boolean isEnabled() {

        return enabled;
    }

    public void setSelected(boolean selected) {

        this.selected = selected;
    }

    public boolean isSelected() {

        return selected;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {

        return expanded;
    }
}
