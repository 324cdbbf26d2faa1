/*
 * Holds a MarryPicturesInfoBean, a zero-default result code and an error description.
 */
package net.dalrira.event;

import net.dalrira.MarryPicturesInfoBean;

public class GetMarryPicturesEvent {

    public MarryPicturesInfoBean bean;
    public int code = 0;
    public String errorDesc;
}
