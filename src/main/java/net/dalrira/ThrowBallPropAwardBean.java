/*
 * Serializable bean that holds one prop award as six string values, set and read only through
 * plain accessors with no conversion or checks.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and changing its
 * members stops previously serialized instances from being read.
 */
public class ThrowBallPropAwardBean implements Serializable{
    private String fileid;
    private String glamour;
    /**
     * Amounts are kept as strings, so callers must parse them; every field is null until its
     * setter runs.
     */
    private String money;
    private String money_type;
    private String props_id;
    private String props_name;

    public String getFileid() {
        return fileid;
    }

    public String getGlamour() {
        return glamour;
    }

    public String getMoney() {
        return money;
    }

    public String getMoney_type() {
        return money_type;
    }

    public String getProps_id() {
        return props_id;
    }

    public String getProps_name() {
        return props_name;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setGlamour(String glamour) {
        this.glamour = glamour;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    public void setProps_id(String props_id) {
        this.props_id = props_id;
    }

    public void setProps_name(String props_name) {
        this.props_name = props_name;
    }

}
