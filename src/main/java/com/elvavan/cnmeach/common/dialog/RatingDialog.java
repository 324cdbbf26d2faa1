/*
 * Asks the user to rate the app and records the answer so the prompt is not repeated within one
 * app version. Rate and close store the current version in preferences, while later stores a flag
 * and a timestamp in ACache. needAppPraise reads that stored version to decide whether to ask.
 */
package com.elvavan.cnmeach.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.ACache;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.PreferenceUtils;

import net.dalrira.AppPraise;

public class RatingDialog extends Dialog implements View.OnClickListener{
	
	private AutoBgButton rateButton, cancelButton, laterButton;
	private TextView descText;
	private Context context;
	private AppPraise praise;

	/**
	 * Only this constructor sets praise; with the others the layout's own description text stays.
	 */
	public RatingDialog(Context mContext, AppPraise praise) {
		super(mContext, 2131689694);
		this.context = mContext;
		this.praise = praise;
	}

	public RatingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public RatingDialog(Context context) {
		super(context, 2131689694);
		this.context = context;
	}
	
	private void initViews(){
		rateButton = (AutoBgButton)findViewById(R.id.enlistment_skill_purchase_ensure_btn);
		cancelButton = (AutoBgButton)findViewById(R.id.enlistment_skill_purchase_close_btn);
		laterButton = (AutoBgButton)findViewById(R.id.rating_dialog_btn_later);
		
		rateButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		laterButton.setOnClickListener(this);
		
		descText = (TextView)findViewById(R.id.rating_dialog_text);
		// The description is replaced only when praise is present and its text is non-empty.
		if(null != praise){
			if(!TextUtils.isEmpty(praise.getDes())){
				descText.setText(praise.getDes());
			}
		}
	}
	
	/**
	 * Returns true unless the stored version equals App.curVersion. Nothing stored gives true, and
	 * a stored older version gives true again after an update. The current version gives false.
	 */
	public static boolean needAppPraise() {
		String lastUsedVer = PreferenceUtils.getStringVal("app_apraise", "");
		if (TextUtils.isEmpty(lastUsedVer)) {
			return true;
		}
		if (lastUsedVer.equals(App.curVersion)) {
			return false;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No break here: rating falls through to the close case, so it also stores the version and
		// dismisses.
		case R.id.enlistment_skill_purchase_ensure_btn:
			AndroidUtils.rateApplication(context);
		case R.id.enlistment_skill_purchase_close_btn:
			PreferenceUtils.saveStringVal("app_apraise", App.curVersion);
			dismiss();
			break;
		// Later leaves the stored version untouched, so needAppPraise still returns true
		// afterwards.
		case R.id.rating_dialog_btn_later:
			ACache cache = ACache.get(context);
			cache.put(MyConstants.APP_PRAISE_LATER_CLICK, true);
			cache.put(MyConstants.APP_PRAISE_LATER_TIME, String.valueOf(System.currentTimeMillis()));
			dismiss();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427656);
		initViews();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

}
