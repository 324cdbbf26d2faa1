/*
 * Holds one request tag's attributes, text content and parent flag, filled through chained calls
 * and read by FastIQ when it builds the XML.
 */
package com.elvavan.cnmeach.common;

import java.util.HashMap;

public class Tag {
    HashMap<String, String> attrs = new HashMap<>();
    public boolean isParent = false;
    String content;


    public static Tag build() {
        return new Tag();
    }

    public Tag addAttr(String name, String value) {
        // Setting the same attribute name again overwrites its value.
        attrs.put(name, value);
        return this;
    }

    public Tag addContent(String content) {
        this.content = content;
        return this;
    }
}
