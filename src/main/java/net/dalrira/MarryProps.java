/*
 * Serializable item with id, name, picture, price, current price, discount and privilege strings,
 * an int money type and a checked flag. Each field has a getter and a setter, and the prices are
 * strings, so any arithmetic on price, curprice or discount needs the caller to parse them.
 */
package net.dalrira;

import java.io.Serializable;

public class MarryProps implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * checked starts false and is the only boolean here, read through isChecked.
     */
    private boolean checked;
    private String curprice;
    private String discount;
    private String id;
    /**
     * moneyType defaults to 0 until setMoneyType runs; its meaning is decided by the code that
     * reads it.
     */
    private int moneyType;
    private String name;
    private String pic;
    private String price;
    private String privilege;

    public String getCurprice() {
        return curprice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getId() {
        return id;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getPrivilege() {
        return privilege;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCurprice(String curprice) {
        this.curprice = curprice;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }
}
