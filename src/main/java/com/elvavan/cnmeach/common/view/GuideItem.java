/*
 * Builds a guide page by inflating a fixed layout into itself. It exposes the enter button, the
 * music switch checkbox and the layout around that switch as public fields. The switch's layout
 * starts out hidden.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class GuideItem extends RelativeLayout {
	public Button btnEnter;
	public CheckBox musicSwitcher;
	public RelativeLayout funcLayout;
	public GuideItem(Context context) {
		super(context);
		App.layoutinflater.inflate(R.layout.guide_item, this);
		btnEnter = (Button) this.findViewById(R.id.perfect_info_btn);
		musicSwitcher = (CheckBox) this.findViewById(R.id.ck_music_switch);
		funcLayout = (RelativeLayout) this.findViewById(R.id.music_switch_layout);
		// Hidden on creation, so a caller must set it visible for the music switch to show.
		funcLayout.setVisibility(View.GONE);
	}

}
