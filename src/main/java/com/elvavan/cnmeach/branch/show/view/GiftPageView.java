package com.elvavan.cnmeach.branch.show.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;

import com.elvavan.cnmeach.branch.show.fragment.ShowActionListener;

import net.dalrira.GiftInfo;

/**
 * The gift tab's page of the room's pager, written from its caller (TalreraShowTimeActivity:
 * its constructor, reset): a grid of gifts by name, a tap picks one for the screen
 * (onGiftSelected); reset drops the pick. Nothing hands it gifts (the room's gift list came over
 * its own connection, which reads no packet), so the grid stays empty.
 */
public class GiftPageView extends GridView implements AdapterView.OnItemClickListener {

	private final ShowActionListener listener;
	private final ArrayList<GiftInfo> gifts = new ArrayList<GiftInfo>();
	private final ArrayAdapter<String> adapter;

	public GiftPageView(Context context, ShowActionListener listener) {
		super(context);
		this.listener = listener;
		setNumColumns(4);
		setChoiceMode(CHOICE_MODE_SINGLE);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listener.onGiftSelected(gifts.get(position));
	}

	public void reset() {
		clearChoices();
		adapter.notifyDataSetChanged();
	}
}
