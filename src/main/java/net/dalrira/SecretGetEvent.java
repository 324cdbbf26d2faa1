/*
 * A public-field reply that carries a code and a secret item's description, file, amount, money
 * type, prop id and name, and its report and see counts.
 */
package net.dalrira;

import java.io.Serializable;

public class SecretGetEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public String dsc;
    public String fileid;
    public String money;
    public String money_type;
    public String props_id;
    public String props_name;
    public String report_count;
    public String see_count;
}
