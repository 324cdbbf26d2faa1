/*
 * Serializable page of VisitMsgBean entries with a code, a count and a more flag; the list starts
 * empty, not null.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class Vcard2GetvisitEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public int count;
    public ArrayList<VisitMsgBean> list = new ArrayList<VisitMsgBean>();
    public boolean more;
}
