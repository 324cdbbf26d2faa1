/*
 * Serializable card with six strings (title, description, type, number, file id and url), each
 * with a getter and a setter.
 */
package net.dalrira;

import java.io.Serializable;

public class MainPageActivityVote implements Serializable {

    private static final long serialVersionUID = 1L;
    private String desc;
    private String fileId;
    /**
     * number and type are text, so comparing them with numeric or fixed values needs conversion by
     * the caller.
     */
    private String number;
    private String title;
    private String type;
    /**
     * url is stored as given; no setter here checks its input, so null or malformed values pass
     * straight through to readers.
     */
    private String url;

    public String getDesc() {
        return desc;
    }

    public String getFileId() {
        return fileId;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
