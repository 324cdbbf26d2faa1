/*
 * Holds a zero-default result code, error text and a GroupHomePageInfoBean payload.
 */
package net.dalrira.event;

import net.dalrira.GroupHomePageInfoBean;

public class GetGroupHomePageEvent {

    public int code = 0;
    public String errorDesc;
    public GroupHomePageInfoBean bean;
}
