/*
 * Turns smiley codes in text into inline images. The singleton's constructor reads the name and
 * resource arrays of SmileLayoutInitUtil once and builds from them the key list and then a regex
 * that alternates over those keys. convertSmiley then finds each key in the input and places an
 * ImageSpan over it. Changes made to those arrays after the first getSmileyUtil call are never
 * seen, because keys and pattern are not rebuilt.
 */
package com.elvavan.cnmeach.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.elvavan.cnmeach.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmileyUtil {
	private static SmileyUtil instance = null;
	private String[] smileyKeys;
	private int smileyCount;
	private Pattern smileyPattern;

	private SmileyUtil() {
		smileyCount = SmileLayoutInitUtil.simlepids.length;
		smileyKeys = buildSmileyKeys();
		smileyPattern = buildSmileyPattern();
	}

	/**
	 * Keys are quoted so regex metacharacters in smiley names match literally. Regex alternation
	 * tries keys in array order, so when one key is a prefix of another at the same position, the
	 * earlier key wins.
	 */
	private Pattern buildSmileyPattern() {
		final StringBuilder patternString = new StringBuilder(smileyKeys.length * 4);
		patternString.append('('); // Open pattern group
		for (String s : smileyKeys) {
			patternString.append(Pattern.quote(s)).append('|');
		}
		// Replace the trailing '|' with the closing parenthesis
		patternString.replace(patternString.length() - 1, patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}

	/**
	 * Slots below smilenames.length copy the names. Later slots become "{NN}", with the offset
	 * past the names padded to two digits. With 20 names, slot 23 gives "{03}".
	 */
	private String[] buildSmileyKeys() {
		String[] retStrings = new String[smileyCount + SmileLayoutInitUtil.simlepticons.length];
		for (int i = 0; i < smileyCount + SmileLayoutInitUtil.simlepticons.length; i++) {
			if (i < SmileLayoutInitUtil.smilenames.length) {
				retStrings[i] = SmileLayoutInitUtil.smilenames[i];
			} else {
				retStrings[i] = "{"
						+ ((i - SmileLayoutInitUtil.smilenames.length) < 10 ? "0"
								+ (String.valueOf(i - SmileLayoutInitUtil.smilenames.length))
								: String.valueOf(i - SmileLayoutInitUtil.smilenames.length)) + "}";
			}
		}
		return retStrings;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
		// On screens wider than 720 and taller than 1280 the bitmap is twice the drawable's
		// intrinsic size in each direction.
		if (App.screen_width > 720 && App.screen_height > 1280) {
			w = w * 2;
			h = h * 2;
		}
		// Non-opaque drawables need an alpha channel (ARGB_8888); opaque ones use the smaller
		// RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Built lazily on the first call, which also builds the keys and pattern.
	 */
	public static SmileyUtil getSmileyUtil() {
		if (instance == null) {
			instance = new SmileyUtil();
		}
		return instance;
	}

	public CharSequence convertSmiley(CharSequence inputString) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(inputString);
		Matcher matcher = smileyPattern.matcher(inputString);
		while (matcher.find()) {
			Drawable temp = null;
			if (matcher.group().contains("{")) {
				// Takes the two characters after "{", so "{07}" yields "07" and icon index 7.
				String num = matcher.group().substring(1, 1 + 2);
				if (num.matches("\\d*")) {
					int r = Integer.parseInt(num);
					temp = App.ctx.getResources().getDrawable(SmileLayoutInitUtil.simlepticons[r]);
				} else {
					int r = StringUtils.getStringArrayIndex(SmileLayoutInitUtil.smilenames, matcher.group() + "");
					temp = App.ctx.getResources().getDrawable(SmileLayoutInitUtil.simleptexts[r]);
				}
			}
			// Icons are shrunk to two thirds of intrinsic size: 48x48 becomes 32x32.
			temp.setBounds(0, 0, (int) (temp.getIntrinsicWidth() / 1.5), (int) (temp.getIntrinsicHeight() / 1.5));
			// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the span outside the image.
			spannable.setSpan(new ImageSpan(temp), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
