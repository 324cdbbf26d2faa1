package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import net.dalrira.MarryInvitation;
import net.dalrira.UserInfo;
import net.calnovan.NetResponse;

/**
 * Shows the wedding invitation for the "marryId" intent extra. It requests the data once in
 * onCreate and fills the views when handleResponse gets result code 0.
 */
public class WeddingInvitationActivity extends BaseActivity implements View.OnClickListener {

	private UserInfo firstUser, secondUser;
	private MarryInvitation invitation;
	String marryId;
	private NetworkedCacheableImageView firstPhoto, secondPhoto;
	private TextView contentText;
	private ImageButton backButton;
	private TextView hallButton;
	private boolean showHallButton = false;
	private Html.ImageGetter imageGetter = new InvitationImageGetter(this);

	private void initViews() {
		marryId = getIntent().getStringExtra("marryId");
		backButton = (ImageButton) findViewById(R.id.btn_back);

		setViewText(R.id.title_label, getString(R.string.wedding_invitation));
		firstPhoto = (NetworkedCacheableImageView) findViewById(R.id.civ_first_hushand_icon);
		secondPhoto = (NetworkedCacheableImageView) findViewById(R.id.civ_first_wife_icon);
		firstPhoto.setImageResource(R.drawable.default_avatar_male);
		secondPhoto.setImageResource(R.drawable.default_avatar_male);
		contentText = (TextView) findViewById(R.id.tv_content);

		hallButton = (TextView) findViewById(R.id.btn_hall);
	}

	private void bindListeners() {
		// The hall button stays disabled until a successful response reports the hall open.
		// refreshViews is the only place that enables it.
		findViewById(R.id.btn_hall).setEnabled(false);
		setViewClickListener(backButton, this);
		setViewClickListenerById(R.id.btn_hall, this);
		setViewClickListenerById(R.id.btn_title_share, this);
	}

	/**
	 * Only states 101, 102 and 103 set a status drawable. Any other value leaves tv_status as it
	 * was.
	 */
	private void setStatusIcon(int state) {
		switch(state) {
			case 101:
				setViewDrawableById(R.id.tv_status, R.drawable.wedding_before);
				break;
			case 102:
				setViewDrawableById(R.id.tv_status, R.drawable.wedding_ongoing);
				break;
			case 103:
				setViewDrawableById(R.id.tv_status, R.drawable.wedding_after);
		}
	}

	/**
	 * The cast to Spannable relies on setHtmlText setting LinkMovementMethod first, which makes
	 * the TextView keep its text as a Spannable. Calling this before that could throw
	 * ClassCastException.
	 */
	private void replaceUrlSpans(TextView view) {
		Spannable text = (Spannable) view.getText();
		URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			// Each URLSpan is swapped for one over the same range, so clicks go through UrlJumper
			// and links draw without an underline. The zero-colour background span adds a
			// transparent background over the link.
			text.removeSpan(span);
			span = new WeddingInvitationActivity$URLSpanNoUnderline(this, span.getURL());
			text.setSpan(span, start, end, 0);
			text.setSpan(new BackgroundColorSpan(0), start, end, 0);
		}
		// The text is set again so the view redraws with the replaced spans.
		view.setText(text);
	}

	/**
	 * Avatars load only for a non-empty avatar value. Otherwise the default avatar set in
	 * initViews stays.
	 */
	private void refreshViews() {
		if(firstUser != null && !StringUtils.isEmpty(firstUser.getAvatar())){
			firstPhoto.loadImage(App.getImageUrl(firstUser.getAvatar()), false, 100.0f, "WeddingInvitationActivity");
		}
		if(secondUser != null && !StringUtils.isEmpty(secondUser.getAvatar())){
			secondPhoto.loadImage(App.getImageUrl(secondUser.getAvatar()), false, 100.0f, "WeddingInvitationActivity");
		}
		if(showHallButton){
			hallButton.setEnabled(true);
			setViewDrawable(hallButton, R.drawable.btn_divorce_pressed);
			hallButton.setTextColor(Color.parseColor("#ffffff"));
		}
		if(invitation != null && !StringUtils.isEmpty(invitation.getContent())) {
			String content = invitation.getContent();
			// Full-width characters are folded before HTML parsing, so full-width tags and
			// punctuation parse as ASCII.
			content = toHalfWidth(content);
			setHtmlText(contentText, content);
		}
		// The only caller, handleResponse, runs this just when invitation is non-null.
		setStatusIcon(invitation.getState());
	}

	/**
	 * Without network nothing is requested and no loading dialog is shown.
	 */
	private void loadInvitation() {
		if (App.isNetworkAvailable()) {
			showLoadingDialog();
			new LoadInvitationTask(this).execute("");
		}
	}

	private void showShareDialog() {
		ConfirmDialog confirmDialog = ConfirmDialog.create(this, false, true);
		if(invitation != null){
			confirmDialog.setMessage(invitation.getShareText());
		}
		confirmDialog.showDialog();
	}

	private void openWeddingHall(){
		Intent intent = new Intent(this ,WeddingHallActivity.class);
		intent.putExtra("marryId", marryId);
		launchActivity(intent);
	}

	@Override
	public void prepareBackground() {
		super.prepareBackground();
		// Decoded here and recycled in releaseBackground, which onDestroy calls.
		background = DrawableUtil.decodeResource(R.drawable.bg_wedding_invitation_normal);
	}

	@Override
	public void releaseBackground() {
		super.releaseBackground();
		BitmapRecycler.recycle(background);
	}

	/**
	 * Passed to the link spans so UrlJumper can post back to this activity.
	 */
	Handler handler = new InvitationHandler(this);

	@Override
	public void handleResponse(NetResponse response) {
		super.handleResponse(response);
		// The loading dialog is dismissed for every result code, including ones not handled below.
		dismissLoadingDialog();
		switch (response.getResultCode()) {
			case 0:{
				firstUser = (UserInfo)response.getObject();
				secondUser = (UserInfo)response.getSecondObject();
				invitation = (MarryInvitation)response.getThirdObject();
				if(invitation != null){
					showHallButton = invitation.isHallOpen();
					refreshViews();
				}
			}
				break;
			case 999:
				ToastManager.getInstance().show(getString(R.string.network_error));
				break;
			case 101:
				// 婚礼无效
				ToastManager.getInstance().show(getString(R.string.wedding_is_invalid));
				break;
		}
	}

	@Override
	public void onResumeActivity() {
		App.removeActivity(this);
		super.onResumeActivity();
	}

	@Override
	public void finish() {
		App.removeActivity(this);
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
		App.addActivity(this, "WeddingInvitationActivity");
		setContentLayout(R.layout.wedding_invitation_main);
		prepareBackground();
		setViewBackgroundById(R.id.rl_main, background);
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
		view.setMovementMethod(LinkMovementMethod.getInstance());
		replaceUrlSpans(view);
	}

	/**
	 * Maps U+3000 to an ASCII space and U+FF01..U+FF5E down by 65248 (0xFEE0) into U+0021..U+007E.
	 * For example, U+FF21 minus 0xFEE0 gives U+0041 'A'. The strict bounds leave U+FF00 and U+FF5F
	 * unchanged.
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
}
