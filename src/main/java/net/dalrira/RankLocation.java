/*
 * Location of a ranking as area, city and province strings. Province can be set but has no getter,
 * so it leaves the object only through serialization.
 */
package net.dalrira;

import java.io.Serializable;

public class RankLocation implements Serializable {

    private static final long serialVersionUID = 1L;
    private String area;
    private String city;
    private String province;

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
