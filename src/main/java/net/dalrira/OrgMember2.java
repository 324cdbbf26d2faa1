package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Member entry with a public avatar string and private nickname, title, type and a raw items list,
 * each read through a getter. The list's element type is unchecked, so readers cast its entries.
 */
public class OrgMember2 implements Serializable {

    private static final long serialVersionUID = 1L;
    public String avatar;
    private ArrayList items;
    private String nickname;
    private String title;
    private String type;

    public ArrayList getItems() {
        return items;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
