package net.calnovan;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import net.dalrira.DateRecords;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.GetMissionResult;
import net.dalrira.HttpRqWrap;
import net.dalrira.Mission;
import net.dalrira.MissionAwardHttpRqWrap;
import net.dalrira.MissionHttpRqWrap;
import net.dalrira.MyDateRecordDataWrap;
import net.dalrira.VersionConfig;

public final class HttpDataHelper {
    private static String TAG = "HttpDataHelper";
    private static String bagPath = "/Charge/bag.action";
    public static String NEW_GET_REWARD_TASK = "http://203.0.113.69:8480/Task/reward.action";
    private static String APPOINT_SUFIX = "/IMExtendWebService/servlet/AppointServlet";
    public static String NEW_GET_REWARD_TASK_SUFIX = "/Task/reward.action";


    public static Mission requestMissionDetail(final MissionHttpRqWrap wrap) {
        Mission result = new Mission();

        StringBuilder apiBuilder = new StringBuilder();
        String versionNumber = wrap.getVersion();
        if (versionNumber.contains("V")) {
            versionNumber = versionNumber.substring(1);
        }
        String userName = wrap.getUsername();
        if (userName.contains("@")) {
            userName = userName.substring(0, userName.indexOf("@"));
        }

        String params = null;
        try {
            params = String.format("&id=%s&v=%s&lan=%s&username=%s&token=%s", URLEncoder.encode(wrap.getId(), "UTF-8"), URLEncoder.encode(versionNumber, "UTF-8"), URLEncoder.encode(wrap.getLanguage(), "UTF-8"),
                    URLEncoder.encode(userName, "UTF-8"), URLEncoder.encode(wrap.getToken(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        }
        apiBuilder.append(VersionConfig.REWARD_MISSION_DETAIL_URL);
        apiBuilder.append(params);

        String apiString = apiBuilder.toString();

        HttpURLConnection conn = null;
        int resultCode = 0;
        try {
            URL url = new URL(apiString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("keepAlive", "false");
            conn.setRequestProperty("content-type", "application/octet-stream");
            conn.setRequestProperty("Connection", "close");

            resultCode = conn.getResponseCode();
            if (resultCode == HttpURLConnection.HTTP_OK) {
                XmlReader xr = new XmlReader(conn.getInputStream());
                // reader types: 2 = start tag, 3 = end tag
                while (true) {
                    xr.next();
                    String tag = xr.getName();
                    if (tag != null) {
                        if (xr.getType() == 2 && tag.equals("id")) {
                            result.setId(readElementText(xr));
                        } else if (xr.getType() == 2 && tag.equals("icon")) {
                            result.setIcon(readElementText(xr));
                        } else if (xr.getType() == 2 && tag.equals("name")) {
                            result.setName(readElementText(xr));
                        } else if (xr.getType() == 2 && tag.equals("typename")) {
                            result.setTypeName(readElementText(xr));
                        } else if (xr.getType() == 2 && tag.equals("require")) {
                            result.setRequire(readElementText(xr));
                        } else if (xr.getType() == 2 && tag.equals("rewarddes")) {
                            result.setRewarddes(readElementText(xr));
                        } else if (xr.getType() == 2 && tag.equals("stage")) {
                            String resultStr = readElementText(xr);
                            if (resultStr != null && resultStr.length() > 0) {
                                if (isNumeric(resultStr)) {
                                    int a = Integer.parseInt(resultStr);
                                    result.setStage(a);
                                }
                            }
                        } else if (xr.getType() == 2 && tag.equals("stagetotal")) {
                            String resultStr = readElementText(xr);
                            if (resultStr != null && resultStr.length() > 0) {
                                if (isNumeric(resultStr)) {
                                    int a = Integer.parseInt(resultStr);
                                    result.setStagetotal(a);
                                }
                            }
                        } else if (xr.getType() == 2 && tag.equals("status")) {
                            String resultStr = readElementText(xr);
                            if (resultStr != null && resultStr.length() > 0) {
                                if (isNumeric(resultStr)) {
                                    int a = Integer.parseInt(resultStr);
                                    result.setStatus(a);
                                }
                            }
                        } else if (xr.getType() == 2 && tag.equals("redirect")) {
                            String resultStr = readElementText(xr);
                            result.setRedirect(resultStr);
                        }
                    }
                    if (xr.getType() == 3 && xr.getName().equals("item")) {
                        break;
                    }
                }

                xr.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }

        return result;
    }

    public static GetMissionResult requestMissionList(final MissionHttpRqWrap wrap) {
        GetMissionResult result = new GetMissionResult();
        ArrayList<Mission> missionList = new ArrayList<Mission>();

        StringBuilder apiBuilder = new StringBuilder();
        String versionNumber = wrap.getVersion();
        if (versionNumber.contains("V")) {
            versionNumber = versionNumber.substring(1);
        }
        String userName = wrap.getUsername();
        if (userName.contains("@")) {
            userName = userName.substring(0, userName.indexOf("@"));
        }

        String params = null;
        try {
            params = String.format("&v=%s&lan=%s&username=%s&token=%s", URLEncoder.encode(versionNumber, "UTF-8"), URLEncoder.encode(wrap.getLanguage(), "UTF-8"),
                    URLEncoder.encode(userName, "UTF-8"), URLEncoder.encode(wrap.getToken(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        }
        apiBuilder.append(VersionConfig.REWARD_MISSION_URL);
        apiBuilder.append(params);

        String apiString = apiBuilder.toString();

        HttpURLConnection conn = null;
        int resultCode = 0;
        try {
            URL url = new URL(apiString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("keepAlive", "false");
            conn.setRequestProperty("content-type", "application/octet-stream");
            conn.setRequestProperty("Connection", "close");

            resultCode = conn.getResponseCode();
            if (resultCode == HttpURLConnection.HTTP_OK) {
                XmlReader xr = new XmlReader(conn.getInputStream());
                // reader types: 2 = start tag, 3 = end tag
                while (true) {
                    xr.next();
                    String tag = xr.getName();
                    if (tag != null && xr.getType() == 2 && tag.equals("item")) {
                        Mission item = new Mission();
                        while (true) {
                            xr.next();
                            String tag1 = xr.getName();
                            if (tag1 == null)
                                continue;
                            else if (xr.getType() == 2 && tag1.equals("id")) {
                                item.setId(readElementText(xr));
                            } else if (xr.getType() == 2 && tag1.equals("icon")) {
                                item.setIcon(readElementText(xr));
                            } else if (xr.getType() == 2 && tag1.equals("name")) {
                                item.setName(readElementText(xr));
                            } else if (xr.getType() == 2 && tag1.equals("typeicon")) {
                                item.setTypeicon(readElementText(xr));
                            } else if (xr.getType() == 2 && tag1.equals("description")) {
                                item.setDescription(readElementText(xr));
                            } else if (xr.getType() == 2 && tag1.equals("status")) {
                                String resultStr = readElementText(xr);
                                if (resultStr != null && resultStr.length() > 0) {
                                    if (isNumeric(resultStr)) {
                                        int a = Integer.parseInt(resultStr);
                                        item.setStatus(a);
                                    }
                                }
                            }
                            if (tag1.equals("item")) {
                                break;
                            }
                        }
                        missionList.add(item);
                    }
                    if (xr.getType() == 3 && xr.getName().equals("task")) {
                        break;
                    }
                }
                result.setMissionList(missionList);
                xr.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }

        return result;
    }

    public static GetMissionAwardResult requestMissonAward(final MissionAwardHttpRqWrap wrap) throws Exception {

        if (isNullOrEmpty(wrap.getToken()) || isNullOrEmpty(wrap.getUsername()) || isNullOrEmpty(wrap.getType()))
            throw (new IllegalArgumentException());

        GetMissionAwardResult rst = new GetMissionAwardResult();
        HttpURLConnection conn = null;
        try {
            StringBuilder apiBuilder = new StringBuilder();
            String userName = wrap.getUsername();
            if (userName.contains("@")) {
                userName = userName.substring(0, userName.indexOf("@"));
            }
            String type = "leveltask";
            if (wrap.isNormal()) {
                type = "dailytask";
            }
            if (wrap.isXmission()) {
                type = "xmission";
            }
            wrap.setType(type);
            String params = String.format("?token=%s&username=%s&taskid=%s&type=%s", URLEncoder.encode(wrap.getToken(), "UTF-8"), URLEncoder.encode(userName, "UTF-8"),
                    URLEncoder.encode(wrap.getId(), "UTF-8"), URLEncoder.encode(wrap.getType(), "UTF-8"));
            String url = NEW_GET_REWARD_TASK;
            if (App.serverInfo != null && !isNullOrEmpty(App.serverInfo.getExtendChargeUrl())) {
                url = App.serverInfo.getNewTaskUrl() + NEW_GET_REWARD_TASK_SUFIX;
            }
            apiBuilder.append(url);
            apiBuilder.append(params);
            String apiString = apiBuilder.toString();
            FileUtil.saveUserLog("任务领取的URL###" + apiString);
            URL httpURL = new URL(apiString);
            conn = (HttpURLConnection) httpURL.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("keepAlive", "false");

            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("token", wrap.getToken());
            rst.setResultCode(conn.getResponseCode());
            if (rst.getResultCode() == HttpURLConnection.HTTP_OK) {
                String code = conn.getHeaderField("code");
                String gold = conn.getHeaderField("gold");
                String exp = conn.getHeaderField("exp");
                String glamour = conn.getHeaderField("glamour");
                String jindou = conn.getHeaderField("jindou");
                rst.setGold(gold);
                rst.setExp(exp);
                rst.setGlamour(glamour);
                rst.setJindou(jindou);
                if (!StringUtil.isEmpty(code)) {
                    rst.setResultCode(Integer.parseInt(code));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw (e);
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return rst;
    }


    public static MyDateRecordDataWrap requestMyDateRecords(final HttpRqWrap wrap) {
        MyDateRecordDataWrap result = new MyDateRecordDataWrap();
        ArrayList<DateRecords> recordsList = new ArrayList<DateRecords>();

        StringBuilder apiBuilder = new StringBuilder();
        String userName = wrap.getUsername();
        if (userName.contains("@")) {
            userName = userName.substring(0, userName.indexOf("@"));
        }

        String params = null;
        try {
            params = String.format("?token=%s&username=%s", URLEncoder.encode(wrap.getToken(), "UTF-8"),
                    URLEncoder.encode(userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        }

        String url;
        if (App.serverInfo != null && !isNullOrEmpty(App.serverInfo.getExtendOther())) {
            url = App.serverInfo.getExtendOther() + APPOINT_SUFIX;
        } else {
            url = "http://203.0.113.68:8080/IMExtendWebService/servlet/AppointServlet";
        }

        apiBuilder.append(url);
        apiBuilder.append(params);

        String apiString = apiBuilder.toString();

        HttpURLConnection conn = null;
        int resultCode = 0;
        try {
            URL httpURL = new URL(apiString);
            conn = (HttpURLConnection) httpURL.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("keepAlive", "false");

            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("token", wrap.getToken());
            conn.setRequestProperty("needurl", "false");
            StringBuffer strBuffer = new StringBuffer();
            resultCode = conn.getResponseCode();
            if (resultCode == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                GZIPInputStream gzin = new GZIPInputStream(in);
                // 将源码读出来
                BufferedReader br = new BufferedReader(new InputStreamReader(gzin));
                String temp = null;
                while ((temp = br.readLine()) != null) {
                    strBuffer.append(temp);
                }
                String xmlStr = strBuffer.toString().trim();
                ByteArrayInputStream is = new ByteArrayInputStream(xmlStr.getBytes());
                XmlReader xr = new XmlReader(is);
                // reader types: 2 = start tag, 3 = end tag
                while (true) {
                    xr.next();
                    if (xr.getType() == 2 && xr.getName().equals("item")) {
                        DateRecords item = new DateRecords();
                        item.setJid(xr.getAttribute("jid"));
                        item.setId(xr.getAttribute("id"));
                        item.setImageFileId(xr.getAttribute("avatar"));
                        item.setNick(xr.getAttribute("nick"));
                        if (xr.getAttribute("time") != null) {
                            if (isNumeric(xr.getAttribute("time"))) {
                                try {
                                    item.setDateTime(Long.parseLong(xr.getAttribute("time")));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        item.setDuration(xr.getAttribute("duration"));
                        String scene = xr.getAttribute("scene");
                        if (scene != null && scene.length() > 0) {
                            item.setScene(scene);
                        }
                        item.setSex(xr.getAttribute("sex"));
                        item.setViplevel(xr.getAttribute("viplevel"));
                        item.setStarState(NumericUtils.parseInt(xr.getAttribute("starlevel"), 0));
                        recordsList.add(item);
                    }

                    if (xr.getType() == 3 && xr.getName().equals("appointments")) {
                        break;
                    }
                }
                result.setMyDateRecordList(recordsList);
                xr.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }

        return result;
    }

}
