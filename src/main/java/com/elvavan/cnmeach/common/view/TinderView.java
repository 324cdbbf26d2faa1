package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The stack of user cards swiped away one by one (TinderItemView); a card that leaves removes
 * itself from the stack and from childViews (by its tag) and tells mListener.
 */
public class TinderView extends FrameLayout {

	public interface OnCardExitListener {
		void onLeftExit(TinderItemView card);
	}

	public OnCardExitListener mListener;
	public final HashMap<Object, TinderItemView> childViews = new HashMap<Object, TinderItemView>();

	public TinderView(Context context) {
		super(context);
	}

	public TinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/*
	 * The card stack as the older fast dating (newpack.activity.NewFastDatingActivity2) drives it:
	 * the users given, one card each, the first on top; a card added later goes under the rest.
	 */

	/** How the cards load their users' pictures. */
	public DisplayImageOptions displayOptions;
	private int screenWidth;
	private ArrayList users = new ArrayList();

	/** The cards are square, the screen's width on each side. */
	public void setScreenWith(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setChildViews(ArrayList users) {
		this.users = users;
	}

	/** A card for each user given by setChildViews, the first on top. */
	public void initCards() {
		removeAllViews();
		childViews.clear();
		for (Object user : users) {
			addCard((User) user);
		}
	}

	/** A card for the user, under the cards already there. */
	public void addCard(User user) {
		TinderItemView card = new TinderItemView(getContext());
		card.parent = this;
		card.mPartner = user;
		card.setTag(user);
		card.mWidth = screenWidth;
		card.mHeight = screenWidth;
		card.OUT_DISTANCE_BOUDARY = screenWidth / 3;
		card.nick.setText(user.getNick());
		card.age.setText(user.getAge());
		card.sig.setText(user.getSignature());
		ImageLoader.getInstance().displayImage(App.getNetImgPath(user.getImageFileId()), card.icon, displayOptions);
		childViews.put(user, card);
		addView(card, 0, new LayoutParams(screenWidth > 0 ? screenWidth : LayoutParams.MATCH_PARENT,
				screenWidth > 0 ? screenWidth : LayoutParams.MATCH_PARENT));
	}

	/** The user of the top card, or null when no card is left. */
	public User getCurrentUser() {
		if (getChildCount() == 0) {
			return null;
		}
		return (User) getChildAt(getChildCount() - 1).getTag();
	}

	public void cancelAnimation() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).clearAnimation();
		}
	}
}
