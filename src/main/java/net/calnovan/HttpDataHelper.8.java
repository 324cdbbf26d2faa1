package net.calnovan;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.orhanobut.logger.Logger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import net.dalrira.GoogleChargeHttpResultWrap;
import net.dalrira.GoogleChargeHttpRqWrap;
import net.dalrira.UploadLbsInfoHttpWrap;
import net.dalrira.UploadLbsInfoResult;

public final class HttpDataHelper {
    private static String TAG = "HttpDataHelper";
    private static String lbsServletPath = "/IMExtendWebService/servlet/LbsServlet";
    private static String bagPath = "/Charge/bag.action";

    private static double LATITUDE = -1.0;
    private static double LONGITUDE = -1.0;
    private static String LOCATION_ADDRESS = null;

    public static GoogleChargeHttpResultWrap requestUploadAlipayOrder(GoogleChargeHttpRqWrap googleChargeHttpRqWrap) throws Exception {
        String serverRqUrl;
        HttpURLConnection conn = null;

        if (isNullOrEmpty(googleChargeHttpRqWrap.getToken()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getProductId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getOrderId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getUsername())) {
            throw new IllegalArgumentException();
        } else {
            GoogleChargeHttpResultWrap result = new GoogleChargeHttpResultWrap();
            try {


                String username = googleChargeHttpRqWrap.getUsername();

                if (username.contains("@")) {
                    username = username.substring(0, username.indexOf("@"));
                }
                String rqUrlParameters = String.format("?username=%s&token=%s&type=%s&orderid=%s&productid=%s&downfrom=%s&total_fee=%s",
                        URLEncoder.encode(username, "UTF-8"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getToken(), "UTF-8"),
                        URLEncoder.encode("createorder"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getOrderId()),
                        URLEncoder.encode(googleChargeHttpRqWrap.getProductId()),
                        URLEncoder.encode(App.downLoadUrl),
                        URLEncoder.encode(googleChargeHttpRqWrap.getFee()));
                if (App.serverInfo != null && !isNullOrEmpty(App.serverInfo.getAlipayUrl())) {
                    serverRqUrl = App.serverInfo.getAlipayUrl() + rqUrlParameters;
                } else {
                    serverRqUrl = "http://116.254.203.69:8280/Charge/alipaynew.action" + rqUrlParameters;
                }
                FileUtil.saveUserLog("上传支付宝充值订单的URL###" + serverRqUrl);
                URL requestUrl = new URL(serverRqUrl);
                conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestProperty("keepAlive", "false");
                conn.setRequestProperty("content-type", "application/octet-stream");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("token", googleChargeHttpRqWrap.getToken());
                HashMap<String, String> heads = App.getDefaultHeads();
                conn.setRequestProperty("id", heads.get("id"));
                conn.setRequestProperty("username", heads.get("username"));
                conn.setRequestProperty("token", heads.get("token"));
                conn.setRequestProperty("language", heads.get("language"));
                conn.setRequestProperty("os", heads.get("os"));
                conn.setRequestProperty("platform", heads.get("platform"));
                conn.setRequestProperty("version", heads.get("version"));

                conn.setRequestMethod("POST");
                result.setResultCode(conn.getResponseCode());

                String orderid = conn.getHeaderField("orderid");
                String rt;
                if (result.getResultCode() == HttpURLConnection.HTTP_OK) {
                    rt = conn.getHeaderField("code");
                    if (!StringUtil.isEmpty(rt)) {
                        Logger.t("HttpDataHelper").e(conn.getHeaderField("ordersign"));
                        result.setOrdersign(conn.getHeaderField("ordersign"));
                        result.setResultCode(Integer.parseInt(rt));
                    } else {
                        result.setResultCode(HttpURLConnection.HTTP_NOT_FOUND);
                    }
                }

                if (orderid != null) {
                    result.setOrderId(orderid);
                }

            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }
    }
    public static GoogleChargeHttpResultWrap requestUploadChinaMobileOrder(GoogleChargeHttpRqWrap googleChargeHttpRqWrap) throws Exception {
        String serverRqUrl;
        HttpURLConnection conn = null;

        if (isNullOrEmpty(googleChargeHttpRqWrap.getToken()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getProductId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getOrderId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getUsername())) {
            throw new IllegalArgumentException();
        } else {
            GoogleChargeHttpResultWrap result = new GoogleChargeHttpResultWrap();
            try {


                String username = googleChargeHttpRqWrap.getUsername();

                if (username.contains("@")) {
                    username = username.substring(0, username.indexOf("@"));
                }
                String rqUrlParameters = String.format("?username=%s&token=%s&type=%s&orderid=%s&productid=%s&downfrom=%s",
                        URLEncoder.encode(username, "UTF-8"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getToken(), "UTF-8"),
                        URLEncoder.encode("createorder"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getOrderId()),
                        URLEncoder.encode(googleChargeHttpRqWrap.getProductId()),
                        URLEncoder.encode(App.downLoadUrl));
                if (App.serverInfo != null && !isNullOrEmpty(App.serverInfo.chinaMobileUrl)) {
                    serverRqUrl = App.serverInfo.chinaMobileUrl + rqUrlParameters;
                } else {
                    serverRqUrl = "http://116.254.203.69:8280/Charge/unioncom.action" + rqUrlParameters;
                }
                URL requestUrl = new URL(serverRqUrl);
                conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestProperty("keepAlive", "false");
                conn.setRequestProperty("content-type", "application/octet-stream");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("token", googleChargeHttpRqWrap.getToken());
                HashMap<String, String> heads = App.getDefaultHeads();
                conn.setRequestProperty("id", heads.get("id"));
                conn.setRequestProperty("username", heads.get("username"));
                conn.setRequestProperty("token", heads.get("token"));
                conn.setRequestProperty("language", heads.get("language"));
                conn.setRequestProperty("os", heads.get("os"));
                conn.setRequestProperty("platform", heads.get("platform"));
                conn.setRequestProperty("version", heads.get("version"));

                conn.setRequestMethod("POST");
                result.setResultCode(conn.getResponseCode());

                String orderid = conn.getHeaderField("orderid");
                String rt;
                if (result.getResultCode() == HttpURLConnection.HTTP_OK) {
                    rt = conn.getHeaderField("code");
                    if (!StringUtil.isEmpty(rt)) {
                        result.setResultCode(Integer.parseInt(rt));
                    } else {
                        result.setResultCode(HttpURLConnection.HTTP_NOT_FOUND);
                    }
                }

                if (orderid != null) {
                    result.setOrderId(orderid);
                }

            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }
    }
    public static GoogleChargeHttpResultWrap requestUploadChinaUnicomOrder(GoogleChargeHttpRqWrap googleChargeHttpRqWrap) throws Exception {
        String serverRqUrl;
        HttpURLConnection conn = null;

        if (isNullOrEmpty(googleChargeHttpRqWrap.getToken()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getProductId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getOrderId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getUsername())) {
            throw new IllegalArgumentException();
        } else {
            GoogleChargeHttpResultWrap result = new GoogleChargeHttpResultWrap();
            try {


                String username = googleChargeHttpRqWrap.getUsername();

                if (username.contains("@")) {
                    username = username.substring(0, username.indexOf("@"));
                }
                String rqUrlParameters = String.format("?username=%s&token=%s&type=%s&orderid=%s&productid=%s&downfrom=%s&rmb=%s",
                        URLEncoder.encode(username, "UTF-8"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getToken(), "UTF-8"),
                        URLEncoder.encode("createorder"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getOrderId()),
                        URLEncoder.encode(googleChargeHttpRqWrap.getProductId()),
                        URLEncoder.encode(App.downLoadUrl),"10");
                if (App.serverInfo != null && !isNullOrEmpty(App.serverInfo.chinaUnicomUrl)) {
                    serverRqUrl = App.serverInfo.chinaUnicomUrl + rqUrlParameters;
                } else {
                    serverRqUrl = "http://116.254.203.69:8280/Charge/chinamoblie.action" + rqUrlParameters;
                }
                URL requestUrl = new URL(serverRqUrl);
                conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestProperty("keepAlive", "false");
                conn.setRequestProperty("content-type", "application/octet-stream");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("token", googleChargeHttpRqWrap.getToken());
                HashMap<String, String> heads = App.getDefaultHeads();
                conn.setRequestProperty("id", heads.get("id"));
                conn.setRequestProperty("username", heads.get("username"));
                conn.setRequestProperty("token", heads.get("token"));
                conn.setRequestProperty("language", heads.get("language"));
                conn.setRequestProperty("os", heads.get("os"));
                conn.setRequestProperty("platform", heads.get("platform"));
                conn.setRequestProperty("version", heads.get("version"));

                conn.setRequestMethod("POST");
                result.setResultCode(conn.getResponseCode());

                String orderid = conn.getHeaderField("orderid");
                String rt;
                if (result.getResultCode() == HttpURLConnection.HTTP_OK) {
                    rt = conn.getHeaderField("code");
                    if (!StringUtil.isEmpty(rt)) {
                        result.setResultCode(Integer.parseInt(rt));
                    } else {
                        result.setResultCode(HttpURLConnection.HTTP_NOT_FOUND);
                    }
                }

                if (orderid != null) {
                    result.setOrderId(orderid);
                }

            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }
    }
    public static UploadLbsInfoResult requestUploadLbsInfo(UploadLbsInfoHttpWrap uploadLbsInfoHttpWrap) throws Exception {
        String serverRqUrl;
        HttpURLConnection conn = null;

        if (isNullOrEmpty(uploadLbsInfoHttpWrap.getToken()) || isNullOrEmpty(uploadLbsInfoHttpWrap.getUsername())) {
            throw new IllegalArgumentException();
        }
        UploadLbsInfoResult result = new UploadLbsInfoResult();
            try {
                String username = uploadLbsInfoHttpWrap.getUsername();
                if (username.contains("@")) {
                   username = username.substring(0, username.indexOf("@"));
                }

                String rqUrlParameters = String.format("?token=%s&username=%s&lac=%s&cellid=%s&lat=%s&lng=%s&bssid=%s",
                        URLEncoder.encode(uploadLbsInfoHttpWrap.getToken(), "UTF-8"),
                        URLEncoder.encode(username, "UTF-8"),
                        URLEncoder.encode(uploadLbsInfoHttpWrap.getLac(), "UTF-8"),
                        URLEncoder.encode(uploadLbsInfoHttpWrap.getCellid(), "UTF-8"),
                        URLEncoder.encode(uploadLbsInfoHttpWrap.getLat(), "UTF-8"),
                        URLEncoder.encode(uploadLbsInfoHttpWrap.getLng(), "UTF-8"),
                        URLEncoder.encode(uploadLbsInfoHttpWrap.getBssid(), "UTF-8"));
                if (App.serverInfo != null && !isNullOrEmpty(App.serverInfo.getExtendLbs())) {
                    serverRqUrl = App.serverInfo.getExtendLbs() + lbsServletPath + rqUrlParameters;
                } else {
                    serverRqUrl = "http://116.254.203.68:28080/IMExtendWebService/servlet/LbsServlet" + rqUrlParameters;
                }
                // skip the upload when the position has barely moved since the first report
                if(LATITUDE == -1 && LONGITUDE == -1){
                    LATITUDE = NumericUtils.parseDouble(uploadLbsInfoHttpWrap.getLat(),-1.0D);
                    LONGITUDE = NumericUtils.parseDouble(uploadLbsInfoHttpWrap.getLng(),-1.0D);
                }else{
                    double lat = NumericUtils.parseDouble(uploadLbsInfoHttpWrap.getLat(),-1.0D);
                    double lng = NumericUtils.parseDouble(uploadLbsInfoHttpWrap.getLng(),-1.0D);
                    if(Math.abs(lat - LATITUDE) < 0.01 && Math.abs(lng - LONGITUDE) < 0.01){
                        throw new IllegalArgumentException();
                    }
                }
                // skip the upload when the request is identical to the previous one
                if(LOCATION_ADDRESS == null){
                    LOCATION_ADDRESS = serverRqUrl;
                }else{
                    if(LOCATION_ADDRESS.equals(serverRqUrl)){

                        throw new IllegalArgumentException();
                    }else{
                        LOCATION_ADDRESS = serverRqUrl;
                    }
                }
                FileUtil.saveUserLog("上传地理位置信息URL###" + serverRqUrl);
                URL requestUrl = new URL(serverRqUrl);
                conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setDoInput(true);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestProperty("keepAlive", "false");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("token", uploadLbsInfoHttpWrap.getToken());
                result.setResultCode(conn.getResponseCode());
                String rt;
                if (result.getResultCode() == HttpURLConnection.HTTP_OK) {
                    rt = conn.getHeaderField("code");
                    if (!StringUtil.isEmpty(rt)) {
                        result.setResultCode(Integer.parseInt(rt));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
    }
    public static GoogleChargeHttpResultWrap requestUploadWeixinOrder(GoogleChargeHttpRqWrap googleChargeHttpRqWrap) throws Exception {
        String serverRqUrl;
        HttpURLConnection conn = null;

        if (isNullOrEmpty(googleChargeHttpRqWrap.getToken()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getProductId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getOrderId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getUsername())) {
            throw new IllegalArgumentException();
        } else {
            GoogleChargeHttpResultWrap result = new GoogleChargeHttpResultWrap();
            try {


                String username = googleChargeHttpRqWrap.getUsername();

                if (username.contains("@")) {
                    username = username.substring(0, username.indexOf("@"));
                }
                String rqUrlParameters = String.format("?username=%s&token=%s&type=%s&orderid=%s&productid=%s&downfrom=%s",
                        URLEncoder.encode(username, "UTF-8"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getToken(), "UTF-8"),
                        URLEncoder.encode("createorder"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getOrderId()),
                        URLEncoder.encode(googleChargeHttpRqWrap.getProductId()),
                        URLEncoder.encode(App.downLoadUrl));
                if (App.serverInfo != null && !isNullOrEmpty(App.serverInfo.getWeixinUrl())) {
                    serverRqUrl = App.serverInfo.getWeixinUrl() + rqUrlParameters;
                } else {
                    if(App.ctx.getPackageName().equals(App.ctx.getResources().getString(R.string.open_weixin_old))){
                        serverRqUrl = "http://116.254.203.69:8280/Charge/weixin.action" + rqUrlParameters;
                    }else if(App.ctx.getPackageName().equals(App.ctx.getResources().getString(R.string.open_weixin_new))){
                        serverRqUrl = "http://116.254.203.69:8280/Charge/weixin2.action" + rqUrlParameters;
                    }else{
                        serverRqUrl = null + rqUrlParameters;
                    }
                }
                ALlog.e("请求上传微信充值订单" + serverRqUrl);
                FileUtil.saveUserLog("上传微信充值订单的URL###" + serverRqUrl);
                URL requestUrl = new URL(serverRqUrl);
                conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestProperty("keepAlive", "false");
                conn.setRequestProperty("content-type", "application/octet-stream");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("token", googleChargeHttpRqWrap.getToken());
                HashMap<String, String> heads = App.getDefaultHeads();
                conn.setRequestProperty("id", heads.get("id"));
                conn.setRequestProperty("username", heads.get("username"));
                conn.setRequestProperty("token", heads.get("token"));
                conn.setRequestProperty("language", heads.get("language"));
                conn.setRequestProperty("os", heads.get("os"));
                conn.setRequestProperty("platform", heads.get("platform"));
                conn.setRequestProperty("version", heads.get("version"));

                conn.setRequestMethod("POST");
                result.setResultCode(conn.getResponseCode());

                String orderid = conn.getHeaderField("orderid");
                ALlog.e("getResponseCode: " + conn.getResponseCode());
                String rt;
                if (result.getResultCode() == HttpURLConnection.HTTP_OK) {
                    rt = conn.getHeaderField("code");
                    ALlog.e("返回值 xx: " + rt);
                    if (!StringUtil.isEmpty(rt)) {
                        result.setResultCode(Integer.parseInt(rt));
                    } else {
                        result.setResultCode(HttpURLConnection.HTTP_NOT_FOUND);
                    }
                }

                if (orderid != null) {
                    result.setOrderId(orderid);
                }

            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }
    }
}
