package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class WeddingInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public ArrayList<WeddingListInfo> wedHouList;
    public ArrayList<WeddingListInfo> wedQianList;
    public ArrayList<WeddingListInfo> wedZhongList;
}
