/*
 * Carries an int code and a list of strings, which is null until assigned.
 */
package net.dalrira.event;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRewardProparerEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public ArrayList<String> fielidList;
}
