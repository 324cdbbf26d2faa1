/*
 * Shows a row of up to four gift slots and handles clicks on them. Callers fill the slots with
 * setGift and setIndex, give the backing list with setList, set the mode flags, then call
 * showGifts; it calls reset and then binds each slot through bindGiftSlot. Each filled slot's
 * image gets one shared listener. Its tag holds either an Integer position or the Gifts object,
 * depending on useIndex, which the constructor fixes. onGiftClicked reads that tag back and either
 * opens a detail screen, shows a gift popup and broadcasts a detail request, sends the gift, or
 * asks the user to confirm a purchase.
 */
package com.elvavan.cnmeach.common.view.gift;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow.OnSendGiftButtonClickCallback;
import com.elvavan.cnmeach.module.gift.ReceiveGiftDetailInfoActivity;

import java.util.ArrayList;

import net.dalrira.Gifts;

public class NewGiftItem extends LinearLayout {

	private final String tag = "NewGiftItem";
	/**
	 * When true, click tags are Integer positions into giftList; when false they are Gifts
	 * objects. bindGiftSlot writes the tag and the click listener casts it using this same flag,
	 * so both must agree.
	 */
	private boolean useIndex = true;// 有些要传入model，有些要传入index，要分开来
	/**
	 * Read only on the model-tag path, and changed through setMyGift. True opens the detail
	 * activity; false shows the popup and sends the detail broadcast.
	 */
	private boolean openDetailOnClick = true;
	/**
	 * Passed to every image load in this row.
	 */
	private String recycleTag = "";

