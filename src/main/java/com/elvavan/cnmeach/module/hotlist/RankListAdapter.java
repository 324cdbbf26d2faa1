/*
 * Binds RankingUser entries to list rows inflated from new_hotlist_item_with_fans, showing each
 * ranked user together with that user's top fan. getView fills in the nickname, avatar, VIP and
 * verification marks, level, head border, and the metric that type selects. It then adds a fan
 * avatar that opens the fan's profile when tapped. Child views are cached per row in a ViewHolder,
 * so recycled rows skip the lookups.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.util.ALHonorUtils;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.GifHeadBorderLoadUtil;
import com.elvavan.cnmeach.common.view.CommonViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.RankingUser;

import pl.droidsonroids.gif.GifImageView;

public class RankListAdapter extends NewViewAdapter {
	private BaseActivity ctx;
	private ArrayList<RankingUser> list ;
	private int type;
	

	
	public RankListAdapter() {
		super();
	}

	/**
	 * type selects the metric shown: 0 shows gifts and points, 1 shows total cost, 2 shows
	 * popularity, and any other value writes neither.
	 */
	public RankListAdapter(BaseActivity ctx, ArrayList<RankingUser> list, int type) {
		super();
		this.ctx = ctx;
		this.list = list;
		this.type = type;
	}


	private void jumpToUser(RankingUser user ) {
		Intent mIntent =null;
	    
		// When the jid is the current user's own, no intent is built and nothing starts.
		if(!user.getJid().equals(App.myVcard.getJid())){
		     mIntent = new Intent();
			   User u = new User();
			   u.setJid(user.getJid());
			   mIntent.setClass(ctx, NewFriendInfo.class);
			   mIntent.putExtra("user", u);
	
     	}
	    if(mIntent!=null)
	    {

	    	ctx.startMyActivity(mIntent);
			
		}
	};
	
	private void setHead (NetworkedCacheableImageView img, RankingUser user) {
		// Both loads use a size argument of 100 and the adapter's recycle tag; the last one uses
		// the bare file id derived from the user's avatar.
		img.loadImage("", false, 100, getRecyleTag());

		img.loadImage(App.getBareFileId(user.getAvatar()),false,100,getRecyleTag());

	}
	
	@Override
	public void clear() {
		super.clear();
		// The constructor stores the caller's ArrayList itself, so clearing here empties the
		// caller's list as well.
		if(list!=null){
		list.clear();
		list=null;
		}
		
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public int getRealCount() {
		return list.size();
	}
	
	private class ViewHolder {
		public TextView number;
		public NetworkedCacheableImageView avatar;
		public ImageView iv_vauth;
		public ImageView iv_sex;
		public ImageView iv_vip;
		public TextView tv_level;
		public TextView tv_nick;
		public TextView tv_points;
		public TextView tv_gifts;
		public TextView tv_god;
		public ImageView iv_god_heart;
		public NetworkedCacheableImageView iv_famouslevel;
		public ImageView iv_car_logo;
		public GifImageView gif_head_border;
		public View fans_layout;
		public NetworkedCacheableImageView nci_fans_head;
	}
	
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder vh = null;
		if (view == null) {
			vh = new ViewHolder();
			
			// A new row resolves its child views once and stores the holder as the view's tag;
			// reused rows read the holder back instead.
			view = View.inflate(ctx, R.layout.new_hotlist_item_with_fans, null);
			vh.number = (TextView) view.findViewById(R.id.tvNum);
			vh.nci_fans_head = (NetworkedCacheableImageView) view.findViewById(R.id.nci_fans_head);
			vh.fans_layout = view.findViewById(R.id.fans_layout);
			vh.number = (TextView) view.findViewById(R.id.tvNum);
			vh.avatar = (NetworkedCacheableImageView) view.findViewById(R.id.ivAvatar);
			vh.iv_vauth = (ImageView) view.findViewById(R.id.iv_vauth);
			vh.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
			vh.iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
			vh.tv_level = (TextView) view.findViewById(R.id.level);
			vh.tv_nick = (TextView) view.findViewById(R.id.tvNick);
			vh.tv_points = (TextView) view.findViewById(R.id.tvContribute);
			vh.tv_gifts = (TextView) view.findViewById(R.id.tv_hotlist_gift);
			vh.tv_god = (TextView) view.findViewById(R.id.tv_hotlist_god_level);
			vh.iv_god_heart = (ImageView) view.findViewById(R.id.iv_hotlist_god_heart);
			vh.iv_famouslevel = (NetworkedCacheableImageView) view.findViewById(R.id.hot_worldlist_user_image);
			vh.iv_car_logo = (ImageView) view.findViewById(R.id.new_hot_worldlist_car_logo);
			vh.gif_head_border = (GifImageView) view.findViewById(R.id.gif_head_border);
			
			view.setTag(vh);
		}else {
			vh = (ViewHolder) view.getTag();
		}
		
		// Both border views are emptied first because only one of them is filled below; this stops
		// a reused row from showing the previous user's border.
		vh.iv_car_logo.setVisibility(View.GONE);
		vh.iv_famouslevel.setImageBitmap(null);
		vh.gif_head_border.setImageBitmap(null);
		
		RankingUser user =  list.get(position);
        // The fan avatar and its listener are bound on every call, and the lambda captures this
        // call's user, so a recycled row opens the fan of the user it currently shows.
        vh.nci_fans_head.loadImageByFileId(user.no1avatar);
        vh.nci_fans_head.setOnClickListener((v) -> {
            Intent mIntent = new Intent();
            User u = new User();
            // The fan's jid is built by appending the fixed "@mk" suffix to no1fan before the User
            // is passed to NewFriendInfo.
            u.setJid(user.no1fan + "@mk");
            mIntent.setClass(context, NewFriendInfo.class);
            mIntent.putExtra("user", u);
            ctx.startActivity(mIntent);
        });
        // The whole fan section is hidden when no1fan is null or empty, although the fan avatar
        // load above still runs.
        if (TextUtils.isEmpty(user.no1fan)) {
            vh.fans_layout.setVisibility(View.GONE);
        } else {
            vh.fans_layout.setVisibility(View.VISIBLE);
        }
		// Numbering starts at 4: position 0 shows "4" and position 2 shows "6".
		vh.number.setText((position +4) +"");
		DataUtils.setNickMaxWidth(vh.tv_nick, 0);
		DataUtils.setNick(vh.tv_nick, user.getNick(), user.getVipLevel(), user.getFamousLevel());
		setHead(vh.avatar, user);
		DataUtils.setVip( user.getVipLevel(), vh.iv_vip, false);
		CommonViewManager.showText(vh.tv_level, "Lv" + user.getExplevel());
		DataUtils.setHeadVerification( user.getVauthed(), vh.iv_vauth);
		
		String border = user.border;
		// Borders that are empty or lack ".gif" go to the static image view; GIF borders go to the
		// animated view instead.
		if (TextUtils.isEmpty(border) || !border.contains(".gif")) {
			vh.iv_famouslevel.loadImageByFileId(border, App.roundImageAndNotEmptyUriDisplayOptions, ScaleType.CENTER_INSIDE);
		} else {
			GifHeadBorderLoadUtil.loadGifHeadBorder(border, vh.gif_head_border);
		}
		
		
		// Case 0 fills both the gifts and points text, while cases 1 and 2 fill only the points
		// text, each with its own left icon.
		switch (type) {
		case 1:
			CommonViewManager.showText(vh.tv_points, user.getTotalcost());
			CommonViewManager.setLeftDrawable(ctx, vh.tv_points, R.drawable.common_totalcost_icon);
			break;
		case 2:
			CommonViewManager.showText(vh.tv_points, user.getPopularity());
			CommonViewManager.setLeftDrawable(ctx, vh.tv_points, R.drawable.common_popularity_icon);

			break;
		case 0:
			CommonViewManager.showText(vh.tv_gifts, user.getGotGifts());
			CommonViewManager.showText(vh.tv_points, user.getGotPoints());
			CommonViewManager.setLeftDrawable(ctx, vh.tv_gifts, R.drawable.common_my_plate_send_present_normal);
			CommonViewManager.setLeftDrawable(ctx, vh.tv_points, R.drawable.common_exp_icon);
			break;
		}
		
		// A shen level of zero or less shows the sex icon and hides the god text and heart. A
		// positive level hides the sex icon and hands the god views to ALHonorUtils.
		if (user.getShenLevel() <= 0) {
			DataUtils.setSex(user.getSex(), vh.iv_sex);
			vh.tv_god.setVisibility(View.GONE);
			vh.iv_god_heart.setVisibility(View.GONE);
		} else {
			vh.iv_sex.setVisibility(View.GONE);
			ALHonorUtils.setGodLevel(ctx, vh.tv_god, vh.iv_god_heart, user);
		}

		return view;
	}
}
