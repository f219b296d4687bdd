package com.dorbevan.parqyt.model.listing;

import java.io.Serializable;

/**
 * There is no setter, so label stays null unless assigned reflectively.
 */
public class Tag implements Serializable {
    String label;

    public String getLabel() {
        return label;
    }
}
