package net.dalrira;

import java.io.Serializable;

/**
 * Describes one skill with strings for description, source avatar, money type, name, picture and
 * id, plus an int price and an int type. Each field has a plain getter and setter with no range
 * check, so a negative price or an unknown type is stored exactly as given. Price is a bare int,
 * and the money type naming its currency is kept separately as text.
 */
public class Skill implements Serializable {

    private static final long serialVersionUID = 1L;
    private String desc;
    private String fromavatar;
    private String moneytype;
    private String name;
    private String pic;
    private int price;
    private String skid;
    private int type;

    public String getDesc() {
        return desc;
    }

    public String getFromavatar() {
        return fromavatar;
    }

    public String getMoneytype() {
        return moneytype;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getPrice() {
        return price;
    }

    public String getSkid() {
        return skid;
    }

    public int getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFromavatar(String fromavatar) {
        this.fromavatar = fromavatar;
    }

    public void setMoneytype(String moneytype) {
        this.moneytype = moneytype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSkid(String skid) {
        this.skid = skid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
