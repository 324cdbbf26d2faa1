package net.calnovan;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import net.dalrira.Activitys;
import net.dalrira.GetActivitysResult;
import net.dalrira.Gifts;
import net.dalrira.HttpSendGiftResult;
import net.dalrira.MissionHttpRqWrap;
import net.dalrira.SendGiftHttpRqWrap;
import net.dalrira.VersionConfig;
import org.xmlpull.v1.XmlPullParser;

public final class HttpDataHelper {
    private static String TAG = "HttpDataHelper";
    private static String bagPath = "/Charge/bag.action";

    public static Activitys requestActivityDetail(MissionHttpRqWrap httpRqWrap) {
        Activitys activitys = new Activitys();
        String data = "";
        URL url;
        InputStream input;
        HttpURLConnection conn = null;
        XmlReader xmlReader = null;
        try {
            String version = httpRqWrap.getVersion();
            if (version.contains("V")) {
                version = version.substring(1);
            }
            String username = httpRqWrap.getUsername();
            if (username.contains("@")) {
                int index = username.indexOf("@");
                username = username.substring(0, index);
            }
            data = "&id=" + URLEncoder.encode(httpRqWrap.getId(), "UTF-8") + "&v=" + URLEncoder.encode(version, "UTF-8") + "&lan=" + URLEncoder.encode(httpRqWrap.getLanguage(), "UTF-8") + "&username=" + URLEncoder.encode(username, "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8");
            String strUrl = VersionConfig.REWARD_ACTIVITY_DETAIL_URL + data;
            url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("keepAlive",
                    "false");
            conn.setRequestProperty("content-type",
                    "application/octet-stream");
            conn.setRequestProperty("Connection", "close");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                input = conn.getInputStream();
                xmlReader = new XmlReader(input);
                String tag;
                while (true) {
                    xmlReader.next();
                    tag = xmlReader.getName();
                    if (tag != null) {
                        if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("id")) {
                            activitys.setId((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("icon")) {
                            activitys.setIcon((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("name")) {
                            activitys.setName((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("typename")) {
                            activitys.setTypeName((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("condition")) {
                            activitys.setCondition((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("content")) {
                            activitys.setContent((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("rewarddes")) {
                            activitys.setRewarddes((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("begindate")) {
                            activitys.setBegindate((readElementText(xmlReader)));
                            System.out.println("时间戳是啥" + activitys.getBegindate());
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("deadline")) {
                            activitys.setDeadline((readElementText(xmlReader)));
                            System.out.println("时间戳是啥" + activitys.getDeadline());
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("now")) {
                            activitys.setNow((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("dateline")) {
                            activitys.setDateline((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("stage")) {
                            String statusStr = readElementText(xmlReader);
                            if (statusStr != null && statusStr.length() > 0 && isNumeric(statusStr)) {
                                activitys.setStage(Integer.parseInt((statusStr)));
                            }
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("stagetotal")) {
                            String statusStr = readElementText(xmlReader);
                            if (statusStr != null && statusStr.length() > 0 && isNumeric(statusStr)) {
                                activitys.setStagetotal(Integer.parseInt((statusStr)));
                            }

                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("status")) {
                            String statusStr = readElementText(xmlReader);
                            if (statusStr != null && statusStr.length() > 0 && isNumeric(statusStr)) {
                                activitys.setStatus(Integer.parseInt((statusStr)));
                            }

                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("redirect")) {
                            activitys.setRedirect((readElementText(xmlReader)));
                        }
                    }
                    if (xmlReader.getType() == XmlPullParser.END_TAG && xmlReader.getName().equals("item")) {
                        break;
                    }
                }
                xmlReader.close();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

        }
        return activitys;
    }

    public static GetActivitysResult requestActivityList(MissionHttpRqWrap httpRqWrap) {
        GetActivitysResult result = new GetActivitysResult();
        Activitys activitys;
        ArrayList<Activitys> activitysList = new ArrayList<Activitys>();
        String data = "";
        URL url;
        InputStream input;
        HttpURLConnection conn = null;
        XmlReader xmlReader = null;
        try {
            String version = httpRqWrap.getVersion();
            if (version.contains("V")) {
                version = version.substring(1);
            }
            String username = httpRqWrap.getUsername();
            if (username.contains("@")) {
                int index = username.indexOf("@");
                username = username.substring(0, index);
            }
            data = "&v=" + URLEncoder.encode(version, "UTF-8") + "&lan=" + URLEncoder.encode(httpRqWrap.getLanguage(), "UTF-8") + "&username=" + URLEncoder.encode(username, "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8");
            String strUrl = VersionConfig.REWARD_ACTIVITY_URL + data;
            url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("keepAlive",
                    "false");
            conn.setRequestProperty("content-type",
                    "application/octet-stream");
            conn.setRequestProperty("Connection", "close");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                input = conn.getInputStream();
                xmlReader = new XmlReader(input);
                String tag;
                while (true) {
                    xmlReader.next();
                    tag = xmlReader.getName();
                    if (tag != null && xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("item")) {
                        activitys = new Activitys();
                        while (true) {
                            xmlReader.next();
                            tag = xmlReader.getName();
                            if (tag == null)
                                continue;
                            if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("id")) {
                                activitys.setId(readElementText(xmlReader));

                            } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("icon")) {
                                activitys.setIcon((readElementText(xmlReader)));
                            } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("name")) {
                                activitys.setName((readElementText(xmlReader)));
                            } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("description")) {
                                activitys.setDescription((readElementText(xmlReader)));
                            } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("status")) {
                                String statusStr = readElementText(xmlReader);
                                if (statusStr != null && statusStr.length() > 0 && isNumeric(statusStr)) {
                                    activitys.setStatus(Integer.parseInt(statusStr));
                                }
                            } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("redirect")) {
                                activitys.setRedirect((readElementText(xmlReader)));
                            } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("begindate")) {
                                activitys.setBegindate((readElementText(xmlReader)));
                            } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("deadline")) {
                                activitys.setDeadline((readElementText(xmlReader)));
                            } else if (tag.equals("item")) {
                                activitysList.add(activitys);
                                break;
                            }
                        }
                    }
                    if (xmlReader.getType() == XmlPullParser.END_TAG && xmlReader.getName().equals("activity")) {
                        break;
                    }
                }
                result.setActivitysList(activitysList);
                ALlog.e("" + xmlReader.buf.toString());
                xmlReader.close();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

        }
        return result;
    }



    public static HttpSendGiftResult requestBuyGiftToPackage(SendGiftHttpRqWrap httpRqWrap) throws Exception {
        if (isNullOrEmpty(httpRqWrap.getToken()) || isNullOrEmpty(httpRqWrap.getFrom()) || isNullOrEmpty(httpRqWrap.getTo()) || isNullOrEmpty(httpRqWrap.getPropId())) {
            throw new IllegalArgumentException();
        }

        HttpSendGiftResult result = new HttpSendGiftResult();

        String data = "";
        URL url;
        HttpURLConnection conn = null;
        try {
            String notice = "";
            String free = "";
            if (httpRqWrap.isNotice()) {
                notice = "true";
            } else {
                notice = "false";
            }
            if (httpRqWrap.isFree()) {
                free = "true";
            } else {
                free = "false";
            }

            data = "?from=" + URLEncoder.encode(httpRqWrap.getFrom(), "UTF-8") + "&to=" + URLEncoder.encode(httpRqWrap.getTo(), "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8") + "&propid=" + URLEncoder.encode(httpRqWrap.getPropId(), "UTF-8") + "&intimate=" + URLEncoder.encode(httpRqWrap.getIntimate(), "UTF-8") + "&notify=" + URLEncoder.encode(notice, "UTF-8") + "&roomid=" + URLEncoder.encode(httpRqWrap.roomId, "UTF-8") + "&giftcount="
                    + URLEncoder.encode(httpRqWrap.giftNum, "UTF-8");

            if (!TextUtils.isEmpty(httpRqWrap.getBagtype())) {
                data = "?from=" + URLEncoder.encode(httpRqWrap.getFrom(), "UTF-8") + "&to=" + URLEncoder.encode(httpRqWrap.getTo(), "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8") + "&propid=" + URLEncoder.encode(httpRqWrap.getPropId(), "UTF-8") + "&intimate=" + URLEncoder.encode(httpRqWrap.getIntimate(), "UTF-8") + "&notify=" + URLEncoder.encode(notice, "UTF-8") + "&roomid=" + URLEncoder.encode(httpRqWrap.roomId, "UTF-8") + "&giftcount=" + URLEncoder.encode(httpRqWrap.giftNum, "UTF-8") + "&bagtype=" + URLEncoder.encode(httpRqWrap.getBagtype(), "UTF-8");
            }
            if (!TextUtils.isEmpty(httpRqWrap.getBagid())) {
                data = "?from=" + URLEncoder.encode(httpRqWrap.getFrom(), "UTF-8") + "&to=" + URLEncoder.encode(httpRqWrap.getTo(), "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8") + "&propid=" + URLEncoder.encode(httpRqWrap.getPropId(), "UTF-8") + "&intimate=" + URLEncoder.encode(httpRqWrap.getIntimate(), "UTF-8") + "&notify=" + URLEncoder.encode(notice, "UTF-8") + "&roomid=" + URLEncoder.encode(httpRqWrap.roomId, "UTF-8") + "&giftcount=" + URLEncoder.encode(httpRqWrap.giftNum, "UTF-8") + "&bagtype=" + URLEncoder.encode(httpRqWrap.getBagtype(), "UTF-8") + "&bagid=" + URLEncoder.encode(httpRqWrap.getBagid(), "UTF-8");
            }


            if (TextUtils.isEmpty(httpRqWrap.roomId) && TextUtils.isEmpty(httpRqWrap.giftNum)) {
                data = "?from=" + URLEncoder.encode(httpRqWrap.getFrom(), "UTF-8") + "&to=" + URLEncoder.encode(httpRqWrap.getTo(), "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8") + "&propid=" + URLEncoder.encode(httpRqWrap.getPropId(), "UTF-8") + "&intimate=" + URLEncoder.encode(httpRqWrap.getIntimate(), "UTF-8") + "&notify=" + URLEncoder.encode(notice, "UTF-8") + "&free=" + URLEncoder.encode(free, "UTF-8");

                if (!TextUtils.isEmpty(httpRqWrap.getBagtype())) {
                    data = "?from=" + URLEncoder.encode(httpRqWrap.getFrom(), "UTF-8") + "&to=" + URLEncoder.encode(httpRqWrap.getTo(), "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8") + "&propid=" + URLEncoder.encode(httpRqWrap.getPropId(), "UTF-8") + "&intimate=" + URLEncoder.encode(httpRqWrap.getIntimate(), "UTF-8") + "&notify=" + URLEncoder.encode(notice, "UTF-8") + "&free=" + URLEncoder.encode(free, "UTF-8") + "&bagtype=" + URLEncoder.encode(httpRqWrap.getBagtype(), "UTF-8");
                }
                if (!TextUtils.isEmpty(httpRqWrap.getBagid())) {
                    data = "?from=" + URLEncoder.encode(httpRqWrap.getFrom(), "UTF-8") + "&to=" + URLEncoder.encode(httpRqWrap.getTo(), "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8") + "&propid=" + URLEncoder.encode(httpRqWrap.getPropId(), "UTF-8") + "&intimate=" + URLEncoder.encode(httpRqWrap.getIntimate(), "UTF-8") + "&notify=" + URLEncoder.encode(notice, "UTF-8") + "&free=" + URLEncoder.encode(free, "UTF-8") + "&bagtype=" + URLEncoder.encode(httpRqWrap.getBagtype(), "UTF-8") + "&bagid=" + URLEncoder.encode(httpRqWrap.getBagid(), "UTF-8");
                }
            }


            String cp = App.serverInfo != null && !isNullOrEmpty(App.serverInfo.getExtendChargeUrl()) ? (App.serverInfo.getExtendChargeUrl() + bagPath) : "http://203.0.113.10:8280/Charge/bag.action";

            cp += data;
            // the session token is masked before the URL is logged
            String logUrl = cp.replace(URLEncoder.encode(httpRqWrap.getToken(), "UTF-8"), "***");
            FileUtil.saveUserLog("购买礼物到背包的URL###" + logUrl);
            ALlog.e("购买礼物到背包的URL" + logUrl);
            url = new URL(cp);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("keepAlive", "false");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("token", httpRqWrap.getToken());
            conn.setRequestProperty("marryid", httpRqWrap.getMarryId());

            if (!TextUtils.isEmpty(httpRqWrap.getTxt()))
                conn.setRequestProperty("gifttext", URLEncoder.encode(httpRqWrap.getTxt(), "UTF-8"));
            if (!TextUtils.isEmpty(httpRqWrap.getFileid()))
                conn.setRequestProperty("giftvoice", URLEncoder.encode(httpRqWrap.getFileid(), "UTF-8"));
            if (!TextUtils.isEmpty(httpRqWrap.getVoclen()))
                conn.setRequestProperty("voclen", URLEncoder.encode(httpRqWrap.getVoclen(), "UTF-8"));

            int code = conn.getResponseCode();
            result.setResultCode(code);
            if (result.getResultCode() == HttpURLConnection.HTTP_OK) {

                String errCode = conn.getHeaderField("code");

                String gold = conn.getHeaderField("gold");

                String moneytype = conn.getHeaderField("moneytype");

                if (Gifts.MONEY_TYPE_YUANBAO.equals(moneytype)) {
                    gold = conn.getHeaderField("jindou");
                }

                if (!StringUtil.isEmpty(errCode)) {
                    result.setResultCode(Integer.parseInt(errCode));
                }
                result.setMoneyType(moneytype);
                result.setGold(gold);
                result.setRequestId(httpRqWrap.getRequestId());
                result.setBagtype(httpRqWrap.getBagtype());
                result.setBagid(conn.getHeaderField("bagid"));
                String errMsg = conn.getHeaderField("desc");
                result.setErrMsg(errMsg);

            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        FileUtil.saveUserLog("购买礼物的结果###" + result.toString());
        return result;
    }


}
