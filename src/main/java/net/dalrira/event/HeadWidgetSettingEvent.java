/*
 * Carries an int code plus the effective and props_name strings, all public.
 */
package net.dalrira.event;

import java.io.Serializable;

public class HeadWidgetSettingEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public String effective;
    public String props_name;
}
