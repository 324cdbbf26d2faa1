/*
 * A settings screen where an organization's managers switch its open, open-for-view and
 * open-for-post flags and pick one of three join modes from a list. Each tap works out the new
 * value from the shared TalreraService organization model and changes the toggle image at once. It
 * then broadcasts an OrganizationEditReq and queues that request's edit type. When a reply
 * arrives, handleEditOrg takes the oldest queued type and, on success, writes the matching pending
 * field into the model. It then redraws from the model, so a failed edit puts the toggles back.
 * Only a member whose role value is 1 or 2 sees the settings panel.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.MyListView;

import java.util.ArrayDeque;
import java.util.ArrayList;

import net.dalrira.Organization;
import net.dalrira.OrganizationEditReq;
import net.dalrira.OrganizationTouTiaoThemesDurations;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;

public class OrganizationPrivacySetting extends BaseActivity implements View.OnClickListener{
	private final String TAG=OrganizationPrivacySetting.class.getSimpleName();
	private RelativeLayout openForViewRow;
	private RelativeLayout openForPostRow;
	private RelativeLayout openRow;

	private ImageView openToggle;
	private ImageView openForPostToggle;
	private ImageView openForViewToggle;

	private String openValue=null;
	private String openForViewValue = null;
	private String openForPostValue = null;
	/**
	 * Edit type of the most recently built request. handleEditOrg falls back to it when a reply
	 * arrives with nothing queued.
	 */
	private  int pendingEditType=0;
	/** Edit types of the requests sent and not yet answered, oldest first. */
	private final ArrayDeque<Integer> pendingEditTypes = new ArrayDeque<Integer>();
