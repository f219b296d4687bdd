package com.dorbevan.parqyt.model;

import java.io.Serializable;

/**
 * Serializable, so new fields must be serializable too; the boxed available may be null.
 */
public class Listing implements Serializable {
    public String title;
    public String description;
    public int capacity;
    public Boolean available;
}
