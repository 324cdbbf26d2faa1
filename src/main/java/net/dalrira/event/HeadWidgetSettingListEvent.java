/*
 * Carries an int code and a list of HeadWidgetSettingBean, which is null until a caller assigns
 * it.
 */
package net.dalrira.event;

import java.io.Serializable;
import java.util.ArrayList;
import net.dalrira.HeadWidgetSettingBean;

public class HeadWidgetSettingListEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public ArrayList<HeadWidgetSettingBean> list;
}
