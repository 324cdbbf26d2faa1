/*
 * Carries a single jid string, which is null until set.
 */
package net.dalrira.event;

import java.io.Serializable;

public class SendMasterAndApprenticeEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public String jid;
}
