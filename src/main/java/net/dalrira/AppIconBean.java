package net.dalrira;

import java.io.Serializable;

public class AppIconBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String defaultIcon;
    private String other;
    private String other1;
    private String selected;

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getOther() {
        return other;
    }

    public String getOther1() {
        return other1;
    }

    public String getSelected() {
        return selected;
    }
}
