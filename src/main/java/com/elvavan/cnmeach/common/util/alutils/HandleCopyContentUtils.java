/*
 * Turns rich HTML content into plain text for copying. Smiley img tags become "{name}" text, and
 * color and href attributes are renamed so Html.fromHtml does not act on them. The remaining
 * markup is stripped by parsing the result and taking its text. A lazily created shared instance
 * holds the Context that the image getter uses to load smiley drawables from the
 * SmileLayoutInitUtil tables.
 */
package com.elvavan.cnmeach.common.util.alutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;

import com.elvavan.cnmeach.common.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;

import java.util.ArrayList;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class HandleCopyContentUtils {
    private static HandleCopyContentUtils instance;
    private Context context;

    public HandleCopyContentUtils(Context context) {
        this.context = context;
    }

    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int imageId = 0;
            Drawable drawable = null;
            if (!StringUtil.isNull(source) && !source.contains("http://")) {
                if (source.matches("\\d*")) {

                    imageId = SmileLayoutInitUtil.simlepticons[Integer.parseInt(source)];
                } else {

                    int index = StringUtils.getStringArrayIndex(SmileLayoutInitUtil.smilenames, "{" + source + "}");
                    imageId = SmileLayoutInitUtil.simleptexts[index];
                }
                if (imageId != 0) {
                    drawable = context.getResources().getDrawable(imageId);
                    if (drawable != null) {
                        // Bounds are half the intrinsic size, so a 48x48 image is drawn at 24x24.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
                    }
                }
            }
            return drawable;
        }
    };

    private Html.TagHandler tagHandler = new Html.TagHandler() {
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Only opening tags are logged, together with the reader property named after the tag.
            // Closing tags and the output text are left untouched.
            if (opening) {
                System.out.println("xx " + tag);
                try {
                    System.out.println("yyy " + xmlReader.getProperty(tag));
                } catch (SAXNotRecognizedException e) {
                    e.printStackTrace();
                } catch (SAXNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 将所有的img标签内容替换为文本格式<img src='12'> to {12}
     */
    private String wrapImageTags(String content) {

        ArrayList<String> stringsNeedReplace = extractImageNames(content);

        for (String string : stringsNeedReplace) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("{");
            stringBuffer.append(string);
            stringBuffer.append("}");
            content = content.replace("<img src='" + string + "'>", "<img src='" + stringBuffer.toString() + "'>");
        }

        // Trace for "<img src='12'>": the loop makes "<img src='{12}'>", then these replaces strip
        // the prefix and turn "}'>" into "}", leaving "{12}".
        content = content.replace("<img src=" + "'", "").replace("}'>", "}");

        return content;
    }

    /**
     * 将:<img src='>2</img>内容与其它内容分开返回,其中名称没有重复
     * 
     * @param oldValue
     * @return
     */
    private ArrayList<String> extractImageNames(String oldValue) {
        ArrayList<String> allImageNamesArrayList = new ArrayList<String>();
        while (true) {/// break的逻辑判断
            // The prefix "<img src='" is 10 characters long, which is why the name starts at
            // startIndex + 10.
            int startIndex = oldValue.indexOf("<img src=" + "'");
            if (startIndex == -1) {/// 没有找到
                break;
            }
            // 找到一个开始点
            int endIndex = oldValue.indexOf("'>");
            //// 避免格式不规范

            if (endIndex != -1) {
                // endIndex is the first "'>" anywhere in the remaining text, not necessarily after
                // startIndex. This check drops the match when that quote lies before the name
                // start.
                if (startIndex + 10 <= endIndex) {
                    String imageName = oldValue.substring(startIndex + 10, endIndex);
                    if (false == allImageNamesArrayList.contains(imageName)) {
                        allImageNamesArrayList.add(imageName);
                    }
                }
            }
            if (endIndex != -1) {
                if (endIndex < oldValue.length()) {
                    // Cutting just past the closing quote leaves ">..." so the next search starts
                    // after this tag. For example, "<img src='1'>x<img src='2'>" yields "1" and
                    // then "2".
                    oldValue = oldValue.substring(endIndex + 1);// 得到新的字符串
                }
            } else {
                break;
            }
        }
        return allImageNamesArrayList;

    }

    /**
     * Only the first call's Context is kept. Later calls return the same instance whatever Context
     * they pass.
     */
    public static HandleCopyContentUtils getHandleCopyContentUtils(Context context) {
        if (instance == null) {
            instance = new HandleCopyContentUtils(context);
        }
        return instance;
    }

    public void setCopyContent(String copyContent) {

    }

    public String getCopyContent(String copyContent) {
        /// 处理color

        copyContent = copyContent.replace("color=", "colors=");
        copyContent = copyContent.replace("href=", "hrefs=");
        copyContent = wrapImageTags(copyContent);

        // No image getter or tag handler is passed, so the braces text produced by wrapImageTags
        // survives as plain text.
        Spanned spanned = Html.fromHtml(copyContent, null, null);
        Spannable spannable = new SpannableString(spanned);
        URLSpan urlSpans[] = spannable.getSpans(0, spannable.length(), URLSpan.class);

        // Each link span is swapped for an underline-free one over the same range.
        for (URLSpan urlSpan : urlSpans) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            spannable.removeSpan(urlSpan);
            spannable.setSpan(new URLSpanNoUnderline(urlSpan.getURL()), start, end, 0);
        }

        String string = spannable.toString();
        return string;
    }

    /**
     * Keeps the link styling from URLSpan but switches the underline off.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

}
