/*
 * Serializable gift entry: an int giftId, which is 0 until set, and a pic string, each with a
 * getter and a setter.
 */
package net.dalrira;

import java.io.Serializable;

public class MarryGiftInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private int giftId;
    private String pic;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
