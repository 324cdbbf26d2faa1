/*
 * Fetches JSON from the server with blocking HTTP GET calls and hands the parsed result to a
 * callback. Each method opens a connection through AndroidNetUtils and reads the whole body into
 * one string. It then parses that string with fastjson and calls its callback once, after the
 * finally block. The callback gets null whenever the request, the read or the parse throws. The
 * two methods share no state, and they run on the calling thread.
 */
package net.calnovan;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.android.AndroidNetUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

import net.dalrira.VersionConfig;

public class HttpJsonDataHelper {



    /**
     * @Description: 请求广告封面数据
     **/
    public static void requestAdvertisementCover(ParseJsonCallBack callBack,String url){
        HttpURLConnection con = null;
        String str = "";
        Object data = null;
        try {
            // The query string starts with "?", so the passed url must not already carry one.
            // substring(1) drops the first character of the version string. An empty version
            // string throws here, and the callback then gets null.
            url = url + String.format("?os=%s&lan=%s&width=%s&height=%s&imei=%s&version=%s"
                    , URLEncoder.encode("android", "UTF-8")
                    ,URLEncoder.encode(App.getCurrentLanguage(), "UTF-8")
                    ,URLEncoder.encode(App.screen_width+"", "UTF-8")
                    ,URLEncoder.encode(App.screen_height+"", "UTF-8")
                    ,URLEncoder.encode(MyConstants.IMEI, "UTF-8")
                    ,URLEncoder.encode(App.curVersion.substring(1), "UTF-8"));
            HashMap<String, String> header = new HashMap<String, String>();
            ALlog.d("请求广告封面的链接是：" + url);
            con = AndroidNetUtils.buildHttpUrlConnectionUsingGetMethod(url, header);
            // readLine strips line terminators, so the lines are joined with no separators. A body
            // of "[1,\n2]" becomes "[1,2]".
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String lines;
            while ((lines = reader.readLine()) != null) {
                str += lines;
            }
            if (App.isLogEnable()) {
                ALlog.d("下发下来的json数据是: " + str);
            }
            reader.close();
            con.disconnect();
            // An empty body leaves data null. Otherwise the top level must be a JSON array; any
            // other shape throws and also leaves data null.
            if (!TextUtils.isEmpty(str)){
                data = JSON.parseArray(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs even when the connection was never built. In that case con is null, and
            // the resulting NullPointerException is caught.
            try {
                con.disconnect();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        callBack.parseSuccess(data);

    }


    /**
     * @Description: 请求萌宠首页数据
     **/
    public static void requestCutePetData(CutePetDataCallBack callBack,String username){
        String str  = null;
        HttpURLConnection con = null;
        try {
            String url = VersionConfig.CUTEPET_DATA_URL;
            HashMap<String, String> header = new HashMap<String, String>();
            // The username is sent as a request header, not as a query parameter.
            header.put("username",username);

            ALlog.d("请求萌宠界面的链接是：" + url);
            con = AndroidNetUtils.buildHttpUrlConnectionUsingGetMethod(url, header);
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String lines;
            String s = "";
            while ((lines = reader.readLine()) != null) {
                s += lines;
            }
            if (App.isLogEnable()) {
                ALlog.d("下发下来的json数据是: " + s);
            }
            reader.close();
            con.disconnect();
            JSONObject jsonObject = JSON.parseObject(s);
            int code = jsonObject.getIntValue("code");
            // Only code 1 yields the "data" field as a string. Any other code, or any exception,
            // leaves str null for the callback.
            if (code == 1){
                str = jsonObject.getString("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                con.disconnect();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        callBack.parseSuccess(str);
    }


    public interface ParseJsonCallBack{
        void parseSuccess(Object obj);
    }

    public interface CutePetDataCallBack{
        void parseSuccess(String str);
    }
}
