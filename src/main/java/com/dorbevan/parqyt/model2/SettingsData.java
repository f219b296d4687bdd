/*
 * Serializable settings record read through getters; only the public key field can be assigned
 * from outside.
 */
package com.dorbevan.parqyt.model2;

import java.io.Serializable;

public class SettingsData implements Serializable {

    private String[] items;
    private String label;
    private TextValue detail;
    private String date;
    private String summary;
    private BooleanFlags flags;


    /**
     * A non-static inner class, so each instance holds a hidden reference to its SettingsData, and
     * serializing it writes that outer object too.
     */
    public class TextValue implements Serializable {
        private String value;


        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    public class BooleanFlags implements Serializable {
        /**
         * Boxed Booleans default to null, so unboxing an unset flag throws NullPointerException.
         */
        private Boolean first;
        private Boolean second;
        private Boolean third;
        private Boolean fourth;


        public Boolean getFirst() {
            return first;
        }

        public Boolean getSecond() {
            return second;
        }

        public Boolean getThird() {
            return third;
        }

        public Boolean getFourth() {
            return fourth;
        }
    }


    public String[] getItems() {
        return items;
    }

    public String getLabel() {
        return label;
    }

    public TextValue getDetail() {
        return detail;
    }

    public String getDate() {
        return date;
    }

    public String getSummary() {
        return summary;
    }


    public SettingsData.BooleanFlags getFlags() {
        return flags;
    }


  public String key;
}
