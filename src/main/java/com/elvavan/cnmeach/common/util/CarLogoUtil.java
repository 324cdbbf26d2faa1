/*
 * Looks up a drawable resource for a car logo id string and shows it in an ImageView.
 */
package com.elvavan.cnmeach.common.util;

import android.widget.ImageView;

public class CarLogoUtil {
	public static void setCarLogo(ImageView img, String carLogoId){
		// Clears the previous image before the new resource is set.
		img.setImageBitmap(null);
		// Stays 0 for any unmatched or null id; the constant-first equals calls never throw on
		// null, so such ids reach setImageResource as 0.
		int car = 0;
		if("bydf0".equals(carLogoId)){
			car = 2131235430;
		}else if("qr_qq".equals(carLogoId)){
			car = 2131235432;
		}else if("xiali".equals(carLogoId)){
			car = 2131235442;
		}else if("xmao".equals(carLogoId)){
			car = 2131235439;
		}else if("benben".equals(carLogoId)){
			car = 2131235431;
		}else if("enzo".equals(carLogoId)){
			car = 2131235436;
		}else if("kone".equals(carLogoId)){
			car = 2131235433;
		}else if("lp700-4".equals(carLogoId)){
			car = 2131235441;
		}else if("bsj911".equals(carLogoId)){
			car = 2131235443;
		}else if("weihang".equals(carLogoId)){
			car = 2131235428;
		}else if("regal_gs".equals(carLogoId)){
			car = 2131235429;
		}else if("cc".equals(carLogoId)){
			car = 2131235427;
		}else if("camry".equals(carLogoId)){
			car = 2131235437;
		}else if("mondeo".equals(carLogoId)){
			car = 2131235438;
		}else if("malibu".equals(carLogoId)){
			car = 2131235444;
		}
		img.setImageResource(car);
	}
}
