package com.elvavan.cnmeach.branch.show.fragment;

import java.util.ArrayList;
import java.util.List;

import net.calnovan.NetResponse;
import net.dalrira.GiftInfo;

/**
 * The room's gifts to give (the list the screen hands it: gifts, setGifts), one row a gift: its
 * name and the price of the count chosen (setGiftCount); a tap picks the gift for the screen
 * (listener.onGiftSelected). Written from its caller (TalreraShowTimeActivity); a money update
 * (handleResponse) redraws the prices.
 */
public class RankingFragment extends ShowListFragment {

	public ShowActionListener listener;
	public ArrayList gifts = new ArrayList();
	private int giftCount = 1;

	@Override
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((android.widget.ListView) rootView).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
				if (listener != null && position < gifts.size()) {
					listener.onGiftSelected((GiftInfo) gifts.get(position));
				}
			}
		});
	}

	public void setGifts(ArrayList gifts) {
		this.gifts = gifts;
		refresh();
	}

	public void setGiftCount(int count) {
		giftCount = count;
		refresh();
	}

	@Override
	void take(NetResponse response) {
	}

	@Override
	List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (Object o : gifts) {
			GiftInfo gift = (GiftInfo) o;
			int price = 0;
			try {
				price = Integer.parseInt(gift.getPrice());
			} catch (NumberFormatException e) {
				// no price: 0
			}
			rows.add(gift.getName() + " x" + giftCount + " " + price * giftCount);
		}
		return rows;
	}
}
