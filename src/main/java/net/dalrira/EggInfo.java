/*
 * Serializable description of an egg item: four image strings, a gift id, two media strings,
 * reward values (exp, glamour, gold, jindou), a type string, an int timeout and a from-bottom
 * flag. Nearly every field has a getter and no setter. Only id and sender have setters, and
 * neither has a getter. isNew and special are public.
 */
package net.dalrira;

import java.io.Serializable;

public class EggInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public boolean isNew;
    public boolean special;
    private String bottomImage;
    private String centerImage;
    private String description;
    private String exp;
    private String firstMedia;
    private boolean fromBottom;
    private String giftId;
    private String giftImage;
    private String glamour;
    /**
     * The reward amounts gold, exp, glamour and jindou are strings, so callers must parse them
     * before doing arithmetic.
     */
    private String gold;
    private String id;
    private String jindou;
    private String secondMedia;
    private String sender;
    /**
     * timeout is an int returned unchanged, with no unit conversion here.
     */
    private int timeout;
    private String topImage;
    private String type;

    public String getBottomImage() {
        return bottomImage;
    }

    public String getCenterImage() {
        return centerImage;
    }

    public String getDescription() {
        return description;
    }

    public String getExp() {
        return exp;
    }

    public String getFirstMedia() {
        return firstMedia;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public String getGlamour() {
        return glamour;
    }

    public String getGold() {
        return gold;
    }

    public String getJindou() {
        return jindou;
    }

    public String getSecondMedia() {
        return secondMedia;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getTopImage() {
        return topImage;
    }

    public String getType() {
        return type;
    }

    public boolean isFromBottom() {
        return fromBottom;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
