/*
 * Opens PropsBuyPropActivity with a Prop under the extra key "prop". The Prop comes either from
 * App.dbUtil by type ("SUBSCRIBE", or "VIP" with a coupon level) or from the caller, and nothing
 * is started when the lookup or argument yields null.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;

import net.dalrira.Prop;

public class ActivityForwardUtils {
	
	public static void forwordSubPropsBuyPropActivity(BaseActivity ba) {
		Intent intentPropsBuySubProp = new Intent(ba, PropsBuyPropActivity.class);
		if(null != ba){
			Prop prop = App.dbUtil.getPropsByPropType("SUBSCRIBE");
			if(null != prop){
				intentPropsBuySubProp.putExtra("prop", prop);
				ba.startMyActivity(intentPropsBuySubProp);
			}
		}
	}

	public static void forwordVipPropsBuyPropActivity(BaseActivity ba, Prop prop) {
		Intent intentPropsBuyVipProp = new Intent(ba, PropsBuyPropActivity.class);
		if(null != prop){
		    intentPropsBuyVipProp.putExtra("prop", prop);
		    ba.startMyActivity(intentPropsBuyVipProp);
		}
	}

	public static void forwordVipPropsBuyPropActivity(BaseActivity ba,
			String couponLevel) {
		Intent intentPropsBuyVipProp = new Intent(ba, PropsBuyPropActivity.class);
		if(null != ba && null != couponLevel){
			// couponLevel selects the level of the VIP prop, and a null level or no matching row
			// starts nothing.
			Prop prop = App.dbUtil.getPropByPropTypeAndPropLevel("VIP", couponLevel);
			if(null != prop){
				intentPropsBuyVipProp.putExtra("prop", prop);
				ba.startMyActivity(intentPropsBuyVipProp);
			}
		}
	}
}
