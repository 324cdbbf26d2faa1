/*
 * Carries an int code and a list of ReceiveGiftSettingBean, which is null until assigned.
 */
package net.dalrira.event;

import java.io.Serializable;
import java.util.ArrayList;
import net.dalrira.ReceiveGiftSettingBean;

public class ReceiveGiftSettingListEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public ArrayList<ReceiveGiftSettingBean> list;
}
