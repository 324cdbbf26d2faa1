/*
 * Serializable bag item: a cell id, an int level, props code, id and type, and an upgrade price
 * with its currency, all strings except level. With getters only, the fields come from
 * deserialization and otherwise stay null, or 0 for level.
 */
package net.dalrira;

import java.io.Serializable;

public class BagItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String cellId;
    private int level;
    private String propsCode;
    private String propsId;
    private String propsType;
    private String upgradeCurrency;
    private String upgradePrice;

    public String getCellId() {
        return cellId;
    }

    public int getLevel() {
        return level;
    }

    public String getPropsCode() {
        return propsCode;
    }

    public String getPropsId() {
        return propsId;
    }

    public String getPropsType() {
        return propsType;
    }

    public String getUpgradeCurrency() {
        return upgradeCurrency;
    }

    public String getUpgradePrice() {
        return upgradePrice;
    }
}
