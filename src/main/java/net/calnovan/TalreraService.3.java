package net.calnovan;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.module.piazza.Tweet;
import java.util.List;
import java.util.Vector;
import net.dalrira.LvXmppData;

public class TalreraService extends Service implements XmppEventsListener{
    private static boolean autoAccept;

    public static XmppAdapter adapter;
    private static boolean chatRoomEnterRequested;

    private static String appPackageName = "";

    private static ActivityManager activityManager;

    public static Vector<Tweet> tweets = new Vector<Tweet>();
    public static int lastid = -1;
    public static int PLAZACOUNT = 20;

    public static Vector<Tweet> org_tweets = new Vector<Tweet>();
    public static int org_lastid = -1;
    public static Vector<Tweet> view_org_tweets = new Vector<Tweet>();

    private static ALXmppEventHandler xmppEventHandler = new ALXmppEventHandler();
    private WifiManager wifiManager;
    private BroadcastReceiver wifiScanReceiver;

    private String wifiBssid;

    Handler handler;

    public synchronized static void clearAllRemainTweetForViewOrg() {
        try {
            view_org_tweets.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean clearingRemainTweets = false;
    public static void clearRemainTweet(){
    	// The flag makes a call that arrives while trimming is under way return without doing
    	// anything.
    	if(!clearingRemainTweets){ 
    		clearingRemainTweets =true;
    		// Trimming starts only above PLAZACOUNT and then keeps PLAZACOUNT/2 from the tail.
    		// With 25 tweets and PLAZACOUNT 20, 15 are removed and 10 stay.
    		if(tweets.size() - PLAZACOUNT>0){
    			int count = tweets.size() - PLAZACOUNT/2;
	    		for(int i=0;i<count;i++){
	    			try {
	    				tweets.remove(0);
	    				// lastid follows the id of whatever tweet is now first. If the list
	    				// empties, lastid keeps its old value.
	    				if(tweets.size()>0 && tweets.get(0)!=null)
	    					lastid = (int) tweets.get(0).getId();
					} catch (Exception e) {
						// Any exception stops the trimming loop, so the remaining tweets stay in
						// place instead of the call failing.
						Log.e("clearRemainTweet","数组越界了");
						break;
					}
	    		}
    		}
    		clearingRemainTweets =false;
    	}
    }

    private static boolean clearingOrgRemainTweets = false;
    public static void clearRemainTweetForOrg(){
    	if(!clearingOrgRemainTweets){ 
    		clearingOrgRemainTweets =true;
    		// This is the same keep-half rule as for tweets. Here there is no catch, so an
    		// exception leaves clearingOrgRemainTweets set to true.
    		if(org_tweets.size() - PLAZACOUNT>0){
	    		int count = org_tweets.size() - PLAZACOUNT/2;
	    		for(int i=0;i<count;i++){
	    			org_tweets.remove(0);
	    			//order tweets的话，lastid 要修改
	    			if(org_tweets.size()>0)
	    			org_lastid = (int) org_tweets.get(0).getId();
	    		}
    		}
    		clearingOrgRemainTweets =false;
    	}
    }

    public static synchronized void handleUIEnterChatRoomRequest(int type, String roomname, String jid, String location) {
        // The cancel flag is reset even when there is no adapter and no request is sent.
        App.isUICancelEnterChatroomRequest = false;
        if (adapter == null) return;
        chatRoomEnterRequested = true;

        autoAccept = false;

        // Only types 0 to 3 send a request. Any other type still sets both flags.
        switch (type) {
            case 0:
                adapter.xmppEnterChatRoom(roomname, null, location, null, false);
                break;
            case 1:
                adapter.xmppEnterChatRoom(null, jid, null, null, false);
                break;
            case 2:
                adapter.xmppEnterChatRoom(null, null, null, "1", false);
                break;
            case 3:
                adapter.xmppEnterChatRoom(roomname, jid, null, null, false);
                break;
        }
    }

    public static void handlerUIEnterChatRoomRequestWithJid(String jid) {
        if (adapter == null) return;
        chatRoomEnterRequested = true;
        adapter.enterChatRoomWithJid(jid);
    }

    public static void handlerUIEnterChatRoomRequestWithJidInFastDatingMode(String jid) {
        if (adapter == null) return;
        chatRoomEnterRequested = true;
        adapter.enterChatRoomWithJid(jid, true);
    }

    public static ALXmppEventHandler getXmppEventHandler() {
        return xmppEventHandler;
    }

    public static boolean isOnForeground() {
        // activityManager must be set before this is called. Only the top task is checked.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        if (taskInfo == null) return false;
        if ((taskInfo != null && taskInfo.size() > 0)) {
            try {
                if (appPackageName.equals(taskInfo.get(0).baseActivity.getPackageName())) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the base intent of the first of up to 10 recent tasks that is in this package or
     * matches the running task's id. Returns null when none of the top 5 running tasks belongs to
     * this package.
     */
    public static Intent getLastActivity() {

        int currentID = -1;

        List<ActivityManager.RecentTaskInfo> recent = activityManager.getRecentTasks(10, 0);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(5);

        if ((taskInfo != null && taskInfo.size() > 0)) {
            if (taskInfo != null && taskInfo.size() > 0) {
                for (int i = 0; i < taskInfo.size(); i++) {
                    try {
                        if (appPackageName.equals(taskInfo.get(i).baseActivity.getPackageName())) {
                            currentID = taskInfo.get(i).id;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (currentID != -1) {
            if (recent != null && recent.size() > 0) {
                for (int i = 0; i < recent.size(); i++) {
                    if (recent.get(i).baseIntent.getComponent().getPackageName().equals(appPackageName)) return recent.get(i).baseIntent;
                    if (recent.get(i).id == currentID) return recent.get(i).baseIntent;
                }
            }
        }
        return null;
    }

    private void notifyActivitiesGenderChanged() {
        // The size is read once, so activities added during the loop are not notified.
        int size = App.myActivities.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                BaseActivity activity = App.myActivities.get(i);
                if (activity != null) {
                    activity.onGetUserGender();
                }
            }
        }
    }

    private void scanAndUploadLbsInfo() {
        if (wifiManager != null) {
            try {
                // The receiver is unregistered first, so each scan is handled only once. If it is
                // not registered, the exception skips the upload.
                unregisterReceiver(wifiScanReceiver);
                List<ScanResult> results = wifiManager.getScanResults();
                if (results == null || results.size() <= 0) {
                    return;
                }
                int size = results.size();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < size; i++) {
                    ScanResult info = results.get(i);
                    if (info != null) {
                        sb.append(info.BSSID);
                        sb.append(",");
                    }
                }
                // This drops the trailing comma, giving "a,b" from "a,b,". If every result is
                // null, the buffer is empty and the exception skips the upload.
                sb.deleteCharAt(sb.length() - 1);
                wifiBssid = sb.toString();
                uploadLbsInfo(App.getMyLat(), App.getMyLng(), getLac(), getCellid(), getCdmaLat(), getCdmaLng());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private LvXmppData lvXmppData;

    private String c2sPingJid;

    private String myActivityGenders;
    private String pendingJid;
    private boolean clickPointRunning;

    private void cancelDatingTimeoutMessage() {
        // The pending timeout message is kept while any dating task remains.
        if (App.getMydatingTaskSize() <= 0) handler.removeMessages(10086);
    }

}
