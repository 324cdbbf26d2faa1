/*
 * Label with an id and a name; both setters store their argument as given, and only the name can
 * be read back through a getter.
 */
package net.dalrira;

import java.io.Serializable;

public class OrgLabel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String labelId;
    private String labelName;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
