/*
 * Lists purchasable props of one category and opens the purchase screen for a tapped one. When the
 * "type" extra is 0 (the default) the category is homepage backgrounds; otherwise it is bubbles.
 * onCreate sets the layout, then initViews reads the type, sets the title, binds the shared items
 * list to the adapter and registers the receiver for the props-result broadcast. Only after that
 * does applyConfig broadcast the props request, so the receiver is already listening when the
 * result comes back.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dalrira.BroadcastActions;
import net.dalrira.PropGroup;
import net.dalrira.PropInfo;

public class HomeDynamicActivity extends TitleBarActivity implements AdapterView.OnItemClickListener{
	
	private ListView listView;
	com.elvavan.cnmeach.adapter.PropAdapter adapter;
	/**
	 * Shared with the adapter. onItemClick casts the element at the tapped position to PropInfo,
	 * so the list must hold PropInfo objects.
	 */
	List items = new ArrayList<Object>();
	
	private BroadcastReceiver receiver = new HomeDynamicReceiver(this);

	// Keeps only the props of the shown category: homepage backgrounds for type 0, bubbles otherwise.
	private List filterItems(List datas) {
		List list = new ArrayList();
		Iterator it = datas.iterator();
		
		while(it.hasNext()){
			PropGroup obj = (PropGroup)it.next();
			
			// type is set by initViews; until then it keeps its default 0, which selects the
			// homepage category. Each group's category must be non-null, since equals is called on
			// it.
			if(type == 0){
				if(obj.getCategory().equals("HOMEPAGE")){
					list.addAll(obj.getProps());
				}
			}else{
				if(obj.getCategory().equals("BUBBLE")){
					list.addAll(obj.getProps());
				}
			}
		}
		
		return list;
	}
	
	private int type;
	
	private void initViews(){
		type = getIntent().getIntExtra("type", 0);
		
		if(type == 0){
			setTitleRes(R.string.dynamic_background);
		}else{
			setTitleRes(R.string.prop_bubble);
		}
		
		listView = (ListView)findViewById(R.id.listView);
		adapter = new com.elvavan.cnmeach.adapter.PropAdapter(this,items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		registerActionReceiver();
	}
	
	@Override
	protected void registerActionReceiver() {
		super.registerActionReceiver();

		IntentFilter intentFilter = new IntentFilter(
				BroadcastActions.ACTION_GET_PROPS_RESULT);
		registerReceiver(receiver, intentFilter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, getClass().getSimpleName());
		setContentLayout(R.layout.activity_home_dynamic);
		setRightButtonVisible(false);
		initViews();
		
		applyConfig();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; the catch keeps teardown from failing in that case.
			unregisterReceiver(receiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	 private void applyConfig() {
		 // When offline, neither the progress indicator nor the request is issued, and the list
		 // stays empty.
		 if(App.isConnected()){
			 showProgress();
		   	 Intent loadPropPacket = new Intent(BroadcastActions.ACTION_GET_PROPS);
		   	 sendBroadcast(loadPropPacket); 
		 }
	 }
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		PropInfo info = (PropInfo)items.get(position);
		
		Intent intent = new Intent(this,PropsBuyPropActivity.class);
		intent.putExtra("prop", info);
		startMyActivity(intent);
	}

}
