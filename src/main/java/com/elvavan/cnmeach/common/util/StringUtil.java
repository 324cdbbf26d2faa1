/*
 * Gathers static string and display helpers. They format dates, file sizes, durations, discounts
 * and coin amounts, and they check and mask phone numbers and emails. They also cut user ids out
 * of "id@host/resource" strings, make random strings, convert between dp and px, and load gift
 * bitmaps via ChatGiftAnimManager. The only shared state is the two date formatters used by
 * getMsgTimeString.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.elvavan.cnmeach.App;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 字符串操作相关
 */
public class StringUtil {
	/**
	 * Shared by every getMsgTimeString call, which resets their time zone to the device default
	 * before each use.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy/MM/dd");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private static final String emailRegex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
	private static Pattern emailPattern = Pattern.compile(emailRegex);
	
	/**
	 * Indices 0–25 hold 'A'–'Z' and 26–51 hold 'a'–'z'.
	 */
	private static char[] buildLetterTable(){
		char[] table = new char[52];
		for (int i = 0; i < 26; i++) {
			table[i] =  (char)('A'+i);
		}
		for (int i = 26; i < 52; i++) {
			table[i] = (char)('a'+ (i-26));
		}
		return table;
	}
	
	public static boolean checkEmail(String email){
		java.util.regex.Matcher m = emailPattern.matcher(email);
		// matches() requires the whole string to fit the pattern, not just a substring.
		return m.matches();
	}
	/**
	 * BASE64解密
	 * @param kstr
	 * @return
	 */
	public static byte[] decodeBase64(String kstr){
		byte[] key = Base64.decode(kstr);
		return key;
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to nearest: 3dp at density 1.5
		// gives 4.5+0.5, so 5px.
		return (int) (dpValue * scale + 0.5f);
	}
	public static String discount2str(String disc) {
		if (TextUtils.isEmpty(disc)) {
			return "";
		}
		// "85" becomes 8.5, so "8.5折"; "80" gives "8.0折". Non-numeric text throws
		// NumberFormatException.
		float val = Float.parseFloat(disc);
		disc = String.valueOf(val / 10) + "折";
		return disc;

	}
	
	
	public static  Bitmap getBitmap(String name, String fileName) {
		return AppUtils.readBitMap(ChatGiftAnimManager.getInstance().getResFilePath(name, fileName));
	}
	
	public static  BitmapDrawable getDrawble(String name, String fileName){
		
		Bitmap bmp = getBitmap(name, fileName);
		return new BitmapDrawable(App.ctx.getResources(),bmp);
	}
	
	public static  String getEncrypPhone(String phone){
		String replacePhone = "";
		if(!TextUtils.isEmpty(phone) && phone.length()>=8){
			// Masks characters 3–6, e.g. "13812345678" becomes
			// "138****5678". Inputs shorter than 8 return "".
			replacePhone = phone.substring(0, 3) + "****" + phone.substring(7);
		}
		return replacePhone;
		
	}
	
	/**
	 * "/a/b.png" gives "b.png" and a trailing slash gives "". A path with no slash gives the fixed
	 * text "无效路径", and null gives null.
	 */
	public static  String getFileNameFromPath(String absolutePath) {
		String fileName = null;
		if (absolutePath != null) {
			int pos;
			if ((pos = absolutePath.lastIndexOf("/")) != -1) {
				fileName = absolutePath.substring(pos + 1);
			} else {
				fileName = "无效路径";
			}
			return fileName;
		}

		return null;
	}
	
	
	/**
	 * 1536 gives "1.5KB", 3000000 gives "2.86MB", 512 gives "512Bytes".
	 */
	public static  String getFormatString(long nFileSize) {
		String value = "";
		if (nFileSize >= 1024 * 1024) {
			DecimalFormat df = new DecimalFormat("#.##MB");
			value = df.format((double) nFileSize / (1024 * 1024));
			return value;
		} else if (nFileSize >= 1024) {
			DecimalFormat df = new DecimalFormat("#.##KB");
			value = df.format((double) nFileSize / 1024);
			return value;
		} else {
			value = nFileSize + "Bytes";
		}
		return value;
	}
	
	
	/**
	 * Sum of all frame durations in milliseconds, the time one full pass of the animation takes.
	 */
	public static  int getFramesTime(AnimationDrawable frameAnim) {
		int count = frameAnim.getNumberOfFrames();
		int time = 0;
		for (int i = 0; i < count; i++) {
			time += frameAnim.getDuration(i);
		}
		return time;
	}
	
	
	public static  List<String> getIntFromStr(String str){
		List<String> integers = new ArrayList<String>();
		//过滤特殊字符
		String regEx="[^0-9]";   
		//去除特殊字符
		String newStr = str.replaceAll(regEx, ","); 
		String[] splits = newStr.split(",");
		for(String s : splits){
			if(s.length()>0){
				integers.add(s);
			}
		}
		return integers;
	} 
	
