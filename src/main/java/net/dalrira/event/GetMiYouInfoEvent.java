/*
 * Carries a zero-default code, error text and a GetMiYouYYInfoBean payload.
 */
package net.dalrira.event;

import net.dalrira.GetMiYouYYInfoBean;

public class GetMiYouInfoEvent {

    public int code = 0;
    public String errorDesc;
    public GetMiYouYYInfoBean miYouYYInfoBean;
}
