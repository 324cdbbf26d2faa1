package net.calnovan;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.android.AndroidNetUtils;
import com.elvavan.cnmeach.common.view.cacheimage.Md5;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import net.dalrira.VersionConfig;

/**
 * 处理Http请求的方法工具类
 */
public final class HttpDataHelper {

    private static String TAG = "HttpDataHelper";

    private static String bagPath = "/Charge/bag.action";

    public static String NEW_FINISH_SHARE_TASK_SUFIX = "/Task/share.action";
    public static String NEW_FINISH_SHARE_TASK = "http://203.0.113.69:8480" + NEW_FINISH_SHARE_TASK_SUFIX;


    /**
     * 发送打点信息
     *
     * @param id       用户名
     * @param version  客户端版本号
     * @param downfrom 渠道
     */
    public static void clickPointRequest(String id, String version, String downfrom) {
        if (
                App.settings.getInt("class_duimian", 0) != 0 ||
                App.settings.getInt("class_message", 0) != 0 ||
                App.settings.getInt("class_plaza", 0) != 0 ||
                App.settings.getInt("class_find", 0) != 0 ||
                App.settings.getInt("class_my", 0) != 0 ||
                App.settings.getInt("class_ranking", 0) != 0 ||
                App.settings.getInt("class_near", 0) != 0 ||
                App.settings.getInt("class_ball", 0) != 0 ||
                App.settings.getInt("class_arriage_hall", 0) != 0 ||
                App.settings.getInt("class_sworn", 0) != 0 ||
                App.settings.getInt("class_org", 0) != 0 ||
                App.settings.getInt("class_room", 0) != 0 ||
                App.settings.getInt("class_fame_hall", 0) != 0 ||
                App.settings.getInt("class_honors_hall", 0) != 0 ||
                App.settings.getInt("class_actcenter", 0) != 0 ||
                App.settings.getInt("class_game", 0) != 0 ||
                App.settings.getInt("class_car", 0) != 0 ||
                App.settings.getInt("class_meet", 0) != 0 ||
                App.settings.getInt("class_personal_info", 0) != 0 ||
                App.settings.getInt("class_personal_auth", 0) != 0 ||
                App.settings.getInt("class_personal_gift", 0) != 0 ||
                App.settings.getInt("class_personal_honors", 0) != 0 ||
                App.settings.getInt("class_personal_fans", 0) != 0 ||
                App.settings.getInt("class_personal_relations", 0) != 0 ||
                App.settings.getInt("class_personal_albums", 0) != 0 ||
                App.settings.getInt("class_personal_task", 0) != 0 ||
                App.settings.getInt("class_personal_club", 0) != 0 ||
                App.settings.getInt("class_personal_props", 0) != 0 ||
                App.settings.getInt("class_personal_dressup", 0) != 0 ||
                App.settings.getInt("class_personal_mall", 0) != 0 ||
                App.settings.getInt("class_personal_set", 0) != 0 ||
                App.settings.getInt("class_home_auth", 0) != 0 ||
                App.settings.getInt("class_home_head_follow", 0) != 0 ||
                App.settings.getInt("class_home_marry", 0) != 0 ||
                App.settings.getInt("class_home_protect", 0) != 0 ||
                App.settings.getInt("class_home_master", 0) != 0 ||
                App.settings.getInt("class_home_sworn", 0) != 0 ||
                App.settings.getInt("class_home_gift", 0) != 0 ||
                App.settings.getInt("class_home_fans", 0) != 0 ||
                App.settings.getInt("class_home_glamour", 0) != 0 ||
                App.settings.getInt("class_home_gift_more", 0) != 0 ||
                App.settings.getInt("class_home_albums", 0) != 0 ||
                App.settings.getInt("class_home_honors", 0) != 0 ||
                App.settings.getInt("class_home_more", 0) != 0 ||
                App.settings.getInt("class_home_hobby", 0) != 0 ||
                App.settings.getInt("class_home_get_judge", 0) != 0 ||
                App.settings.getInt("class_home_ait", 0) != 0 ||
                App.settings.getInt("class_home_sendgift", 0) != 0 ||
                App.settings.getInt("class_home_judge", 0) != 0 ||
                App.settings.getInt("class_home_follow", 0) != 0 ||
                App.settings.getInt("class_home_teacher", 0) != 0 ||
                App.settings.getInt("class_home_notice", 0) != 0 ||
                App.settings.getInt("class_home_more_info", 0) != 0 ||
                App.settings.getInt("leyuan_interface", 0) != 0 ||
                App.settings.getInt("leyuan_drawpic", 0) != 0 ||
                App.settings.getInt("leyuan_adventure", 0) != 0 ||
                App.settings.getInt("leyuan_guesssong", 0) != 0 ||
                App.settings.getInt("leyuan_trueword", 0) != 0 ||
                        App.settings.getInt("class_wallet", 0) != 0 ||
                        App.settings.getInt("class_heart_channel", 0) != 0 ||
                        App.settings.getInt("class_new_user_gift", 0) != 0 ||
                        App.settings.getInt("class_recharge_award", 0) != 0 ||
                        App.settings.getInt("class_sex_chooice", 0) != 0 ||
                        App.settings.getInt("class_plaza_tab_top", 0) != 0 ||
                        App.settings.getInt("class_org_tab_top", 0) != 0 ||
                        App.settings.getInt("class_duimian_live", 0) != 0 ||
                        App.settings.getInt("class_dm_search", 0) != 0 ||
                        App.settings.getInt("class_dm_wawaji", 0) != 0 ||
                        App.settings.getInt("class_dm_voicelive", 0) != 0 ||
                        App.settings.getInt("class_dm_yueba", 0) != 0 ||
                        App.settings.getInt("class_dm_kge", 0) != 0 ||
                        App.settings.getInt("class_dm_shimen", 0) != 0 ||
                        App.settings.getInt("class_dm_plaza_shaixuan", 0) != 0 ||
                        App.settings.getInt("class_dm_plaza_prop", 0) != 0 ||
                        App.settings.getInt("class_dm_org_shaixuan", 0) != 0 ||
                        App.settings.getInt("class_dm_org_game", 0) != 0 ||
                        App.settings.getInt("class_dm_plaza_night_type", 0) != 0 ||
                        App.settings.getInt("class_shouye_ad", 0)!= 0 ||
                        App.settings.getInt("class_dm_modify_remarks", 0)!= 0 ||
                        App.settings.getInt("class_dm_sy_miyou", 0)!= 0 ||
                        App.settings.getInt("class_dm_miyou_xingbieshaixuan", 0)!= 0 ||
                        App.settings.getInt("class_dm_shenmihaoyou", 0)!= 0 ||
                        App.settings.getInt("class_dm_miyou_fasonggongbushenfen", 0)!= 0 ||
                        App.settings.getInt("class_dm_gongbushenfenqipao", 0)!= 0 ||
                        App.settings.getInt("class_dm_miyou_songlikanzhuye", 0)!= 0


                ) {
            StringBuffer sb = new StringBuffer();
            String line = null;
            BufferedReader buffer = null;
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            HttpURLConnection httpConn = null;
            String time = System.currentTimeMillis() / 1000 + "";
            try {
                String reg = String
                        .format("?os=Android&username=%s&version=%s&downfrom=%s&duiman=%s&bottom_message=%s&bottom_plaza=%s&bottom_find=%s&bottom_my=%s&bottom_list=%s&find_around=%s&find_ball=%s&find_arriage_hall=%s&find_sworn=%s&find_org=%s&find_room=%s&find_fame_hall=%s&find_honors_hall=%s&find_actcenter=%s&quiz=%s&find_car=%s&meet=%s&personal_info=%s&personal_auth=%s&personal_gift=%s&personal_honors=%s&personal_fans=%s&personal_relations=%s&personal_albums=%s&personal_task=%s&personal_club=%s&personal_props=%s&personal_dressup=%s&personal_mall=%s&personal_set=%s&home_auth=%s&home_head_follow=%s&home_marry=%s&home_protect=%s&home_master=%s&home_sworn=%s&home_gift=%s&home_fans=%s&home_glamour=%s&home_gift_more=%s&home_albums=%s&home_honors=%s&home_more=%s&home_hobby=%s&home_get_judge=%s&home_ait=%s&home_sendgift=%s&home_judge=%s&home_follow=%s&home_teacher=%s&home_notice=%s&home_more_info=%s&my_wallet=%s&leyuan_interface=%s&leyuan_drawpic=%s&leyuan_adventure=%s&leyuan_guesssong=%s&leyuan_trueword=%s&heart_channel=%s&xslb=%s&czyj=%s&xbsx=%s&dbdgc=%s&dbbhtab=%s&dmzb=%s&dm_search=%s&dm_wawaji=%s&dm_voicelive=%s&dm_yueba=%s&dm_kge=%s&dm_shimen=%s&dm_plaza_shaixuan=%s&dm_plaza_prop=%s&dm_org_shaixuan=%s&dm_org_game=%s&dm_plaza_night_type=%s&home_ad=%s&modify_remarks=%s&sy_miyou=%s&miyou_xingbieshaixuan=%s&shenmihaoyou=%s&miyou_fasonggongbushenfen=%s&gongbushenfenqipao=%s&miyou_songlikanzhuye=%s",
                                id,
                                version,
                                downfrom,
                                App.settings.getInt("class_duimian", 0)+"",
                                App.settings.getInt("class_message", 0)+"",
                                App.settings.getInt("class_plaza", 0)+"",
                                App.settings.getInt("class_find", 0)+"",
                                App.settings.getInt("class_my", 0)+"",
                                App.settings.getInt("class_ranking", 0)+"",
                                App.settings.getInt("class_near", 0)+"",
                                App.settings.getInt("class_ball", 0)+"",
                                App.settings.getInt("class_arriage_hall", 0)+"",
                                App.settings.getInt("class_sworn", 0)+"",
                                App.settings.getInt("class_org", 0)+"",
                                App.settings.getInt("class_room", 0)+"",
                                App.settings.getInt("class_fame_hall", 0)+"",
                                App.settings.getInt("class_honors_hall", 0)+"",
                                App.settings.getInt("class_actcenter", 0)+"",
                                App.settings.getInt("class_game", 0)+"",
                                App.settings.getInt("class_car", 0)+"",
                                App.settings.getInt("class_meet", 0)+"",
                                App.settings.getInt("class_personal_info", 0)+"",
                                App.settings.getInt("class_personal_auth", 0)+"",
                                App.settings.getInt("class_personal_gift", 0)+"",
                                App.settings.getInt("class_personal_honors", 0)+"",
                                App.settings.getInt("class_personal_fans", 0)+"",
                                App.settings.getInt("class_personal_relations", 0)+"",
                                App.settings.getInt("class_personal_albums", 0)+"",
                                App.settings.getInt("class_personal_task", 0)+"",
                                App.settings.getInt("class_personal_club", 0)+"",
                                App.settings.getInt("class_personal_props", 0)+"",
                                App.settings.getInt("class_personal_dressup", 0)+"",
                                App.settings.getInt("class_personal_mall", 0)+"",
                                App.settings.getInt("class_personal_set", 0)+"",
                                App.settings.getInt("class_home_auth", 0)+"",
                                App.settings.getInt("class_home_head_follow", 0)+"",
                                App.settings.getInt("class_home_marry", 0)+"",
                                App.settings.getInt("class_home_protect", 0)+"",
                                App.settings.getInt("class_home_master", 0)+"",
                                App.settings.getInt("class_home_sworn", 0)+"",
                                App.settings.getInt("class_home_gift", 0)+"",
                                App.settings.getInt("class_home_fans", 0)+"",
                                App.settings.getInt("class_home_glamour", 0)+"",
                                App.settings.getInt("class_home_gift_more", 0)+"",
                                App.settings.getInt("class_home_albums", 0)+"",
                                App.settings.getInt("class_home_honors", 0)+"",
                                App.settings.getInt("class_home_more", 0)+"",
                                App.settings.getInt("class_home_hobby", 0)+"",
                                App.settings.getInt("class_home_get_judge", 0)+"",
                                App.settings.getInt("class_home_ait", 0)+"",
                                App.settings.getInt("class_home_sendgift", 0)+"",
                                App.settings.getInt("class_home_judge", 0)+"",
                                App.settings.getInt("class_home_follow", 0)+"",
                                App.settings.getInt("class_home_teacher", 0)+"",
                                App.settings.getInt("class_home_notice", 0)+"",
                                App.settings.getInt("class_home_more_info", 0)+"",
                                App.settings.getInt("class_wallet", 0)+"",
                                App.settings.getInt("leyuan_interface", 0)+"",
                                App.settings.getInt("leyuan_drawpic", 0)+"",
                                App.settings.getInt("leyuan_adventure", 0)+"",
                                App.settings.getInt("leyuan_guesssong", 0)+"",
                                App.settings.getInt("leyuan_trueword", 0)+"",
                                App.settings.getInt("class_heart_channel", 0)+"",
                                App.settings.getInt("class_new_user_gift", 0)+"",
                                App.settings.getInt("class_recharge_award", 0)+"",
                                App.settings.getInt("class_sex_chooice", 0)+"",
                                App.settings.getInt("class_plaza_tab_top", 0)+"",
                                App.settings.getInt("class_org_tab_top", 0)+"",
                                App.settings.getInt("class_duimian_live", 0)+"",
                                App.settings.getInt("class_dm_search", 0)+"",
                                App.settings.getInt("class_dm_wawaji", 0)+"",
                                App.settings.getInt("class_dm_voicelive", 0)+"",
                                App.settings.getInt("class_dm_yueba", 0)+"",
                                App.settings.getInt("class_dm_kge", 0)+"",
                                App.settings.getInt("class_dm_shimen", 0)+"",
                                App.settings.getInt("class_dm_plaza_shaixuan", 0)+"",
                                App.settings.getInt("class_dm_plaza_prop", 0)+"",
                                App.settings.getInt("class_dm_org_shaixuan", 0)+"",
                                App.settings.getInt("class_dm_org_game", 0)+"",
                                App.settings.getInt("class_dm_plaza_night_type", 0)+"",
                                App.settings.getInt("class_shouye_ad", 0)+"",
                                App.settings.getInt("class_dm_modify_remarks", 0),
                                App.settings.getInt("class_dm_sy_miyou", 0),
                                App.settings.getInt("class_dm_miyou_xingbieshaixuan", 0),
                                App.settings.getInt("class_dm_shenmihaoyou", 0),
                                App.settings.getInt("class_dm_miyou_fasonggongbushenfen", 0),
                                App.settings.getInt("class_dm_gongbushenfenqipao", 0),
                                App.settings.getInt("class_dm_miyou_songlikanzhuye", 0)
                        );
                String url = VersionConfig.clickPointUrl + reg;
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("time", time + "");
                headers.put("sign",
                        Md5.encode(Md5.encode(time + "") + VersionConfig.ATTENTION_MD5));
                httpConn = AndroidNetUtils.buildHttpUrlConnectionUsingGetMethod(
                        url, headers);
                if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    App.clearClickPoints();
                    Logger.d("打点发送成功--ID--" + id);
                    try {
                        inputStream = httpConn.getInputStream();
                        inputStreamReader = new InputStreamReader(
                                inputStream);
                        buffer = new BufferedReader(inputStreamReader);
                        while ((line = buffer.readLine()) != null)
                            sb.append(line);
                    } finally {
                        if (buffer != null) {
                            buffer.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                    Logger.d("打点发送结果--" + sb.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    httpConn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 忘记密码邮件，直接发到邮箱
     *
     * @param uname
     * @return
     */
    public static boolean forgotPasswordMail(String uname) {
        String url = "http://203.0.113.68:8080/IMExtendWebService/servlet/FindPasswordServlet";

        if (App.serverInfo != null
                && !isNullOrEmpty(App.serverInfo.getExtendOther())) {
            url = App.serverInfo.getExtendOther()
                    + "/IMExtendWebService/servlet/FindPasswordServlet";
        }
        try {
            String encodeParams = String.format("?email=%s", URLEncoder.encode(uname, "UTF-8"));
            HttpURLConnection httpConn = (HttpURLConnection) new URL(url + encodeParams).openConnection();

            // 设置表单相关信息
            httpConn.setDoInput(true);
            // 连接超时：30秒
            httpConn.setConnectTimeout(30000);
            // 读取数据超时：30秒
            httpConn.setReadTimeout(30000);
            httpConn.setRequestProperty("keepAlive", "false");
            httpConn.setRequestProperty("content-type",
                    "application/octet-stream");
            httpConn.setRequestProperty("Connection", "close");
            httpConn.setRequestProperty("body", uname);
            boolean success = false;
            int statusCode = httpConn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == statusCode) {
                String statusCodeStr = httpConn.getHeaderField("code");
                int statusCodeInt = Integer.parseInt(statusCodeStr);
                if (HttpURLConnection.HTTP_OK == statusCodeInt) {
                    success = true;
                }
            }
            return success;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            int chr = str.charAt(i);
            if (chr < 48 || chr > 57)
                return false;
        }
        return true;
    }

    public static void newFinishTaskRequest(String uid, String token, String taskId, String channel) throws Exception{
        String url = NEW_FINISH_SHARE_TASK;

        if (App.serverInfo != null
                && !isNullOrEmpty(App.serverInfo.getNewTaskUrl())) {
            url = App.serverInfo.getNewTaskUrl() + NEW_FINISH_SHARE_TASK_SUFIX;
        }
            String encodeParams = String.format("?taskid=%s&channel=%s&username=%s",
                    taskId, channel, URLEncoder.encode(uid, "UTF-8"));
            HttpURLConnection httpConn = (HttpURLConnection) new URL(url + encodeParams).openConnection();

            // 设置表单相关信息
            httpConn.setDoInput(true);
            // 连接超时：30秒
            httpConn.setConnectTimeout(30000);
            // 读取数据超时：30秒
            httpConn.setReadTimeout(30000);
            httpConn.setRequestProperty("keepAlive", "false");
            httpConn.setRequestProperty("content-type",
                    "application/octet-stream");
            httpConn.setRequestProperty("Connection", "close");
            httpConn.setRequestProperty("token", token);
            int statusCode = httpConn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == statusCode) {
                httpConn.getHeaderField("code");
            }

    }


}
