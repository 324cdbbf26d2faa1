package com.elvavan.cnmeach.branch.show.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.elvavan.cnmeach.common.base.BaseFragment;

import net.calnovan.NetResponse;

/**
 * What the show room's tab fragments share (written for them): a list of rows, one line each,
 * made from what the room hands the fragment (handleResponse); each fragment says how it takes
 * an answer (take) and what its rows say (rows).
 */
abstract class ShowListFragment extends BaseFragment {

	private ListView listView;
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(inflater.getContext());
		adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1,
				new ArrayList<String>());
		listView.setAdapter(adapter);
		rootView = listView;
		refresh();
		return listView;
	}

	public void handleResponse(NetResponse response) {
		take(response);
		refresh();
	}

	abstract void take(NetResponse response);

	abstract List<String> rows();

	final void refresh() {
		if (adapter != null) {
			adapter.clear();
			adapter.addAll(rows());
		}
	}

	@Override
	public void destroy() {
	}

	@Override
	public String getFragmentTag() {
		return getClass().getSimpleName();
	}

	@Override
	public void initUI() {
	}

	@Override
	public void init() {
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onUpdateRequest() {
	}

	@Override
	public void onClick(View v) {
	}
}
