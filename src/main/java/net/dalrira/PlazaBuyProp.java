/*
 * Serializable response holding three lists of Prop items, cars, vips and zitis, plus a response
 * code that starts at 0 until setResponsCode runs.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class PlazaBuyProp implements Serializable {
    private int responsCode = 0;

    /**
     * These lists have no initial value, so their getters return null until the matching setter is
     * called.
     */
    private ArrayList<Prop> cars;
    private ArrayList<Prop> vips;
    private ArrayList<Prop> zitis;

    public ArrayList<Prop> getCars() {
        return cars;
    }

    public int getResponsCode() {
        return responsCode;
    }

    public ArrayList<Prop> getVips() {
        return vips;
    }

    public ArrayList<Prop> getZitis() {
        return zitis;
    }

    public void setCars(ArrayList<Prop> cars) {
        this.cars = cars;
    }

    public void setResponsCode(int responsCode) {
        this.responsCode = responsCode;
    }

    public void setVips(ArrayList<Prop> vips) {
        this.vips = vips;
    }

    public void setZitis(ArrayList<Prop> zitis) {
        this.zitis = zitis;
    }

}
