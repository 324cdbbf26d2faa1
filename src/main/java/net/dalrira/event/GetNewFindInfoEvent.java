/*
 * Carries a zero-default code, error text and a NewFindInfoBean payload.
 */
package net.dalrira.event;

import net.dalrira.NewFindInfoBean;

public class GetNewFindInfoEvent {

    public int code = 0;
    public String errorDesc;
    public NewFindInfoBean newFindInfoBean;
}
