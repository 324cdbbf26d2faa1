/*
 * Serializable title record with id, name, number, file id, plaza and url strings; all six have
 * setters, and url alone has no getter.
 */
package net.dalrira;

import java.io.Serializable;

public class CustTitles implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * fileid and url are separate fields, so setting one does not fill the other.
     */
    private String fileid;
    private String id;
    private String name;
    /**
     * number is a string, so setNumber stores any text and no numeric check or parsing takes
     * place.
     */
    private String number;
    private String plaza;
    private String url;

    public String getFileid() {
        return fileid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPlaza() {
        return plaza;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPlaza(String plaza) {
        this.plaza = plaza;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
