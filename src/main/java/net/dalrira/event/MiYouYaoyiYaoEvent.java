/*
 * Carries a zero-default code, a MiYouYiYBean payload and error text.
 */
package net.dalrira.event;

import net.dalrira.MiYouYiYBean;

public class MiYouYaoyiYaoEvent {

    public int code = 0;
    public MiYouYiYBean miYouYiYBean;
    public String errorDesc;
}
