package com.elvavan.cnmeach.branch.show.fragment;

/**
 * The room's online members and their contributions (the members an answer lists), one row each: rank and nick.
 * Written from its caller (TalreraShowTimeActivity); its list is the ranking's (RankFragment): an answer whose data is
 * a list of members replaces it (none comes: the room's connection reads no packet).
 */
public class ContributionFragment extends RankFragment {
}
