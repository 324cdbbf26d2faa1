/*
 * List adapter over praise entries. Each row is an AppraiseItem, reused through convertView,
 * filled with the entry's text, name colour, avatar and a day-relative time label. Tapping an
 * avatar posts the entry's jid to the Handler supplied by the caller, which decides what to open.
 * The list is held by reference, so the owner can change it and then call notifyDataSetChanged.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.AppraiseItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.UserPraise;

public class AppraiseAdapter extends ViewAdapter {

	private ArrayList<UserPraise> list = new ArrayList<UserPraise>();
	private Activity mActivity = null;
	private boolean ishow = true;
	/**
	 * Replaced by the constructor argument. The default instance only matters if null is never
	 * passed.
	 */
	private Handler mHandler = new Handler();

	public AppraiseAdapter(ArrayList<UserPraise> list, Activity mActivity,
			boolean ishow, Handler mHandler) {
		super();
		// The caller's list is stored by reference, not copied. Items the caller adds or removes
		// appear after the next notifyDataSetChanged.
		this.list = list;
		this.mActivity = mActivity;
		this.ishow = ishow;
		this.mHandler = mHandler;
	}
	
    /**
     * Formats both now and the entry time as a day string and parses them back, which truncates
     * each to local midnight. Dividing the gap by a day's milliseconds gives whole days. For
     * example, an entry at 23:50 viewed at 00:10 the next day gives 1, so the result is the
     * yesterday label followed by "23:50:00" with no separator. A gap of 3 or more days, or a
     * future time (negative gap), gives the full date and time. A parse failure returns an empty
     * string.
     */
    private String gettime(Date date) { 
    	String jt = ""; 
    	final String TODAY = mActivity.getString(R.string.today);
    	final String BEFORE_YESTERDAY = mActivity.getString(R.string.by);
    	final String YESTERDAY = mActivity.getString(R.string.yesterday);
    	DateFormat dformater = new SimpleDateFormat("yyyy/MM/dd"); 
    	DateFormat tformater = new SimpleDateFormat("HH:mm:ss"); 
    	DateFormat bformater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
    	Date d = new Date(System.currentTimeMillis()); 
    	String s1 = dformater.format(d); 
    	String s2 = dformater.format(date);  


    	try  
    	{  
    	Date dt1 = dformater.parse(s1);  
    	Date dt2 = dformater.parse(s2);  
    	long dtdt1=dt1.getTime();
    	long dtdt2=dt2.getTime();
    	long dtdt=(dtdt1-dtdt2)/(24*3600*1000);
    	if (dtdt == 0) {
		    jt = TODAY; 
		    jt += tformater.format(date); 
		} else if (dtdt == 1) {
		    jt = YESTERDAY; 
		    jt += tformater.format(date); 
		} else if (dtdt == 2) {
		    jt = BEFORE_YESTERDAY; 
		    jt += tformater.format(date); 
		}
		else { 
		    jt = bformater.format(date); 
		}  
    	} 
    	catch(ParseException e){   
    	 e.printStackTrace();
    	} 
    	 
    	return jt; 
    } 

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position is used as the id, so ids are not stable across list changes.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppraiseItem appraiseItem ;
		if(convertView == null){
			// ishow is only passed to AppraiseItem when a new row is created. Recycled rows keep
			// the value they were built with.
			appraiseItem = new AppraiseItem(mActivity,ishow);
		}else{
			appraiseItem = (AppraiseItem)convertView;
		}
		final UserPraise userPraise = list.get(position);
		appraiseItem.tvUsername.setText(userPraise.getText());
		
		// Resetting the colour before the fame styling matters because rows are recycled.
		// Otherwise a reused row could keep a previous entry's fame colour.
		appraiseItem.tvUsername.setTextColor(Color.parseColor("#4c4946"));
        DataUtils.setMemberOfFameTextViewColor(userPraise.getHalloffame(), appraiseItem.tvUsername);
        
		if(ishow){
			// The placeholder is set first, so a recycled row never shows the previous entry's
			// avatar while loading or when the URL is empty.
			appraiseItem.tvAvatar.setImageResource(R.drawable.random_avatar);
			String url = userPraise.getAvatar();
			if(!StringUtil.isEmpty(url)){
				appraiseItem.tvAvatar.loadImage(url, false, 10, getRecyleTag());
			}
			// The listener is replaced on every bind, so it always captures this position's entry.
			appraiseItem.tvAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only obj carries data, and it is the jid as a String, which is what the
					// receiving handler casts it to.
					Message msg = new Message();
					msg.obj = userPraise.getJid();
					mHandler.sendMessage(msg);
				}
			});
			appraiseItem.tvTime.setText(gettime(userPraise.getTime()));
		}else{
			appraiseItem.tvAvatar.setImageResource(R.drawable.random_avatar);
			String url = userPraise.getAvatar();
			if(!StringUtil.isEmpty(url)){
				appraiseItem.tvAvatar.loadImage(url, false, 10, getRecyleTag());
			}
			appraiseItem.tvAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.obj = userPraise.getJid();
					mHandler.sendMessage(msg);
				}
			});
			appraiseItem.tvTime.setText(gettime(userPraise.getTime()));
		}
		return appraiseItem;
	}


}
