/*
 * Carries an int code plus the id and prop_id strings, all public.
 */
package net.dalrira.event;

import java.io.Serializable;

public class ReceiveGiftSettingEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public String id;
    public String prop_id;
}
