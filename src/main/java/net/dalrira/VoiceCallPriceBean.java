/*
 * Public fields: an id, a selection flag that is false by default, and three money and point
 * values kept as text rather than numbers.
 */
package net.dalrira;

import java.io.Serializable;

public class VoiceCallPriceBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public boolean isSelect;
    public String voice_money;
    public String voice_money_type;
    public String voice_point;
}
