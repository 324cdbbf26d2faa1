package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;
import java.io.Serializable;

public class PlazaUser implements Serializable {

    private static final long serialVersionUID = 1L;
    public User user;
}
