package com.elvavan.cnmeach.branch.show.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.elvavan.cnmeach.branch.show.fragment.ShowActionListener;

/**
 * The chat tab's page of the room's pager, written from its caller (TalreraShowTimeActivity:
 * its constructor only): the chat itself is in the room's fragments (GiftFragment, MediaFragment),
 * so the page is the pager's first, empty place.
 */
public class ChatPageView extends FrameLayout {

	private final ShowActionListener listener;
	private final ViewPager pager;

	public ChatPageView(Context context, ShowActionListener listener, ViewPager pager) {
		super(context);
		this.listener = listener;
		this.pager = pager;
	}
}
