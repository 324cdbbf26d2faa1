/*
 * Lets the user type a text oath and return it to the screen that opened this one for a result.
 * The OK button returns the trimmed text under "txtOath" with result code 1. The back button only
 * finishes, so the default result is left in place. The activity registers itself with App in
 * onCreate and unregisters in both onStop and finish. Each onResume posts message 0 to its handler
 * 200 ms later.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.view.ALEditText;

public class EditTxtOathActivity extends BaseActivity implements
		OnClickListener {

	ALEditText editText;
	TextView counterView;
	private LinearLayout container;

	private boolean canSubmit = true;
	private boolean isSubmitting = false;

	private Handler showKeyboardHandler = new EditTxtOathHandler(
			this);

	private void initViews() {
		editText = (ALEditText) findViewById(R.id.editText);
		counterView = (TextView) findViewById(R.id.counter);
		container = (LinearLayout) findViewById(R.id.oath_editor_container);
	}

	private void submitResult() {

		Intent intent = new Intent();

		// Trimming makes whitespace-only input count as empty. In that case no "txtOath" extra is
		// added, but result code 1 is still returned.
		String text = editText.getText().toString().trim();
		if (text.length() > 0) {
			intent.putExtra("txtOath", text);
		}
		setResult(1, intent);

		finish();
	}

	@Override
	protected void onStop() {
		App.unregisterActivity(this);
		super.onStop();
	}

	@Override
	public void finish() {
		App.unregisterActivity(this);
		super.finish();
	}

	protected void initListeners() {
		setViewOnclickListener(R.id.editpage_ok, this);
		setViewOnclickListener(R.id.edit_oath_back, this);
		editText.addTextChangedListener(new OathTextWatcher(
				this));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.editpage_ok:
			submitResult();
			break;
		case R.id.edit_oath_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "EditTxtOathActivity");
		setContentView(R.layout.editwedingtxtoath);

		initViews();
		initListeners();

	}

	@Override
	protected void onResume() {
		showKeyboardHandler.sendEmptyMessageDelayed(0, 200);
		super.onResume();
	}

}
