/*
 * Public-field result with a numeric code and a label_id string, both written directly with no
 * accessors.
 */
package net.dalrira;

import java.io.Serializable;

public class OrgAddLabelEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public String label_id;
}
