/*
 * Callbacks for XMPP results: posting a new event, delivering refreshed gift and category lists,
 * and delivering a horse-match rank page with a more-pages flag.
 */
package net.calnovan;

import java.util.ArrayList;

import net.dalrira.GiftCategory;
import net.dalrira.Gifts;
import net.dalrira.HorseRankDetail;

public interface XmppEventListener2 {
	public void onNewXmppEventPostRequest(ALXmppEvent event);
	public void onUpdateLocalGiftsRequest(int result, ArrayList<Gifts> giftList, ArrayList<GiftCategory> basicGiftList);
	public void onGetHorseMatchRankResult(int result, ArrayList<HorseRankDetail> rankList, boolean more, String sendCustomId);
	
}
