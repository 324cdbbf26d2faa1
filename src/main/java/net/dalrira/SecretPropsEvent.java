package net.dalrira;

import java.io.Serializable;

public class SecretPropsEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public Props props = new Props();

    public static class Props implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
