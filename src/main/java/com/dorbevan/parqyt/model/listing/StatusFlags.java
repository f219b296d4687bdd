package com.dorbevan.parqyt.model.listing;

import java.io.Serializable;

/**
 * Primitive booleans, so every flag starts false and can never be null, unlike the boxed flags in
 * the schedule and spot models.
 */
public class StatusFlags implements Serializable {
    @com.google.gson.annotations.SerializedName("LeaveKey")
    boolean visible;
    @com.google.gson.annotations.SerializedName("Restroom")
    boolean enabled;
    @com.google.gson.annotations.SerializedName("Tailgating")
    boolean selected;
    @com.google.gson.annotations.SerializedName("Wifi")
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
