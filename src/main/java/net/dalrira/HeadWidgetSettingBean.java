/*
 * Holds one head-widget setting as five strings: an effective value, a file id, a name, and a
 * props id and name. Each setter stores its value unchanged.
 */
package net.dalrira;

import java.io.Serializable;

public class HeadWidgetSettingBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Kept as text and null until set. Callers compare its string value rather than a boolean.
     */
    private String effective;
    private String fileid;
    private String name;
    private String props_id;
    private String props_name;

    public String getEffective() {
        return effective;
    }

    public String getFileid() {
        return fileid;
    }

    public String getName() {
        return name;
    }

    public String getProps_name() {
        return props_name;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProps_id(String props_id) {
        this.props_id = props_id;
    }

    public void setProps_name(String props_name) {
        this.props_name = props_name;
    }
}
