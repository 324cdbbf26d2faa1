/*
 * Carries an int code and one LoginAwardInfoBean, both public and unset by default.
 */
package net.dalrira.event;

import java.io.Serializable;
import net.dalrira.LoginAwardInfoBean;

public class LoginAwardEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public LoginAwardInfoBean awardInfoBean;
    public int code;
}
