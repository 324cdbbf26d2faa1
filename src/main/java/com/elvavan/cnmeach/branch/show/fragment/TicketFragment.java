package com.elvavan.cnmeach.branch.show.fragment;

import java.util.ArrayList;
import java.util.List;

import net.calnovan.NetResponse;

/**
 * One's tickets for the room (setTicketCount), one row. Written from its caller
 * (TalreraShowTimeActivity).
 */
public class TicketFragment extends ShowListFragment {

	private int ticketCount;

	public void setTicketCount(int count) {
		ticketCount = count;
		refresh();
	}

	@Override
	void take(NetResponse response) {
	}

	@Override
	List<String> rows() {
		List<String> rows = new ArrayList<String>();
		rows.add(String.valueOf(ticketCount));
		return rows;
	}
}