	/**
	 * Models for slots one to four; a null model makes that slot empty on the next showGifts.
	 */
	private Gifts firstGift, secondGift, thirdGift, fourthGift;
	/**
	 * Positions in giftList for each slot, stored as the click tag when useIndex is set.
	 */
	private int firstIndex, secondIndex, thirdIndex, fourthIndex;
	private ArrayList<Gifts> giftList;
	private ALPopWindowUtils.NewPopWindowCallback popWindowCallback;
	// 为情缘球
	private boolean forLoveBall = false;
	/**
	 * Only slots bound with a gift get this listener, because reset removes it from all four
	 * images first. On the index path gift stays null and onGiftClicked looks it up in giftList;
	 * on the model path i stays -1.
	 */
	private View.OnClickListener giftClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Gifts gift = null;
			int i = -1;
			if (useIndex) {
				i = (Integer) v.getTag();
			} else {
				gift = (Gifts) v.getTag();
			}
			onGiftClicked(gift, i);
		}
	};
	/**
	 * When set, filled slots show the custom badge and the sender's avatar, and empty slots show
	 * the empty badge.
	 */
	private boolean forCustom = false;
	/**
	 * Called only after the user confirms in the purchase dialog.
	 */
	private OnBuyGiftToPackageCallback buyGiftCallback;
	private TextView priceText1, priceText2, priceText3, priceText4;
	private TextView nameText1, nameText2, nameText3, nameText4;
	private ImageView tagImage1, tagImage2, tagImage3, tagImage4;
	private ImageView badgeImage1, badgeImage2, badgeImage3, badgeImage4;
	private NetworkedCacheableImageView giftImage1, giftImage2, giftImage3,
			giftImage4;
	private RelativeLayout itemLayout1, itemLayout2, itemLayout3, itemLayout4;
	private TextView discountText1, discountText2, discountText3,
			discountText4;
	private NetworkedCacheableImageView senderAvatar1, senderAvatar2,
			senderAvatar3, senderAvatar4;
	private BaseActivity activity;
	private GiftPopWindow.OnSendGiftButtonClickCallback sendGiftCallback;
	private View separatorView;
	private NetworkedCacheableImageView backgroundImage;
	/**
	 * Sent along with the gift id in the detail-info broadcast.
	 */
	private String jid;
	/**
	 * When true, gifts marked for purchase skip the confirm dialog and go straight to sendGift.
	 */
	private boolean direct;

	public interface OnBuyGiftToPackageCallback {
		void onBuyGiftToPackageCallBack(Gifts gift, ArrayList<Gifts> gifts,
				int index);
	}

	public String getJid() {
		return jid;
	}

	/**
	 * Set to true by setBitmapDrawable and checked at the start of showGifts.
	 */
	private boolean bitmapDrawableReady = false;
	private TextView hintText;

	public boolean isForLoveBall() {
		return forLoveBall;
	}

	/**
	 * Keeps useIndex at its default of true, so this row uses position tags. The layout must be
	 * inflated before findViews runs, because findViews looks up children of that layout.
	 */
	public NewGiftItem(BaseActivity activity, String recycleTag,
			ALPopWindowUtils.NewPopWindowCallback popWindowCallback) {
		super(activity);
		this.activity = activity;
		App.layoutinflater.inflate(R.layout.new_gift_item, this);
		this.recycleTag = recycleTag;
		this.popWindowCallback = popWindowCallback;
		findViews();
	}

	/**
	 * The message depends on currency: yuanbao gifts use gift_des022 and all others use
	 * gift_des021, both formatted with price and name. A null gift shows no dialog.
	 */
	private void showBuyConfirmDialog(final Gifts gift,
			final ArrayList<Gifts> giftList, final int index) {
		if (gift == null) {
			return;
		}
		boolean buyYuanBao = Gifts.MONEY_TYPE_YUANBAO
				.equals(gift.getMoneyType());
		String text = "";
		if (!buyYuanBao) {
			text = activity.getString(R.string.gift_des021, gift.getPrice(),
					gift.getName());
		} else {
			text = activity.getString(R.string.gift_des022, gift.getPrice(),
					gift.getName());
		}
		final AlertDialogUtil dialog = new AlertDialogUtil(activity, false,
				false, activity.getString(R.string.dialog_prompt), text,
				null);
		dialog.setTitle(activity.getString(R.string.buy_money));
		// The right button only cancels. The left button is the one that goes on to the buy
		// callback.
		dialog.setRightButtonName(activity.getString(R.string.cancel));
		dialog.setRightKeySelector(R.drawable.dialog_button_bg_selector);
		dialog.setRightKeyListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.setLeftKeyListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				// Passes on the same gift, list and position that the click produced.
				callBuyCallback(gift, giftList, index);
			}
		});
		dialog.showDialog();
	}

	private void setGiftClickListener(ImageView view) {
		view.setOnClickListener(giftClickListener);
	}

	private void setGiftCover(int id) {
		View giftBg = findViewById(id);
		giftBg.setBackgroundResource(2131232612);
	}

	/**
	 * The numbered fields match slots one to four, which updateGifts binds to firstGift through
	 * fourthGift. The tag images start with no drawable, because bindGiftSlot shows them through
	 * their background instead.
	 */
	private void findViews() {
		priceText1 = (TextView) findViewById(2131300875);
		priceText2 = (TextView) findViewById(2131300876);
		priceText3 = (TextView) findViewById(2131300877);
		priceText4 = (TextView) findViewById(2131300878);
		tagImage1 = (ImageView) findViewById(2131298207);
		tagImage2 = (ImageView) findViewById(2131298208);
		tagImage3 = (ImageView) findViewById(2131298209);
		tagImage4 = (ImageView) findViewById(2131298210);
		discountText1 = (TextView) findViewById(2131302534);
		discountText2 = (TextView) findViewById(2131302535);
		discountText3 = (TextView) findViewById(2131302536);
		discountText4 = (TextView) findViewById(2131302537);
		giftImage1 = (NetworkedCacheableImageView) findViewById(2131297777);
		giftImage2 = (NetworkedCacheableImageView) findViewById(2131297778);
		giftImage3 = (NetworkedCacheableImageView) findViewById(2131297779);
		giftImage4 = (NetworkedCacheableImageView) findViewById(2131297780);
		itemLayout1 = (RelativeLayout) findViewById(2131299274);
		itemLayout2 = (RelativeLayout) findViewById(2131299275);
		itemLayout3 = (RelativeLayout) findViewById(2131299276);
		itemLayout4 = (RelativeLayout) findViewById(2131299277);
		tagImage1.setImageDrawable(null);
		tagImage2.setImageDrawable(null);
		tagImage3.setImageDrawable(null);
		tagImage4.setImageDrawable(null);
		nameText1 = (TextView) findViewById(2131297246);
		nameText2 = (TextView) findViewById(2131297247);
		nameText3 = (TextView) findViewById(2131297248);
		nameText4 = (TextView) findViewById(2131297249);
		badgeImage1 = (ImageView) findViewById(2131301700);
		badgeImage2 = (ImageView) findViewById(2131301701);
		badgeImage3 = (ImageView) findViewById(2131301702);
		badgeImage4 = (ImageView) findViewById(2131301703);
		senderAvatar1 = (NetworkedCacheableImageView) findViewById(2131301696);
		senderAvatar2 = (NetworkedCacheableImageView) findViewById(2131301697);
		senderAvatar3 = (NetworkedCacheableImageView) findViewById(2131301698);
		senderAvatar4 = (NetworkedCacheableImageView) findViewById(2131301699);
		separatorView = findViewById(2131296498);
		backgroundImage = (NetworkedCacheableImageView) findViewById(2131296897);
		hintText = (TextView) findViewById(2131302250);
	}

	/**
	 * receive is stored directly as useIndex, so true means position tags. No send callback is set
	 * here; use setCallback.
	 */
	public NewGiftItem(BaseActivity activity, boolean receive,
			String recycleTag,
			ALPopWindowUtils.NewPopWindowCallback popWindowCallback) {
		super(activity);
		this.activity = activity;
		this.recycleTag = recycleTag;
		this.useIndex = receive;
		if (!useIndex) {
			App.layoutinflater.inflate(R.layout.new_gift_item, this);
		} else {
			App.layoutinflater.inflate(R.layout.new_gift_item, this);
		}
		this.popWindowCallback = popWindowCallback;
		findViews();
	}

	/**
	 * With receive false this inflates the receive layout. recycleTag stays empty until
	 * setRecycleTag is called. The send callback is stored after findViews.
	 */
	public NewGiftItem(BaseActivity activity, boolean receive,
			OnSendGiftButtonClickCallback sendGiftCallback,
			ALPopWindowUtils.NewPopWindowCallback popWindowCallback) {
		super(activity);
		this.activity = activity;
		this.useIndex = receive;
		if (!useIndex) {
			App.layoutinflater.inflate(R.layout.new_receive_gift_item, this);
		} else {
			App.layoutinflater.inflate(R.layout.new_gift_item, this);
		}
		this.popWindowCallback = popWindowCallback;
		findViews();
		this.sendGiftCallback = sendGiftCallback;
	}

	private void clearBackground(int id) {
		View bg = findViewById(id);
		bg.setBackgroundDrawable(null);
	}

	private void setBackgroundRes(int id, int res) {
		View bg = findViewById(id);
		bg.setBackgroundResource(res);
	}

	private void setGiftName(TextView nameText, Gifts gift) {
		nameText.setText(gift.getName());
	}

	/**
	 * reset hides every gift image, so making the view visible here is what shows it again.
	 */
	private void loadGiftImage(NetworkedCacheableImageView giftImage, String fileId) {
		giftImage.loadImage(fileId, false, 0.0F, recycleTag, false, true);
		showView(giftImage);
	}

	/**
	 * bare comes from showGifts' usePrice. When true, the image loads from the bare file id;
	 * otherwise from the plain id.
	 */
	private void loadGiftImage(NetworkedCacheableImageView giftImage, String fileId, boolean bare) {
		if (bare) {
			showView(giftImage);
			giftImage.loadImage(App.getBareFileId(fileId), false, 0.0F,
					recycleTag, false, true);
		} else {
			loadGiftImage(giftImage, fileId);
		}
	}

	/**
	 * Same as the previous constructor, but also sets the recycle tag.
	 */
	public NewGiftItem(BaseActivity activity, boolean receive,
			OnSendGiftButtonClickCallback sendGiftCallback,
			ALPopWindowUtils.NewPopWindowCallback popWindowCallback,
			String recycleTag) {
		super(activity);
		this.activity = activity;
		this.useIndex = receive;
		if (!useIndex) {
			App.layoutinflater.inflate(R.layout.new_receive_gift_item, this);
		} else {
			App.layoutinflater.inflate(R.layout.new_gift_item, this);
		}
		this.popWindowCallback = popWindowCallback;
		findViews();
		this.sendGiftCallback = sendGiftCallback;
		this.recycleTag = recycleTag;
	}

	private void setClickListener(ImageView imageView,
			View.OnClickListener onClickListener) {
		imageView.setOnClickListener(onClickListener);
	}

	/**
	 * 点击礼物的回调
	 * 
	 * @param gift
	 * @param index
	 */
	private void onGiftClicked(Gifts gift, int index) {
		// Model-tag path. It always returns from inside this block, so the giftList lookup below
		// runs only when useIndex is set.
		if (!useIndex) {
			// Famous-person gifts are blocked with a toast when the user's famous level is zero or
			// less. The index path repeats the same check.
			if (gift.isMingren()
					&& App.myVcard.getFamouslevel() <= 0) {
				MyToastUtil.getInstance().showToastOnCenter(
						activity.getString(R.string.gift_des011));
				return;
			}
			if (openDetailOnClick) {
				Intent intent = null;
				// Custom gifts get no intent, so when opening details is on, clicking them does
				// nothing.
				if (!gift.isCustomGift()) {
					intent = new Intent(
							ActivityManager.getActivityManager()
									.getCurrentActivity(),
							ReceiveGiftDetailInfoActivity.class);
				}
				if (intent != null) {
					intent.putExtra("gift", gift);
					ActivityManager.getActivityManager().getCurrentActivity()
							.startMyActivity(intent);
				}
				return;
			} else {
				// sendFromReceive picks the popup overload that also takes the send callback and
				// the "me" label.
				if (!sendFromReceive) {
					ShowGiftPopWindowsUtil.getInstance().showGift(App.ctx,
							this, gift, recycleTag, popWindowCallback, false);
				} else {
					ShowGiftPopWindowsUtil.getInstance().showGift(App.ctx,
							this, gift, recycleTag, popWindowCallback, false,
							sendGiftCallback, App.ctx.getString(R.string.me));
				}

				// Asks for the gift's detail info for this jid after the popup has been shown.
				Intent intent = new Intent(
						Events.ACTION_REQUEST_GET_RECEIVE_GIFT_DETAIL_INFO);
				intent.putExtra("giftid", gift.getId());
				intent.putExtra("jid", jid);
				App.ctx.sendBroadcast(intent);
			}
			return;
		}
		// On this path the gift comes from the list, not the tag, so the index must be within
		// giftList's range.
		gift = giftList.get(index);
		if (gift.isMingren()
				&& App.myVcard.getFamouslevel() <= 0) {
			MyToastUtil.getInstance().showToastOnCenter(
					activity.getString(R.string.gift_des011));
			return;
		}
		if (!forLoveBall) {
			// Example: with direct false and is_buy equal to "gift", the confirm dialog opens. If
			// direct is true, or is_buy has any other value, the sendGift popup opens instead.
			if (direct || gift == null
					|| !"gift".equals(gift.getIs_buy())) {
				ShowGiftPopWindowsUtil.getInstance().sendGift(App.ctx, this,
						giftList, index, sendGiftCallback, recycleTag,
						popWindowCallback, false, false);
			} else {
				showBuyConfirmDialog(gift, giftList, index);
			}
		} else {
			// Love-ball mode skips all popups and passes the gift straight to the send callback,
			// with both flags false. If no callback is set, nothing happens.
			if (sendGiftCallback != null) {
				sendGiftCallback.onSendGiftButtonClickCallback(gift, false,
						false);
			}
		}
	}

	private void callBuyCallback(Gifts gift, ArrayList<Gifts> giftList,
			int index) {
		if (buyGiftCallback != null) {
			buyGiftCallback.onBuyGiftToPackageCallBack(gift, giftList, index);
		}
	}

	/**
	 * setCompoundDrawables needs bounds, so the icon is sized to 10dp square first. Position 1
	 * puts it on the left and 2 on the right; any other value leaves the text unchanged.
	 */
	private void setCompoundIcon(int iconId, TextView textView, int position) {
		Drawable icon = App.ctx.getResources().getDrawable(iconId);
		icon.setBounds(0, 0, App.dip2px(App.ctx, 10), App.dip2px(App.ctx, 10));
		if (position == 1) {// left
			textView.setCompoundDrawables(icon, null, null, null);
		} else if (position == 2) {// right
			textView.setCompoundDrawables(null, null, icon, null);
		}
	}

	private void clearCompoundDrawables(TextView textView) {
		textView.setCompoundDrawables(null, null, null, null);
	}

	private boolean sendFromReceive = false;

	private void hide(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	private void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	private void loadImageByFileId(NetworkedCacheableImageView square1UserIcon,
			String senderavatar) {
		square1UserIcon.loadImage(App.getBareFileId(senderavatar), false, 0.0F,
				recycleTag);
	}

	/**
	 * Matches by identity to the avatar with the same number. Any other view, including
	 * giftImage1, gets senderAvatar1.
	 */
	private NetworkedCacheableImageView getSenderAvatar(ImageView giftImage) {
		if (giftImage == giftImage2) {
			return senderAvatar2;
		} else if (giftImage == giftImage3) {
			return senderAvatar3;
		} else if (giftImage == giftImage4) {
			return senderAvatar4;
		}
		return senderAvatar1;
	}

	/**
	 * Always calls reset first, so slots left from an earlier binding are hidden before the
	 * current gifts go in. usePrice only chooses bare image ids.
	 */
	public void showGifts(boolean setMoney, boolean usePrice) {
		if (!bitmapDrawableReady) {
			new Throwable("你没有初始化bitmapdrawable");
		}
		reset();
		updateGifts(usePrice);
	}

	/**
	 * Each slot is bound with its own background container id and its stored position.
	 */
	private void updateGifts(boolean usePrice) {
		bindGiftSlot(firstGift, giftImage1, priceText1, itemLayout1, nameText1,
				tagImage1, discountText1, badgeImage1, R.id.vs_gift_background1,
				usePrice, firstIndex);
		bindGiftSlot(secondGift, giftImage2, priceText2, itemLayout2,
				nameText2, tagImage2, discountText2, badgeImage2,
				R.id.vs_gift_background2, usePrice, secondIndex);
		bindGiftSlot(thirdGift, giftImage3, priceText3, itemLayout3,
				nameText3, tagImage3, discountText3, badgeImage3,
				R.id.vs_gift_background3, usePrice, thirdIndex);
		bindGiftSlot(fourthGift, giftImage4, priceText4, itemLayout4,
				nameText4, tagImage4, discountText4, badgeImage4,
				R.id.vs_gift_background4, usePrice, fourthIndex);
	}

	/**
	 * Yuanbao gifts get the yuanbao icon; every other money type gets the other coin icon.
	 */
	private int getPriceIconRes(Gifts gift) {
		boolean buyYuanBao = Gifts.MONEY_TYPE_YUANBAO
				.equals(gift.getMoneyType());
		return buyYuanBao ? R.drawable.ic_money_yuanbao2
				: R.drawable.ic_money_zubi;
	}

	private void bindGiftSlot(Gifts gift, NetworkedCacheableImageView giftImage, TextView priceText, RelativeLayout itemLayout,
			TextView nameText,ImageView tagImage,TextView discountText,ImageView badgeImage,int id,boolean usePrice,int index){
		if (gift != null) {
			// Runs before this slot reads isDiscount below.
			GiftPopWindow.updateDiscountState(gift);
			if (useIndex) {
				giftImage.setTag(index);
			} else {
				giftImage.setTag(gift);
			}
			setGiftClickListener(giftImage);
			// Default background. The limited, custom and famous branches below replace it.
			setBackgroundRes(id, R.drawable.ic_gift_bg_neng); 
			setGiftName(nameText, gift);
			itemLayout.setVisibility(View.VISIBLE);
			loadGiftImage(giftImage, gift.getFileId(), usePrice);
			// In index mode the slot shows the price with a currency icon; in model mode it shows
			// the sum count with the send icon.
			if (useIndex) {
				priceText.setText(gift.getPrice());
				setCompoundIcon(getPriceIconRes(gift), priceText, 1);
			} else {
				priceText.setText(gift.getSumCount());
				setCompoundIcon(R.drawable.ic_gift_send_skin, priceText, 1);
			}

			// A discount outranks every other tag. For example, a discounted limited gift shows
			// only the discount text and keeps the default background.
			if (gift.isDiscount()) {
				/* 折扣 */
				tagImage.setVisibility(View.GONE);
				discountText.setVisibility(View.VISIBLE);
				discountText.setText(StringUtil.discount2str(gift
						.getDiscountScale()));
				discountText
						.setBackgroundResource(R.drawable.ic_dita_interface_gicfts);
			} else {
				// Without a discount, the order is limited, then custom, then famous, then hot.
				// Only the first match sets the tag and background.
				if (gift.isLimit()) {
					setBackgroundRes(id, R.drawable.ic_limit_time_gift_bg);
					/* 限定 */
					tagImage.setVisibility(View.VISIBLE);
					tagImage.setBackgroundResource(R.drawable.ic_gift_flag_time);
				} else if (gift.isCustomGift()) {
					/* 定制 */
					setBackgroundRes(id, R.drawable.ic_dingzhi_gift_bg);
					tagImage.setVisibility(View.VISIBLE);
					tagImage.setBackgroundResource(R.drawable.ic_gift_dingzhi);
				} else if (gift.isMingren()) {
					/* 名人 */
					setBackgroundRes(id, R.drawable.ic_mingren_gift_bg);
					tagImage.setVisibility(View.VISIBLE);
					tagImage.setBackgroundResource(R.drawable.ic_gift_mingren);
				} else if (gift.isHot()) {
					/* hot */
					tagImage.setVisibility(View.VISIBLE);
					tagImage.setBackgroundResource(R.drawable.ic_gift_hot);
				} else {
					/* none */
					tagImage.setVisibility(View.GONE);
				}
			}

			// Custom mode shows the badge and loads the sender's avatar into this slot's avatar
			// view.
			if (forCustom) {
				badgeImage.setVisibility(View.VISIBLE);
				badgeImage
						.setBackgroundResource(R.drawable.ic_dingzhilipin_badge);
				// Each slot's avatar is picked through its gift image, so slot three shows
				// senderAvatar3.
				NetworkedCacheableImageView senderAvatar = getSenderAvatar(giftImage);
				senderAvatar.setVisibility(View.VISIBLE);
				loadImageByFileId(senderAvatar, gift.getSenderavatar());
			}

		} else {
			// Empty slot: its item layout stays hidden from reset, and its image loses both tag
			// and drawable.
			clearBackground(id);
			giftImage.setTag(null);
			giftImage.setImageDrawable(null);
			if (forCustom) {
				badgeImage.setVisibility(View.VISIBLE);
				badgeImage
						.setBackgroundResource(R.drawable.ic_dingzhilipin_badge_null);
			}

		}
	}
	
	/**
	 * 重置礼物item展示状态
	 */
	public void reset() {
		// Hides or clears every slot part; bindGiftSlot turns back on only what each filled slot
		// needs.
		badgeImage1.setVisibility(View.GONE);
		badgeImage2.setVisibility(View.GONE);
		badgeImage3.setVisibility(View.GONE);
		badgeImage4.setVisibility(View.GONE);
		senderAvatar1.setVisibility(View.GONE);
		senderAvatar2.setVisibility(View.GONE);
		senderAvatar3.setVisibility(View.GONE);
		senderAvatar4.setVisibility(View.GONE);
		itemLayout1.setVisibility(View.GONE);
		itemLayout2.setVisibility(View.GONE);
		itemLayout3.setVisibility(View.GONE);
		itemLayout4.setVisibility(View.GONE);
		priceText1.setText("");
		priceText2.setText("");
		priceText3.setText("");
		priceText4.setText("");
		nameText1.setText("");
		nameText2.setText("");
		nameText3.setText("");
		nameText4.setText("");
		tagImage1.setVisibility(View.GONE);
		tagImage2.setVisibility(View.GONE);
		tagImage3.setVisibility(View.GONE);
		discountText1.setVisibility(View.GONE);
		discountText2.setVisibility(View.GONE);
		discountText3.setVisibility(View.GONE);
		discountText4.setVisibility(View.GONE);
		hide(giftImage1);
		hide(giftImage2);
		hide(giftImage3);
		hide(giftImage4);
		clearCompoundDrawables(priceText1);
		clearCompoundDrawables(priceText2);
		clearCompoundDrawables(priceText3);
		clearCompoundDrawables(priceText4);
		clearBackground(R.id.vs_gift_background1);
		clearBackground(R.id.vs_gift_background2);
		clearBackground(R.id.vs_gift_background3);
		clearBackground(R.id.vs_gift_background4);
		// Removing listeners here means empty slots, which never get a new listener, ignore
		// clicks.
		setClickListener(giftImage1, null);
		setClickListener(giftImage2, null);
		setClickListener(giftImage3, null);
		setClickListener(giftImage4, null);
		hide(backgroundImage);
		hide(hintText);
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	/**
	 * Only records that drawables were supplied; showGifts checks this flag.
	 */
	public void setBitmapDrawable(BitmapDrawable iconDrawable, BitmapDrawable gold,
			BitmapDrawable cash, BitmapDrawable extraDrawable, BitmapDrawable discount) {
		bitmapDrawableReady = true;
	}

	public void setBuyGiftCallback(OnBuyGiftToPackageCallback callback) {
		buyGiftCallback = callback;
	}

	public void setCallback(OnSendGiftButtonClickCallback callback) {
		sendGiftCallback = callback;
	}

	public void setDirect(boolean direct) {
		this.direct = direct;
	}

	public void setForCustom(boolean forCustom) {
		this.forCustom = forCustom;
	}

	public void setForLoveBall(boolean forLoveBall) {
		this.forLoveBall = forLoveBall;
	}

	/**
	 * Index 0 to 3 picks a slot, and other values are ignored. The change shows only after the
	 * next showGifts.
	 */
	public void setGift(int index, Gifts gift) {
		switch (index) {
		case 0:
			firstGift = gift;
			break;
		case 1:
			secondGift = gift;
			break;
		case 2:
			thirdGift = gift;
			break;
		case 3:
			fourthGift = gift;
			break;
		default:
			break;
		}
	}

	/**
	 * Same slot numbering as setGift; these positions become click tags in index mode.
	 */
	public void setIndex(int index, int giftIndex) {
		switch (index) {
		case 0:
			firstIndex = giftIndex;
			break;
		case 1:
			secondIndex = giftIndex;
			break;
		case 2:
			thirdIndex = giftIndex;
			break;
		case 3:
			fourthIndex = giftIndex;
			break;
		default:
			break;
		}
	}

	/**
	 * The list is read when a slot is clicked, so changes made after this call are seen then.
	 */
	public void setList(ArrayList<Gifts> giftList) {
		this.giftList = giftList;
	}

	/**
	 * True opens gift details on click; false shows the popup and requests detail info.
	 */
	public void setMyGift(boolean isMyGift) {
		this.openDetailOnClick = isMyGift;
	}

	public void setRecycleTag(String recycleTag) {
		this.recycleTag = recycleTag;
	}

	/**
	 * Picks which popup overload the model-tag path uses when details are off.
	 */
	public void setSendFromReceive(boolean sendFromReceive) {
		this.sendFromReceive = sendFromReceive;
	}
}
