package com.elvavan.cnmeach.common.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 性别解析
 * 
 * 用于显示性别相关的转换
 */
public class ALSexFormatter {
    /**
     * do partial process for homepage sexual icon
     * @param sexIconView target view
     * @param sexVal sex icon value
     */
    public static void setHomeSex(ImageView sexIconView, String sexVal) {
        // Null or empty hides the view. Any other value that is not "male" gets the second icon,
        // not only "female".
        if(TextUtils.isEmpty(sexVal)){
            sexIconView.setVisibility(View.GONE);
            return;
        }
        sexIconView.setVisibility(View.VISIBLE);
        if("male".equals(sexVal)){
            sexIconView.setImageResource(2131232894);
        }else{
            sexIconView.setImageResource(2131232872);
        }
    }
    
    /**
     * do partial process for homepage sexual icon text background
     * @param sexTextView target view
     * @param sexVal sex val value
     */
    public static void setHomeSexBackground(ViewGroup sexTextView, String sexVal) {
        // Same rule as setHomeSex: empty hides the view, "male" picks one background, and every
        // other value gets the other.
        if(TextUtils.isEmpty(sexVal)){
            sexTextView.setVisibility(View.GONE);
            return;
        }
        sexTextView.setVisibility(View.VISIBLE);
        if("male".equals(sexVal)){
            sexTextView.setBackgroundResource(2131232893);
        }else{
            sexTextView.setBackgroundResource(2131232871);
        }
    }
	
	/**
	 * convert male/female to resource id (male/female)
	 * @param sex male/female
	 * @return drawable resource id
	 */
	public static int transSexDrawable(String sex) {
        // "male".equals tolerates null. Null and any other string map to the second drawable.
        int sexImg = "male".equals(sex) ? 2131233219
                : 2131233261;
        return sexImg;
    }
	
	/**
     * convert male/female to resource id (male/female)
     * @param sex male/female
     * @return drawable resource id
     */
    public static int transSexDrawableXieHou(String sex) {
        int sexImg = "male".equals(sex) ? 2131236062
                : 2131236064;
        return sexImg;
    }
	
	/**
	 * Same null handling as transSexDrawable.
	 */
	public static int transSmallSexDrawable(String sex) {
		int sexImg = "male"
				.equals(sex) ? 2131231990
				: 2131231991;
		return sexImg;
	}
	
	/**
	 * Returns the same ids as transSmallSexDrawable.
	 */
	public static int transSmallSexDrawableForPlaza(String sex) {
        int sexImg = "male"
                .equals(sex) ? 2131231990
                : 2131231991;
        return sexImg;
    }
}
