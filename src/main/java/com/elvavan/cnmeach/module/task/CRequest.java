/*
 * Splits a URL string into its query parameters or the part before the query, using plain string
 * splits with no percent-decoding. URLRequest builds on extractQuery, whose null result for a URL
 * without "?" yields an empty map.
 */
package com.elvavan.cnmeach.module.task;

import java.util.HashMap;
import java.util.Map;

public class CRequest {

    /**
     * 解析url中的请求参数
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String[] arrSplit = null;
        String strUrlParam = extractQuery(url);
        if (strUrlParam == null) {
            return mapRequest;
        }
        // Example: "a?x=1&y&&z=2=3" gives x to "1", y to "", z to "2"; the empty piece is skipped
        // and text after a second "=" is dropped. A repeated key keeps its last value.
        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]");
            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    /**
     * 去掉url中的路径，留下请求参数部分
     * 
     * @param urlStr
     *            url地址
     * @return url请求参数部分
     */
    private static String extractQuery(String urlStr) {
        String strAllParam = null;
        String[] arrSplit = null;
        urlStr = urlStr.trim();
        // Only text between the first and second "?" is kept, and a "#" fragment stays inside the
        // last value; "a?" gives null because split drops trailing empty strings.
        arrSplit = urlStr.split("[?]");
        if (urlStr.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

    /**
     * Lower-cases the whole URL and returns what precedes the first "?" only when a non-empty
     * query follows: "Page?x=1" gives "page", while "page" or "page?" gives null.
     */
    public static String UrlPage(String strURL) {
        String strPage = null;
        String[] arrSplit = null;
        strURL = strURL.trim().toLowerCase();
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 0) {
            if (arrSplit.length > 1) {
                if (arrSplit[0] != null) {
                    strPage = arrSplit[0];
                }
            }
        }
        return strPage;

    }

}
