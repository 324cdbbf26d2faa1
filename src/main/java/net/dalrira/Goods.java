package net.dalrira;

import java.io.Serializable;

public class Goods implements Serializable {

    private static final long serialVersionUID = 1L;

    public Goods(String p0) {
    }

    public Goods() {
    }
}
