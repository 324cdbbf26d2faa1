package net.dalrira;

import java.io.Serializable;

/**
 * One slot entry holding description, id, image, name and state strings, with getters only. State
 * is text, so readers compare it as a string and get null when it is unset.
 */
public class SlotItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String description;
    private String id;
    private String image;
    private String name;
    private String state;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }
}
