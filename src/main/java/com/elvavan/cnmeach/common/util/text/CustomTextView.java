/*
 * Turns lists of text segments into TextView content in which segments can be clickable and
 * bracketed face tokens become inline images. Each segment is appended with a space after it. When
 * the matching Intent is non-null, a MyClickableSpan covering exactly that segment is attached,
 * and a tap opens the Intent through the BaseActivity. Face tokens are looked up in the shared
 * faceMap and rendered by ImageSpan, and LinkMovementMethod is installed so the spans receive
 * taps.
 */
package com.elvavan.cnmeach.common.util.text;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.common.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomTextView {

    /**
     * Maps each face token to a drawable resource name; ImageSpan replaces each key with the image
     * of that name, so "[哭]" renders the drawable face_1. The map is static and shared by every
     * call, so entries added here apply everywhere.
     */
    private static Map<String, String> faceMap = new HashMap<String, String>();
    static {
        faceMap.put("[哭]", "face_1");
        faceMap.put("[怒]", "face_2");
    }

    /**
     * list and intentList are matched by index, so intentList must have at least as many entries
     * as list. An empty segment is skipped together with its intent, and a color of -1 keeps the
     * theme link color.
     */
    public static void setClickableTextView(BaseActivity act, TextView view,
            List<String> list, List<Intent> intentList, int color) {
        if (list == null || intentList == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int j = list.size();
        for (int i = 0; i < j; i++) {
            if (TextUtils.isEmpty(list.get(i))) {
                continue;
            }
            builder.append(list.get(i));
            Intent intent = intentList.get(i);
            if (intent != null) {
                // The span runs from the segment's start to the current end, before the separating
                // space is appended, so the space is never clickable. For example, after "Tom "
                // has been built, appending "Ann" gives end 7 and start 4.
                int end = builder.length();
                int start = end - list.get(i).length();
                if (color != -1) {
                    builder.setSpan(getClickableSpan(act, intent, color), start,
                            end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.setSpan(getClickableSpan(act, intent), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            builder.append(" ");
        }
        view.setText(builder);
        // Making the view focusable and installing LinkMovementMethod lets it deliver touches to
        // the clickable spans.
        view.setFocusable(true);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static MyClickableSpan getClickableSpan(BaseActivity act,
            Intent intent, int color) {
        MyClickableSpan span = new MyClickableSpan(color, act, intent);
        return span;
    }

    public static MyClickableSpan getClickableSpan(BaseActivity act,
            Intent intent) {
        MyClickableSpan span = new MyClickableSpan(act, intent);
        return span;
    }

    /**
     * list must be non-null. When intentList is null, the segments are joined as plain text and
     * faces, if wanted, are converted once over the whole text; otherwise faces are converted
     * segment by segment below.
     */
    public static void setCustomText(BaseActivity act, Boolean hasFace,
            TextView view, List<String> list, List<Intent> intentList) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (intentList != null) {
            int j = list.size();
            for (int i = 0; i < j; i++) {
                if (TextUtils.isEmpty(list.get(i))) {
                    continue;
                }
                // With faces, each segment gets its images here, so the whole text is not turned
                // back into plain HTML below and the clickable spans are kept.
                CharSequence text = hasFace ? new ImageSpan(act, faceMap).getImageSpan(list.get(i)) : list.get(i);
                builder.append(text);
                Intent intent = intentList.get(i);
                if (intent != null) {
                    int end = builder.length();
                    // text.length() is the converted length, in which each face image takes one
                    // character instead of its token, so the span covers the segment as it is
                    // shown.
                    int start = end - text.length();
                    builder.setSpan(getClickableSpan(act, intent), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.append(" ");
            }
        } else {
            for (String text : list) {
                builder.append(text).append(" ");
            }
        }

        // The whole-text conversion runs only when no clickable spans were added, because
        // ImageSpan rebuilds the text from a plain string.
        if (hasFace && intentList == null) {
            ImageSpan is = new ImageSpan(act, faceMap);
            view.setText(is.getImageSpan(builder));
        } else {
            view.setText(builder);
        }
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Joins the segments with a space after each and renders faces, without adding clickable
     * spans.
     */
    public static void setImgTextView(Context context, TextView view,
            List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            builder.append(" ");
        }
        setImgTextView(context, view, builder.toString());
    }

    public static void setImgTextView(Context context, TextView view,
            String text) {
        ImageSpan is = new ImageSpan(context, faceMap);
        view.setText(is.getImageSpan(text));
    }

    /**
     * Gives the same face rendering for an EditText.
     */
    public static void setImgTextView(Context context, EditText view,
            String text) {
        ImageSpan is = new ImageSpan(context, faceMap);
        view.setText(is.getImageSpan(text));
    }

    public static void setClickableTextView(BaseActivity act, TextView view,
            String text, Intent intent) {
        // The whole text becomes a single clickable span in the theme link color; text must be
        // non-null.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(getClickableSpan(act, intent), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
