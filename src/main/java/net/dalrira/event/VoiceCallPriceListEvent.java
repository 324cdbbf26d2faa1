/*
 * Holds an int code, a voice_call_lock flag, the current price id and a price list that starts out
 * empty rather than null.
 */
package net.dalrira.event;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.VoiceCallPriceBean;

public class VoiceCallPriceListEvent {
    public int code;
    public boolean voice_call_lock;
    public String cur_price_id;
    public List<VoiceCallPriceBean> list = new ArrayList<VoiceCallPriceBean>();
}
