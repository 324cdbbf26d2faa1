package com.elvavan.cnmeach.branch.show.fragment;

import java.util.ArrayList;
import java.util.List;

import com.elvavan.cnmeach.branch.show.model.ShowMember;

import net.calnovan.NetResponse;

/**
 * The room's online members and their contributions (the members an answer lists), one row each: rank and nick.
 * Written from its caller (TalreraShowTimeActivity); an answer whose data is a list of members
 * replaces the list (none comes: the room's connection reads no packet).
 */
public class ContributionFragment extends ShowListFragment {

	private final ArrayList<ShowMember> members = new ArrayList<ShowMember>();

	@Override
	void take(NetResponse response) {
		if (response.getData() instanceof List) {
			members.clear();
			for (Object o : (List<?>) response.getData()) {
				if (o instanceof ShowMember) {
					members.add((ShowMember) o);
				}
			}
		}
	}

	@Override
	List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < members.size(); i++) {
			rows.add((i + 1) + ". " + members.get(i).nick);
		}
		return rows;
	}
}