	public static  String getMoneyString(String type,String count){
		// Any other type, null included, is labelled silver.
		if("gold".equals(type)){
			return  count +"金币";
		}else{
			return  count +"银币";
		}
	}
	
	
	public static  String getMsgTimeString(Date date) {
		Calendar cal = Calendar.getInstance();
		int month = date.getMonth();
		int day = date.getDate();
		int year = date.getYear();
		// Date.getYear counts from 1900, so the calendar year is shifted to match.
		int calYear = cal.get(Calendar.YEAR) - 1900;
		int currentMonth = cal.get(Calendar.MONTH);
		int calDay = cal.get(Calendar.DAY_OF_MONTH);
		dateFormat.setTimeZone(TimeZone.getDefault());
		timeFormat.setTimeZone(TimeZone.getDefault());

		// Same day, month and year as now gives "HH:mm"; anything else gives "yyyy/MM/dd".
		if (day != calDay) {
			return dateFormat.format(date);
		} else {
			if (month != currentMonth || year != calYear) {
				return dateFormat.format(date);
			}
			return timeFormat.format(date);
		}
	}
	
	public static int getStringLength(String str) {
		int length = 0;
		try {
			// GBK counts CJK characters as two bytes and ASCII as one, so "ab中" gives 4; an
			// encoding failure leaves 0.
			length = str.getBytes("gbk").length; // 得到字符串的字节数
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return length;
	}
	
	public static String getStringRandom(int length) {
		String val = "";
		Random random = new Random();

		for (int i = 0; i < length; i++) {

			// Each position flips a coin between a letter and a digit; for letters a second flip
			// picks base 65 ('A') or 97 ('a') plus 0–25.
			String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
			// 字符串
			if ("char".equalsIgnoreCase(charOrNum)) {
				int choice = random.nextInt(2) % 2 == 0 ? 65 : 97; // 取得大写字母还是小写字母
				val += (char) (choice + random.nextInt(26));
			}
			// 数字
			else if ("num".equalsIgnoreCase(charOrNum)) {
				val += String.valueOf(random.nextInt(10));
			}
		}
		return val;
	}
	
	public static  Date getTimeFromUTC(String utctime){
		   try {
			   	// Expects slashes in the date part and reads the time as UTC; text that fails to
			   	// parse returns null.
			   	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd'T'HH:mm:ss'Z'");
		   		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		   		return formatter.parse(utctime);
			} catch (ParseException e) {
				e.printStackTrace();
			}  
		   return null;
	}
	
	public static  String getTimeText(int count) {
		// Hours are split off and not printed, so 3725 seconds gives hour 1, 2 minutes, 5 seconds
		// and the text "02:05".
		int hour = count / 3600;
		int last = count - hour * 3600;
		int min = last / 60;
		last = last - min * 60;
		int sec = last;

		StringBuffer text = new StringBuffer();
		if (min > 0) {
			if (min < 10) {
				text.append("0");
			}
			text.append(min);
			text.append(":");
		} else {
			text.append("00").append(":");
		}
		if (sec > 0) {
			if (sec < 10) {
				text.append("0");
			}
			text.append(sec); 
		}else{
			text.append("00");
		}

		return text.toString();
	}
	
	
	public static  String getTopicsFromContent(String content) {
		// Each "#topic#" contributes its inner text; "#a# x #b#" gives "a|b", and "##" is skipped
		// because at least one character is required.
		String regex = "#[^#]+#";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(content);
		String ret = "";
		while (matcher.find()) {
			String val = matcher.group();
			ret += val.substring(1, val.length() - 1) + "|";
		}
		if (ret.endsWith("|")) {
			ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
	}
	
	//获取全用户名
	public static  String getUserFullName(String user) {
		String userNames = user;
		if (userNames == null || userNames.trim().equals("")) {
			return user;
		}
		// Cuts from the first "/": "u@host/phone" gives "u@host"; null or blank input is returned
		// unchanged.
		int delim = userNames.indexOf("/");
		if (delim != -1) {
			userNames = userNames.substring(0, delim);
		}

		return userNames;
	}
	//获取用户id
	public static  String getUserId(String jid) {
		String id = jid;
		if (id == null || id.trim().equals("")) {
			return jid;
		}
		// Cuts from the first "@": "u@host/phone" gives "u".
		int index = id.indexOf("@");
		if (index != -1) {
			id = id.substring(0, index);
		}
		return id;
	}
	
	/**
	 * 随机生成大小写验证码
	 * @param length
	 * @return
	 */
	public static  String getVerificationCode(int length) {
		StringBuffer sb = new StringBuffer(20);
		char[] table = buildLetterTable();
		for (int i = 0; i < length; i++) {
			// A value 0–99 is reduced modulo 52 into the table, so 75 maps to index 23, 'X'.
			sb.append(table[((int) (Math.random()*100))%52]);
		}
		return sb.toString();
	}
	
	/**
	 * Joins each character's decimal code and keeps the last nine digits so the value fits an int.
	 * "ab" gives "9798", so 9798. Null or empty input gives 0.
	 */
	public static synchronized int getintmessageid(String messageid) {
		
		int result = 0;
		if (messageid != null) {
			StringBuffer sb = new StringBuffer();
			char[] chars = messageid.toCharArray();
			for (char ch : chars) {
				sb.append((int) ch);
			}
			if (sb.length() > 0) {
				String id = sb.length() >= 9 ? sb.substring(sb.length() - 9, sb.length()) : sb.toString();
				result = Integer.parseInt(id);
			}
		}
		return result;
	}

	public static  String hanldGetFrom(String from) {
		if (TextUtils.isEmpty(from)) {
			return "";
		}
		// Removes every "@mk" occurrence, then trims.
		if (from.contains("@mk")) {
			return from.replace("@mk", "").trim();
		} else {
			return from;
		}
	}
	
	/**
	 * 延迟时间后view 隐藏.
	 *
	 * @param view
	 * @param frameAnim
	 */
	public static  void inVisibleView(final View view, AnimationDrawable frameAnim) {
		// Hides the view once one full pass of the animation has elapsed, posted on the view's own
		// message queue.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				view.setVisibility(View.INVISIBLE);
			}
		}, getFramesTime(frameAnim));

	}
	
	public static  boolean isEmpty(String inputStr) {
		// Unlike isNull, also treats the literal text "null", in any case, as empty.
		return inputStr == null || "".equals(inputStr.trim()) || "null".equalsIgnoreCase(inputStr);
	}
	
	/**
	 * 判断字符串是否为空(null或者空字符串)
	 * 
	 * @param sourceStr
	 * @return true(为空)：false(不为空)
	 */
	public static  boolean isNull(String sourceStr) {
		if (sourceStr == null) {
			return true;
		}
		// 判断字符串长度是否为0,已经将空字符串去了
		if (sourceStr.trim().length() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	        * 校验手机号码格式
	        */
	       public static boolean isPhoneCorrect(String str) {
	    	   if(TextUtils.isEmpty(str)){
	    		   return false;
	    	   }
	    	   if(!TextUtils.isDigitsOnly(str)){
	    		   return false;
	    	   }
	    	   // Needs all digits, length of at least 11 and a leading "1"; longer digit strings
	    	   // also pass.
	    	   if(str.length()< 11){
	    		   return false;
	    	   }
	    	   if(!str.startsWith("1")){
	    		   return false;
	    	   }
	           return true;
	       }
	       
	       /**
	        * Accepts any non-empty string made only of digits.
	        */
	       public static boolean isPhoneHaiWaiCorrect(String str){
	    	   if(TextUtils.isEmpty(str)){
	    		   return false;
	    	   }
	    	   if(!TextUtils.isDigitsOnly(str)){
	    		   return false;
	    	   }
	    	   if (str.length() < 1){
	    		   return false;
	    	   }
	    	   return true;
	       }
	
	public static  String phoneNumberCheck(String number) {

		String temStr = new String(number);
		// indexOf returns -1 or 0 when "86" is absent or leads, so such 13-character numbers lose
		// their first two characters: "8613812345678" gives "13812345678".
		if (temStr.length() == 13 && temStr.indexOf("86") <= 0) {
			return temStr.substring(2);
		}
		return temStr;
	}

	public static  int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	public static boolean sameDayCompare(Date date2, Date date1) {
		// Compares day of month, month and year in the default time zone; the time of day is
		// ignored.
		if (date2.getDate() != date1.getDate()) {
			return false;
		}
		if (date2.getMonth() != date1.getMonth()) {
			return false;
		}
		if (date2.getYear() != date1.getYear()) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * 过滤特殊字符
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static  String stringFilter(String str) throws PatternSyntaxException{
		// Keeps only ASCII letters, digits and CJK characters U+4E00–U+9FA5: "Hi, 你好!" gives
		// "Hi你好".
		String regEx1 = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regEx1);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

}
