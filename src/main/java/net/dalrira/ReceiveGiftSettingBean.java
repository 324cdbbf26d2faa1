/*
 * Describes one gift setting as strings: description, file id, id, a set marker, an amount with
 * its money type, and the prop's id and name. Each field has a plain getter and setter with no
 * conversion. A caller that treats is_set as a flag or money as a number must therefore parse the
 * text and handle null itself.
 */
package net.dalrira;

import java.io.Serializable;

public class ReceiveGiftSettingBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String dsc;
    private String fileid;
    private String id;
    /**
     * This is kept as a string rather than a boolean, so its meaning depends entirely on the text
     * a caller stores.
     */
    private String is_set;
    /**
     * The amount is text and carries no unit by itself, so it has to be read together with
     * money_type.
     */
    private String money;
    private String money_type;
    private String prop_id;
    private String prop_name;

    public String getDsc() {
        return dsc;
    }

    public String getFileid() {
        return fileid;
    }

    public String getId() {
        return id;
    }

    public String getIs_set() {
        return is_set;
    }

    public String getMoney() {
        return money;
    }

    public String getMoney_type() {
        return money_type;
    }

    public String getProp_id() {
        return prop_id;
    }

    public String getProp_name() {
        return prop_name;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_set(String is_set) {
        this.is_set = is_set;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    public void setProp_id(String prop_id) {
        this.prop_id = prop_id;
    }

    public void setProp_name(String prop_name) {
        this.prop_name = prop_name;
    }
}