//0  open
//1 openForView
//2 openForPost
//3 directJoin

	
	@Override
	public void finish() {
		super.finish();
		unRegisterBroadcaset();
	}
	
	@Override
	public void handleEditOrg(ALXmppEvent event) {
		super.handleEditOrg(event);
		dismissLoadingProgress();
		String error_code=event.getStrData1();
		// poll gives null when the queue is empty, and the last built type is used instead.
		Integer queuedType = pendingEditTypes.poll();
		int editType = queuedType != null ? queuedType : pendingEditType;
		// A null error code means success. Only then is the pending value written into the shared
		// model and the screen redrawn from it. Any error redraws the screen from the model, and
		// 801 and 802 also show a toast.
		if(error_code==null){
			// Cases 0 and 3 store both openValue and directJoinValue. For example, picking
			// join-mode row 1 sends open "1" and directJoin "0", and both are committed together.
			switch (editType) {
			case 0:
				//open
				TalreraService.instance.myOrganization.setOpen(openValue);
				TalreraService.instance.myOrganization.directJoin = directJoinValue;
				break;
			case 1:
				//openForView
				TalreraService.instance.myOrganization.setOpenForView(openForViewValue);
				break;
			case 2:
				//openForPost
				TalreraService.instance.myOrganization.setOpenForPost(openForPostValue);
				break;
			case 3:
				TalreraService.instance.myOrganization.setOpen(openValue);
				TalreraService.instance.myOrganization.directJoin = directJoinValue;
				break;
			default:
				break;
			}
			applyOrganization(TalreraService.instance.myOrganization);
		}else if(error_code.equals("801"))
		{
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.organization_open_not_exist));
		}else if(error_code.equals("802"))
		{
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.organization_open_not_operate ));
		}
		// On any error the model is unchanged, so redrawing the toggles and the join-mode checks
		// from it undoes the images switched when the row was tapped.
		if(error_code!=null){
			applyOrganization(TalreraService.instance.myOrganization);
			applyDurationSelection(TalreraService.instance.myOrganization);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.organization_row_open:
			toggleOpen();
			break;
		case R.id.organization_row_open_forview:
			toggleOpenForView();
			break;
		case R.id.organization_row_open_forpost:
			toggleOpenForPost();
			break;
		case R.id.apptitle_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		// setupView must run first, because applyOrganization uses the toggle views and
		// settingsPanel that it looks up.
		setupView(null);
		applyOrganization(TalreraService.instance.myOrganization);
		registerBroadcaset();
	}

	@Override
	protected void registerBroadcaset(){
		super.registerBroadcaset();
	}
	
	@Override
	protected void setupView(View customizedTitle) {
		super.setupView(customizedTitle);
		setContentRes(R.layout.organization_privacy_setting);
		openRow = (RelativeLayout) findViewById(R.id.organization_row_open);
		openForViewRow = (RelativeLayout) findViewById(R.id.organization_row_open_forview);
		openForPostRow = (RelativeLayout) findViewById(R.id.organization_row_open_forpost);
		
		openToggle = (ImageView) findViewById(R.id.openToggle);
		openForPostToggle = (ImageView) findViewById(R.id.openforpostToggle);
		openForViewToggle = (ImageView) findViewById(R.id.openforviewToggle);
		
		setViewOnclickListener(openRow, this);
		setViewOnclickListener(openForViewRow, this);
		setViewOnclickListener(openForPostRow, this);
		
		setViewOnclickListener(R.id.apptitle_back, this);
		
		 // Builds one list entry per string in the resource array. applyDurationSelection
		 // addresses positions 0 to 2, so the array needs at least three items.
		 String [] durationsArray = getResources().getStringArray(R.array.organization_duration);
		 durations.clear();
		 for(int i=0;i<durationsArray.length;i++){
			 OrganizationTouTiaoThemesDurations duration = new OrganizationTouTiaoThemesDurations();
			 duration.setDesc(durationsArray[i]);
			 
			 durations.add(duration);
		 }
		 
		 durationListView = (MyListView) findViewById(R.id.durationlistView);
		 durationAdapter = new  MyListAdapter(durations);
		 durationListView.setAdapter(durationAdapter);
		 
		 applyDurationSelection(TalreraService.instance.myOrganization);
		 // applyDurationSelection has just set selectedDuration, so indexOf finds the checked row
		 // to scroll to.
		 durationListView.setSelection(durations.indexOf(selectedDuration));
		 durationListView.setOnItemClickListener(itemClickListener);
		 
		 settingsPanel = (LinearLayout) findViewById(R.id.settings_panel);
	}

	@Override
	protected void unRegisterBroadcaset(){
		super.unRegisterBroadcaset();
	}
	
	private void toggleOpenForView(){
		// The new value inverts the model's value, not the value waiting for a reply: "0" becomes
		// "1", any other non-empty value becomes "0", and null or empty becomes "1".
		String currentOpenForView = TalreraService.instance.myOrganization.getOpenForView();
		if(!StringUtil.isNull(currentOpenForView)){
			if(currentOpenForView.equals("0")){
				openForViewValue = "1";
			}else{
				openForViewValue = "0";
			}
		}else{
			openForViewValue = "1";
		}
		
		if(openForViewValue.equals("1")){
			openForViewToggle.setImageResource(R.drawable.checkbox_on);
		}else{
			openForViewToggle.setImageResource(R.drawable.checkbox_off);
		}
		
		// Only openForView is set, so requestEdit queues type 1.
		requestEdit(null, openForViewValue, null);
	}
	
	private void toggleOpenForPost(){
		String currentForPost = TalreraService.instance.myOrganization.getOpenForPost();
		if(!StringUtil.isNull(currentForPost)){
			if(currentForPost.equals("0")){
				openForPostValue = "1";
			}else{
				openForPostValue = "0";
			}
		}else{
			openForPostValue = "1";
		}
		
		if(openForPostValue.equals("1")){
			openForPostToggle.setImageResource(R.drawable.checkbox_on);
		}else{
			openForPostToggle.setImageResource(R.drawable.checkbox_off);
		}
		
		requestEdit(null, null, openForPostValue);
	}
	

	/**
	 * Copies each non-empty argument into the request. The last non-empty one among open,
	 * openForView and openForPost sets pendingEditType. Nothing is queued or broadcast while
	 * App.isSendDataEnable() is false.
	 */
	private void requestEdit(String open, String openForView, String openForPost){
		OrganizationEditReq req = new OrganizationEditReq();
		if(!StringUtil.isNull(open)){
		    req.setOpen(open);
		    pendingEditType=0;
		}
		
		if(!StringUtil.isNull(openForView)){
			req.setOpenForView(openForView);
			pendingEditType=1;
		}
		
		if(!StringUtil.isNull(openForPost)){
			req.setOpenForPost(openForPost);
			pendingEditType=2;
		}
		
		if (App.isSendDataEnable()) {
		    showLoadingProgress();
		    // The type is queued just before the broadcast, so that replies are matched to
		    // requests in the order they were sent.
		    pendingEditTypes.add(pendingEditType);
		    Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_EDIT);
		    intent.putExtra("mmOrganizationEditReq", req);
		    sendBroadcast(intent);
		}
	}
	
	private LinearLayout settingsPanel;
	
	/**
	 * Does nothing for a null organization. For roles 1 and 2 the toggles show on for "1" and off
	 * for anything else, including null or empty. openRow stays gone for every role.
	 */
	private void applyOrganization(Organization organization){
		if(organization!=null){
		int myrole = organization.getMyorg();
			if(myrole==1 || myrole==2){
				goneView(openRow);
				showView(settingsPanel);
				//本群状态
				String open = organization.getOpen();
				
				if(!StringUtil.isNull(open)){
					if(open.equals("1")){
						openToggle.setImageResource(R.drawable.checkbox_on);
					}else{
						openToggle.setImageResource(R.drawable.checkbox_off);
					}
				}else{
					openToggle.setImageResource(R.drawable.checkbox_off);
				}
				//邀请查看房间人数
				String openForView = organization.getOpenForView();
				//不开放发话权限
				String openForPost = organization.getOpenForPost();
				
				if(!TextUtils.isEmpty(openForPost)){
					if(openForPost.equals("1")){
						openForPostToggle.setImageResource(R.drawable.checkbox_on);
					}else{
						openForPostToggle.setImageResource(R.drawable.checkbox_off);
					}
				}else{
					openForPostToggle.setImageResource(R.drawable.checkbox_off);
				}

				// The open-for-post row is shown only while openForView is "1". Turning view
				// access off hides the post option.
				if(!TextUtils.isEmpty(openForView)){
					if(openForView.equals("1")){
						openForViewToggle.setImageResource(R.drawable.checkbox_on);
						showView(R.id.organization_row_open_forpost);
					}else{
						openForViewToggle.setImageResource(R.drawable.checkbox_off);
						hideView(R.id.organization_row_open_forpost);
					}
				}else{
					openForViewToggle.setImageResource(R.drawable.checkbox_off);
					hideView(R.id.organization_row_open_forpost);
				}	
				
			}else{
				// For other roles the whole settings panel and both rows are hidden.
				openRow.setVisibility(View.GONE);
				goneView(settingsPanel);
				hideView(R.id.organization_row_open_forpost);
				
			}

		}
	}
	
	/**
	 * Maps the model to one checked row: directJoin "1" gives row 0, otherwise open "1" gives row
	 * 1, and anything else gives row 2. For example, directJoin "0" with open "1" checks row 1 and
	 * clears rows 0 and 2.
	 */
	private void applyDurationSelection(Organization organization){
		if(organization==null){
			return;
		}
		int selection = 2;
		if("1".equals(organization.directJoin)){
			selection = 0;
		}else if("1".equals(organization.getOpen())){
			selection = 1;
		}
		for(int i=0;i<durations.size();i++){
			durations.get(i).setCheck(i==selection);
		}
		selectedDuration = durations.get(selection);
		durationAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Same inversion as toggleOpenForView: "0" becomes "1", other non-empty values become "0", and
	 * empty becomes "1". The edit is then sent as type 0.
	 */
	private void toggleOpen(){
		String currentOpen = TalreraService.instance.myOrganization.getOpen();
		if(!StringUtil.isNull(currentOpen)){
			if(currentOpen.equals("0")){
				openValue = "1";
			}else{
				openValue = "0";
			}
		}else{
			openValue = "1";
		}
		
		if(openValue.equals("1")){
			openToggle.setImageResource(R.drawable.checkbox_on);
		}else{
			openToggle.setImageResource(R.drawable.checkbox_off);
		}
		
		requestEdit(openValue, null, null);
	}
	
	  private ArrayList<OrganizationTouTiaoThemesDurations> durations = new ArrayList<OrganizationTouTiaoThemesDurations>();
	    private MyListView durationListView;
	    private MyListAdapter durationAdapter;
	    private OrganizationTouTiaoThemesDurations selectedDuration;
	    
	    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tag is the DurationItemHolder that getView attached to the row.
				DurationItemHolder holder = (DurationItemHolder) view.getTag();
				holder.checkBox.toggle();
				
				// In the data, only the tapped position stays checked. notifyDataSetChanged below
				// redraws every checkbox from it.
				for(int i=0;i<durations.size();i++){
					if(i!=position){
						durations.get(i).setCheck(false);
					}else{
						durations.get(i).setCheck(true);
					}
				}
				
				if(holder.checkBox.isChecked()){
					selectedDuration = durations.get(position);
				}else{
					selectedDuration = null;
				}
				
				durationAdapter.notifyDataSetChanged();
				// Row 0 means direct join with open "0", row 1 means open without direct join, and
				// row 2 means neither. Both values go out in one request, so handleEditOrg commits
				// them as a pair.
				switch(position){
				 case 0:
					 directJoinValue = "1";
					 openValue ="0";
					 break;
				 case 1:
					 openValue ="1";
					 directJoinValue = "0";
					 break;
				 case 2:
					 openValue ="0";
					 directJoinValue = "0";
					 break;
				}
				requestEditWithDirectJoin(openValue, null, null, directJoinValue);
				
				
			}};
	    private String directJoinValue=null;
			/**
			 * Works like requestEdit and also sets directJoin. Because directJoin is checked after
			 * open, it replaces type 0 with type 3. Calls from the list always pass both, so type
			 * 3 is queued.
			 */
			private void requestEditWithDirectJoin(String open, String openForView, String openForPost, String directJoin){
				OrganizationEditReq req = new OrganizationEditReq();
				if(!StringUtil.isNull(open)){
				    req.setOpen(open);
				    pendingEditType=0;
				}
				if(!StringUtil.isNull(directJoin)){
					req.directJoin = directJoin;
				    pendingEditType=3;
				}
				
				if(!StringUtil.isNull(openForView)){
					req.setOpenForView(openForView);
					pendingEditType=1;
				}
				
				if(!StringUtil.isNull(openForPost)){
					req.setOpenForPost(openForPost);
					pendingEditType=2;
				}
				
				if (App.isSendDataEnable()) {
				    showLoadingProgress();
				    pendingEditTypes.add(pendingEditType);
				    Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_EDIT);
				    intent.putExtra("mmOrganizationEditReq", req);
				    sendBroadcast(intent);
				}
					
			}
			
			
	    /**
	     * The adapter keeps the durations list it was given, so setCheck calls on durations show
	     * up after notifyDataSetChanged.
	     */
	    public class MyListAdapter extends BaseAdapter{

	    	  private ArrayList<OrganizationTouTiaoThemesDurations> durationList;

	    		public MyListAdapter( ArrayList<OrganizationTouTiaoThemesDurations> durationList) {
	    			this.durationList = durationList;
	    		}
	    		
		@Override
		public int getCount() {
			return durationList.size();
		}

		@Override
		public Object getItem(int position) {
			return durationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 
			DurationItemHolder dHolder = null;
			if (convertView == null) {
				convertView = App.layoutinflater.inflate(
						R.layout.organization_theme_duration_list_item, null);
				dHolder = new DurationItemHolder();
				dHolder.titleView = (TextView) convertView
						.findViewById(R.id.thread_title);
				dHolder.checkBox = (CheckBox) convertView.findViewById(R.id.chkbox);
				dHolder.rowBackground = (RelativeLayout) convertView.findViewById(R.id.rowbkg);
				dHolder.extraLayout = (LinearLayout) convertView.findViewById(R.id.extra_container);
				convertView.setTag(dHolder);
			} else {
				dHolder = (DurationItemHolder) convertView.getTag();
			}
			// Recycled rows are reset on every bind: the extra container is hidden and the text
			// size is set to 16 again.
			goneView(dHolder.extraLayout);
			dHolder.titleView.setTextSize(16);
			OrganizationTouTiaoThemesDurations duration = durationList.get(position);
			dHolder.titleView.setText(duration.getDesc());
			// The last row gets the mm_listitem_top background and every other row gets the middle
			// one.
			if(position == durationList.size()-1){
				dHolder.rowBackground.setBackgroundResource(R.drawable.mm_listitem_top);
			}else{
				dHolder.rowBackground.setBackgroundResource(R.drawable.mm_listitem_mid_middle);
			}
			// The checkbox is set from the data on every bind, so a recycled view does not keep
			// another row's checked state.
			dHolder.checkBox.setChecked(durationList.get(position).isCheck());
			return convertView;
		}

	    }
	    
	    
	    /**
	     * Caches a row's child views. It is stored as the row's tag so getView and onItemClick can
	     * reach them without lookups.
	     */
	    class DurationItemHolder {
			private TextView titleView;
			private CheckBox checkBox;
			private RelativeLayout rowBackground;
			private LinearLayout extraLayout; 
		}
}
