/*
 * Shows four recommended-organization lists (game, fans, friends, interest), each backed by its
 * own adapter and list. onCreateView runs init, then initUI and then loadHotOrgs, in that order,
 * because initUI attaches the adapters that init creates. loadHotOrgs only sends the request
 * through IQSender. bindView later refills the four lists in place, so the adapters, which hold
 * those same list instances, see the new data after notifyDataSetChanged. Tapping an entry row or
 * one of the four secondary section headers opens OrgListActivity for a numbered category.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.view.MyListView;

import java.util.ArrayList;

import net.dalrira.HotOrgs;
import net.dalrira.RecommendOrgInfo;
import net.calnovan.IQSender;

public class HotOrgFragment extends BaseFragment {
	private LinearLayout entryLayout1;
	private LinearLayout entryLayout2;
	private LinearLayout entryLayout3;
	private LinearLayout entryLayout4;
	private LinearLayout sectionLayout1;
	private LinearLayout sectionLayout2;
	private LinearLayout sectionLayout3;
	private LinearLayout sectionLayout4;
	private LinearLayout sectionLayout5;
	private LinearLayout sectionLayout6;
	private LinearLayout sectionLayout7;
	private LinearLayout sectionLayout8;
	
	private MyListView gameList;
	private MyListView interestList;
	private MyListView friendList;
	private MyListView fansList;
	
	private ArrayList<RecommendOrgInfo> gameOrgs;
	private ArrayList<RecommendOrgInfo> fansOrgs;
	private ArrayList<RecommendOrgInfo> friendOrgs;
	private ArrayList<RecommendOrgInfo> interestOrgs;
	
	private HotOrgListAdapter gameAdapter;
	private HotOrgListAdapter fansAdapter;
	private HotOrgListAdapter friendAdapter;
	private HotOrgListAdapter interestAdapter;
	private HotOrgs hotOrgs;

	private void loadHotOrgs(){
		IQSender.getHotOrgs();
	}

	/**
	 * Passes the category to OrgListActivity as the "org_type" extra. The values come from
	 * onClick: 1 game, 2 fans, 3 friends, 4 interest.
	 */
	private void openOrgList (int category){
		Intent intent = new Intent(getActivity(), OrgListActivity.class);
		intent.putExtra("org_type", category);
		startMyActivity(intent);
	}

	/**
	 * A null argument returns early and leaves the current lists untouched. Otherwise each list is
	 * cleared and refilled rather than replaced, because the adapters keep references to these
	 * exact list objects.
	 */
	public void bindView(HotOrgs hotOrgs) {
		if (null == hotOrgs) {
			return;
		}

		this.hotOrgs = hotOrgs;
		gameOrgs.clear();
		fansOrgs.clear();
		friendOrgs.clear();
		interestOrgs.clear();
		gameOrgs.addAll(this.hotOrgs.getGames());
		fansOrgs.addAll(this.hotOrgs.getFans());
		friendOrgs.addAll(this.hotOrgs.getFris());
		interestOrgs.addAll(this.hotOrgs.getInterest());

		gameAdapter.notifyDataSetChanged();
		interestAdapter.notifyDataSetChanged();
		friendAdapter.notifyDataSetChanged();
		fansAdapter.notifyDataSetChanged();
	}

	@Override
	public void init() {
		// The lists are created here, once per view creation. The adapters below take these exact
		// objects, which bindView later refills in place.
		gameOrgs = new ArrayList<>();
		fansOrgs = new ArrayList<>();
		friendOrgs = new ArrayList<>();
		interestOrgs = new ArrayList<>();
		
		gameAdapter = new HotOrgListAdapter(getContext(), gameOrgs);
		fansAdapter = new HotOrgListAdapter(getContext(), fansOrgs);
		friendAdapter = new HotOrgListAdapter(getContext(), friendOrgs);
		interestAdapter = new HotOrgListAdapter(getContext(), interestOrgs);
	}

	@Override
	public void initUI() {
		entryLayout1 = (LinearLayout) findViewById(R.id.entry_game);
		entryLayout2 = (LinearLayout) findViewById(R.id.entry_fans);
		entryLayout3 = (LinearLayout) findViewById(R.id.entry_fri);
		entryLayout4 = (LinearLayout) findViewById(R.id.entry_interest);

		entryLayout1.setOnClickListener(this);
		entryLayout2.setOnClickListener(this);
		entryLayout3.setOnClickListener(this);
		entryLayout4.setOnClickListener(this);
		
		sectionLayout1 = (LinearLayout) findViewById(R.id.section_header1);
		sectionLayout2 = (LinearLayout) findViewById(R.id.section_header2);
		sectionLayout3 = (LinearLayout) findViewById(R.id.section_header3);
		sectionLayout4 = (LinearLayout) findViewById(R.id.section_header4);
		sectionLayout5 = (LinearLayout) findViewById(R.id.section_header11);
		sectionLayout6 = (LinearLayout) findViewById(R.id.section_header22);
		sectionLayout7 = (LinearLayout) findViewById(R.id.section_header33);
		sectionLayout8 = (LinearLayout) findViewById(R.id.section_header44);
		
		// Only the secondary headers (11, 22, 33, 44) get click listeners. The first four headers
		// are looked up but not wired.
		sectionLayout5.setOnClickListener(this);
		sectionLayout6.setOnClickListener(this);
		sectionLayout7.setOnClickListener(this);
		sectionLayout8.setOnClickListener(this);
		
		
		gameList = (MyListView) findViewById(R.id.gameList);
		interestList = (MyListView) findViewById(R.id.interestList);
		friendList = (MyListView) findViewById(R.id.friList);
		fansList = (MyListView) findViewById(R.id.fansList);
		gameList.setAdapter(gameAdapter);
		interestList.setAdapter(interestAdapter);
		friendList.setAdapter(friendAdapter);
		fansList.setAdapter(fansAdapter);
	}

	@Override
	public void onClick(View v) {

		// Each category has two triggers: an entry row and a secondary header. Note that header 22
		// maps to interest (4) and header 44 maps to fans (2).
		switch (v.getId()){

			case R.id.entry_game:
			case R.id.section_header11:
				openOrgList(1);
				break;
			case R.id.entry_fans:
			case R.id.section_header44:
				openOrgList(2);
				break;
			case R.id.entry_fri:
			case R.id.section_header33:
				openOrgList(3);
				break;
			case R.id.entry_interest:
			case R.id.section_header22:
				openOrgList(4);
				break;
		}
	}

	@Override
	public void onUpdateRequest() {

	}

	@Override
	public String getFragmentTag() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_hot_organization, null);
		mActivity = (TitleBarActivity) getActivity();
		ALlog.e("test  onCreateView  HotOrgFragment");
		init();
		initUI();
		// The request goes out after the adapters are attached, so the lists exist before bindView
		// fills them.
		loadHotOrgs();
		return rootView;
	}

	@Override
	public void setListener() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
