/*
 * Request body holding a UserInfo as metadata plus description and source strings. It can be set
 * but not read back, and toString prints all three fields, using UserInfo's own toString for
 * metadata.
 */
package com.dorbevan.parqyt.model.request;

import java.io.Serializable;

public class RequestPayload implements Serializable {

    private UserInfo metadata;

    private String description;

    private String source;

    public void setMetadata(UserInfo metadata) {
        this.metadata = metadata;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "ClassPojo [metadata = " + metadata + ", description = " + description + ", source = " + source + "]";
    }
}
