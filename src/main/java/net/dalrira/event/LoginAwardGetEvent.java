/*
 * Carries an int code and a LoginAwardGetInfoBean, the same shape as LoginAwardRepairEvent.
 */
package net.dalrira.event;

import java.io.Serializable;
import net.dalrira.LoginAwardGetInfoBean;

public class LoginAwardGetEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public LoginAwardGetInfoBean getInfoBean;
}
