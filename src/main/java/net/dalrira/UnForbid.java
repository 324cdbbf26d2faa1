package net.dalrira;

import java.io.Serializable;

public class UnForbid implements Serializable {

    private static final long serialVersionUID = 1L;
    public Error error;
}
