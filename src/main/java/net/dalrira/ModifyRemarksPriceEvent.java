/*
 * Event payload with a result code and a money amount together with its money type, all held in
 * public fields.
 */
package net.dalrira;

public class ModifyRemarksPriceEvent {

    public int code;
    public String money;
    public String money_type;

}
