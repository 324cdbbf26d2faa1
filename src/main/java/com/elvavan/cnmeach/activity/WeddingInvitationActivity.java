/*
 * Shows a wedding invitation for the marriage id passed in the launching intent, with two avatars,
 * HTML content, a status badge, a share dialog and a wedding hall button. onCreate builds the
 * views and broadcasts a request for the invitation. The reply arrives through
 * onInvitationDetails, which stores the two users and the invitation and calls refreshViews to
 * fill the screen. The hall button stays disabled until a reply marks the hall open. Links in the
 * content are replaced by a span that sends clicks to InnerGotoManager with the jump handler
 * created in onCreate.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import net.dalrira.Invication;
import net.dalrira.MarryInvitation;
import net.calnovan.ALXmppEvent;

public class WeddingInvitationActivity extends BaseActivity implements View.OnClickListener {

	private User firstUser, secondUser;
	private MarryInvitation invitation;
	/**
	 * Read from the "marryId" extra and sent both with the invitation request and to the wedding
	 * hall screen.
	 */
	String marryId;
	private NetworkedCacheableImageView firstPhoto, secondPhoto;
	private TextView contentText;
	private ImageButton backButton;
	private TextView hallButton;
	private boolean showHallButton = false;
	private BitmapDrawable background;
	private Html.ImageGetter imageGetter = new InvitationImageGetter(this);

	private void initViews() {
		marryId = getIntent().getStringExtra("marryId");
		backButton = (ImageButton) findViewById(R.id.btn_back);

		((TextView) findViewById(R.id.title_label)).setText(getString(R.string.wedding_invitation));
		firstPhoto = (NetworkedCacheableImageView) findViewById(R.id.civ_first_hushand_icon);
		secondPhoto = (NetworkedCacheableImageView) findViewById(R.id.civ_first_wife_icon);
		firstPhoto.setImageResource(R.drawable.default_avatar_male);
		secondPhoto.setImageResource(R.drawable.default_avatar_male);
		contentText = (TextView) findViewById(R.id.tv_content);

		hallButton = (TextView) findViewById(R.id.btn_hall);
	}

	private void bindListeners() {
		// Disabled until a reply says the hall is open; refreshViews only ever turns it on, never
		// back off.
		findViewById(R.id.btn_hall).setEnabled(false);
		backButton.setOnClickListener(this);
		findViewById(R.id.btn_hall).setOnClickListener(this);
		findViewById(R.id.btn_title_share).setOnClickListener(this);
	}

	/**
	 * Picks the status badge from the invitation state: 101, 102 and 103 each set one drawable,
	 * and any other value leaves the badge unchanged.
	 */
	private void setStatusIcon(int state) {
		switch(state) {
			case 101:
				setBackgroundRes(R.id.tv_status, R.drawable.wedding_before);
				break;
			case 102:
				setBackgroundRes(R.id.tv_status, R.drawable.wedding_ongoing);
				break;
			case 103:
				setBackgroundRes(R.id.tv_status, R.drawable.wedding_after);
		}
	}

	/**
	 * Swaps each link span for a URLSpanNoUnderline over the same range and adds a
	 * BackgroundColorSpan of color 0, which is fully transparent. The cast needs the TextView to
	 * hold Spannable text, which setHtmlText arranges by setting a movement method first.
	 */
	private void replaceUrlSpans(TextView view) {
		Spannable text = (Spannable) view.getText();
		URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			text.removeSpan(span);
			span = new URLSpanNoUnderline(this, span.getURL());
			text.setSpan(span, start, end, 0);
			text.setSpan(new BackgroundColorSpan(0), start, end, 0);
		}
		view.setText(text);
	}

	private void refreshViews() {
		if(firstUser != null && !StringUtils.isEmpty(firstUser.getAvatar())){
			firstPhoto.loadImage(App.getNetImgPath(firstUser.getAvatar()), false, 100.0f, "WeddingInvitationActivity", false);
		}
		if(secondUser != null && !StringUtils.isEmpty(secondUser.getAvatar())){
			secondPhoto.loadImage(App.getNetImgPath(secondUser.getAvatar()), false, 100.0f, "WeddingInvitationActivity", false);
		}
		if(showHallButton){
			hallButton.setEnabled(true);
			setBackgroundRes(hallButton, R.drawable.btn_divorce_pressed);
			hallButton.setTextColor(Color.parseColor("#ffffff"));
		}
		// The content goes through toHalfWidth before HTML parsing, so full-width letters, digits
		// and punctuation reach the parser as ASCII.
		if(invitation != null && !StringUtils.isEmpty(invitation.getContent())) {
			String content = invitation.getContent();
			content = toHalfWidth(content);
			setHtmlText(contentText, content);
		}
		setStatusIcon(invitation.getState());
	}

	/**
	 * With no network nothing is requested and no progress is shown, so the screen keeps its
	 * default avatars and empty content.
	 */
	private void loadInvitation() {
		if (App.isNetAviable()) {
			showLoadingProgress();
			sendBroadcast(new Intent(Events.ACTION_REQUEST_LOOK_OVER_INVICATION).putExtra("marryId", marryId));
		}
	}

	private void showShareDialog() {
		AlertDialogCreator confirmDialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
		if(invitation != null){
			confirmDialog.setMessage(invitation.getShareText());
		}
		confirmDialog.showDialog();
	}

	private void openWeddingHall(){
		Intent intent = new Intent(this ,NewWeddingHallActivity.class);
		intent.putExtra("marryId", marryId);
		startMyActivity(intent);
	}

	public void prepareBackground() {
		background = BitmapUtil.createBitmapDrawable(R.drawable.bg_wedding_invitation_normal);
	}

	public void releaseBackground() {
		RecycleBitmapUtils.recycleBitmap(background);
	}

	Handler handler;

	@Override
	public void onInvitationDetails(ALXmppEvent response) {
		super.onInvitationDetails(response);
		dismissLoadingProgress();
		switch (response.getIntData()) {
			case 0:{
				firstUser = (User)response.getData();
				secondUser = (User)response.getData1();
				invitation = new MarryInvitation((Invication)response.getData2());
				if(invitation != null){
					showHallButton = invitation.isHallOpen();
					refreshViews();
				}
			}
				break;
			case 999:
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.network_error));
				break;
			case 101:
				// 婚礼无效
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.wedding_is_invalid));
				break;
		}
	}

	public void onResumeActivity() {
		App.unregisterActivity(this);
	}

	@Override
	public void finish() {
		App.unregisterActivity(this);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_title_share:
				showShareDialog();
				break;
			case R.id.btn_hall:
				openWeddingHall();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "WeddingInvitationActivity");
		setContentView(R.layout.wedding_invitation_main);
		// URLSpanNoUnderline reads this handler from the activity when a link is tapped.
		handler = new ALIapJumpUtils(this).getJumpHandler();
		prepareBackground();
		setBackground(R.id.rl_main, background);
		initViews();
		bindListeners();

		loadInvitation();
	}

	@Override
	protected void onDestroy() {
		releaseBackground();
		super.onDestroy();
	}

	private void setHtmlText(TextView view, String source){
		CharSequence charSequence = Html.fromHtml(source, imageGetter, null);
		view.setText(charSequence);
		// A movement method makes the links clickable and makes the TextView keep its text as a
		// Spannable, so this must run before replaceUrlSpans.
		view.setMovementMethod(LinkMovementMethod.getInstance());
		replaceUrlSpans(view);
	}

	/**
	 * The ideographic space U+3000 becomes a plain space and each char from U+FF01 to U+FF5E drops
	 * by 65248 (0xFEE0); for example 'Ａ' (U+FF21, 65313) becomes 65, 'A'. Other characters are
	 * kept.
	 */
	private String toHalfWidth(String input){
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * Link span drawn in blue with no underline; a click goes to InnerGotoManager with the owning
	 * activity's jump handler, and only when the stored URL is not null.
	 */
	static class URLSpanNoUnderline extends URLSpan {
		final WeddingInvitationActivity activity;
		private String url = null;

		public URLSpanNoUnderline(WeddingInvitationActivity activity, String url) {
			super(url);
			this.activity = activity;
			this.url = url;
		}

		@Override
		public void onClick(View view) {
			if (this.url != null)
				InnerGotoManager.getInstance().gotoInner(App.ctx, activity.handler, url, "app", false);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(Color.BLUE);
		}
	}
}
