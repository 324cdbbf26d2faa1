package alipay;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answer of Alipay's PayTask.pay, "resultStatus={9000};memo={...};result={...}": resultStatus
 * is "9000" when paid, another code for a failure or cancel, and null when the answer has none.
 */
public class Result {

	private static final Pattern STATUS = Pattern.compile("resultStatus=\\{(.*?)\\}");

	public String resultStatus;

	public Result(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		Matcher matcher = STATUS.matcher(rawResult);
		if (matcher.find()) {
			resultStatus = matcher.group(1);
		}
	}
}
