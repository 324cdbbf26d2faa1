package net.calnovan;
import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.piazza.PlazaPriceList;
import com.elvavan.cnmeach.module.piazza.Tweet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;
import net.dalrira.Ball;
import net.dalrira.DateRecords;
import net.dalrira.Magics;
import net.dalrira.Organization;
import net.dalrira.OrganizationInfor;
import net.dalrira.OrganizationRecommendBackgrouds;
import net.dalrira.RankLocation;
import net.dalrira.VcardOrg;

/**
 * Receives XMPP events and passes them on as broadcasts or as calls on the registered callbacks.
 * Plaza callbacks are always given to the last one in plazaCallBacks, and are skipped when that
 * list is empty.
 */
public class TalreraService extends Service implements XmppEventsListener {
    private static boolean chatRoomEnterRequested = false;

    /**
     * A Vector because the new-message handlers add to it from their own worker threads.
     */
    public static Vector<Tweet> tweets = new Vector<Tweet>();
    /**
     * -1 is the reset value set when the main plaza is exited. org_lastid is the same for the
     * organization plaza.
     */
    public static int lastid = -1;
    public static int reqtype = 0;
    public static boolean ISNEWMESSAGE = false;
    public static int PLAZA_OTHER_SYSTEM = 0;
    public static int PLAZA_OTHER_USER = 0;
    public static int PLAZA_OTHER_ANDME = 0;
    
    public static int org_lastid = -1;
    public static int org_reqtype = 0;
    public static boolean ORG_ISNEWMESSAGE = false;
    public static int ORG_PLAZA_OTHER_SYSTEM = 0;
    public static int ORG_PLAZA_OTHER_USER = 0;
    public static int ORG_PLAZA_OTHER_ANDME = 0;
    public static boolean VIEW_ORG_ISNEWMESSAGE = false;

    private ActivityCallBack activityCallBack;
    private Vector<LeftMenuCallBack> leftMenuCallBacks;
    private Vector<PlazaCallBack> plazaCallBacks;
    public ArrayList<OrganizationRecommendBackgrouds> orgRecommendBack;
    public PlazaPriceList mPlazaOrgPriceList;

    public Organization myOrganization;
    public OrganizationInfor mOrganizationInfor;
    public boolean isOrgJoinSuccess;

    private boolean orgPlazaLoginPending;

    private boolean plazaLoginPending;

    public static String PLAZA_SEND_COLOR = null;
    public static long PLAZA_SEND_ENDTIME = 0;

    private String pendingJid;

    class BackgroundTask extends AsyncTask<Void, Void, Void> {
        TalreraService service;


        protected Void doInBackground(Void... params) {
            throw new AbstractMethodError();
        }
    }

    @Override
    public void onJxaOrganizationJionSuccess(Organization mOrganization) {
        if (mOrganization != null) {
            this.myOrganization = mOrganization;
            VcardOrg org = new VcardOrg();
            org.setId(mOrganization.getId());
            org.setName(mOrganization.getName());
            org.setLevel(mOrganization.getExpLevel());
            org.setLogo(mOrganization.getLogo());
            App.myVcard.setOrganization(org);

            // App.isLoginOrgPlaza is cleared only when a plaza callback was there to be told of
            // the join.
            if(plazaCallBacks.size()>0) {
    			plazaCallBacks.get(plazaCallBacks.size()-1).onOrganizationJoinSuccess();
    			App.isLoginOrgPlaza = false;
    		}
            
            isOrgJoinSuccess = true;

            Intent intent = new Intent(Events.NOTIFY_UI_ORGANIZATION_JION_SUCCESS);
            intent.putExtra("mOrganization", mOrganization);
            sendBroadcast(intent);

            Intent intentPlaza = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
            sendBroadcast(intentPlaza);
        }
    }

    @Override
    public void onJxaOrganizationKickout(String errmsg, String code, String reason) {
    	// A non-null code means the user was removed from their organization. The reqcnt is set to
    	// "0", the organization plaza state is cleared, and the open plaza is told the
    	// organization is gone. Without a code, only the general kickout broadcast is sent, and
    	// each extra is added only when it is non-null.
    	if(code != null) {
    		myOrganization = null;
    		
    		Intent intent = new Intent(Events.NOTIFY_UI_ORGANIZATION_KICKOUT_BY_OTHER);
    		intent.putExtra("id", code);
            sendBroadcast(intent);
            
            if(this.mOrganizationInfor != null) {
            	this.mOrganizationInfor.setReqcnt("0");
            	Intent infor = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
                sendBroadcast(infor);
            }
            
            isOrgJoinSuccess = false;
            clearOrganizatioinPlazaInfo();
            if(plazaCallBacks.size()>0) {
        		plazaCallBacks.get(plazaCallBacks.size()-1).onOrganizationIsNull();
        	}
    	} else {
    		Intent intent = new Intent(Events.NOTIFY_UI_ORGANIZATION_KICKOUT);
    		if(errmsg != null) {
    			intent.putExtra("jid", errmsg);
    		}
    		if(reason != null) {
    			intent.putExtra("code", reason);
    		}
    		sendBroadcast(intent);
    	}
    }

    @Override
    public void onJxaOrganizationOtherMessageTip(String from, String subjec) {
        // Counts are kept only while the user has a valid organization. They are kept only while
        // its plaza is logged in; otherwise a single system-tweet broadcast is sent.
        if (myOrganization != null && myOrganization.isMyOrgAvalidate()) {
            if (App.isLoginOrgPlaza) {
            	// subjec must be numeric, or parseInt throws. Types other than 1 to 3 change no
            	// counter but still notify the callback.
            	int type = Integer.parseInt(subjec);
            	if (type == 1) {
            		ORG_PLAZA_OTHER_SYSTEM++;
            	} else if (type == 2) {
            		ORG_PLAZA_OTHER_USER++;
            	} else if (type == 3) {
            		ORG_PLAZA_OTHER_ANDME++;
            	}
            	
            	if(plazaCallBacks.size()>0) {
            		plazaCallBacks.get(plazaCallBacks.size()-1).onOtherNewMessageForOrg();
            	}
            } else {
            	Intent intent = new Intent(Events.ACTION_PLAZA_RECEIVE_SYSTEM_TWEET);
                sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onJxaOrganizationPlazaJxaNewmessage(Tweet tweet) {
        
    	// A tweet counts as one from another organization's plaza unless it belongs to our own valid organization
    	boolean isViewOrg = true;
    	// A null tweet, or one with no org id, is treated as our own organization's tweet.
    	if(myOrganization != null && myOrganization.isMyOrgAvalidate()) {
    		if(tweet == null || TextUtils.isEmpty(tweet.getOrgId())
    				|| tweet.getOrgId().equals(myOrganization.getId())) {
    			isViewOrg = false;
    		}
    	}
    	
    	if(isViewOrg || (myOrganization != null && myOrganization.isMyOrgAvalidate())) {
    		final boolean isViewOrgFinal = isViewOrg;
	        final Tweet _tweet = tweet;
	        // Inserting runs off the calling thread, so the callbacks below are called on this
	        // worker thread.
	        new Thread(){
	            public void run() {
	                int position = -1;
	                if(_tweet != null){
	                	if(!isViewOrgFinal) {
	                		position = insertOrgTweet(_tweet,true);
		                    if (position == 1) {
		                    	ORG_ISNEWMESSAGE = false;
		                    }else if(position == 0){
		                    	ORG_ISNEWMESSAGE = true;
		                    }
	                	} else {
		                    position = placeTopTweet(_tweet,true);
		                    if (position == 1) {
		                    	VIEW_ORG_ISNEWMESSAGE = false;
		                    }else if(position == 0){
		                    	VIEW_ORG_ISNEWMESSAGE = true;
		                    }
	                	}
	                }
	                // A negative position means nothing was inserted, and the callback is skipped.
	                if(position >= 0 ){
	                	if(plazaCallBacks.size()>0) {
	                		PlazaCallBack call = plazaCallBacks.get(plazaCallBacks.size()-1);
	                		if(!isViewOrgFinal) {
	                			call.onPlazaJxaNewmessageForOrg(_tweet, position == 1 ? true:false);
	                		} else {
	                			call.onPlazaJxaViewNewmessageForOrg(_tweet, position == 1 ? true:false);
	                		}
	                	}
	                }
	                // Only tweets from our own organization that land at position 0 are saved to
	                // the database.
	                if(!isViewOrgFinal && position == 0){
	                	App.dbUtil.updatePlazaTweetForOrg(_tweet);
	                }
	            }
	        }.start();
    	}
    }

    @Override
    public void onJxaOrganizationPlazaPriceList(PlazaPriceList mPlazaPriceList) {
        if (mPlazaPriceList != null) {
            this.mPlazaOrgPriceList = mPlazaPriceList;
            Intent intent = new Intent(Events.ACTION_PLAZA_RECEIVE_PRICELIST);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onJxaOrganizationRecommendBackgrouds(ArrayList<OrganizationRecommendBackgrouds> arr) {
        if (arr != null) {
            this.orgRecommendBack = arr;
        }
    }

    @Override
    public void onJxaPlazaExit(String from) {
        // An empty from refers to the main plaza and "1" to the organization plaza. Any other
        // value is ignored.
        if(StringUtil.isNull(from)) {
        	lastid = -1;
            reqtype = 0;
            App.isLoginPlaza = false;
        } else if(from.equals("1")) {
        	org_lastid = -1;
            org_reqtype = 0;
            App.isLoginOrgPlaza = false;
        }
    }

    @Override
    public void onJxaPlazaFontTool(String color, String expires) {

        // The color is replaced even when expires is empty, and the previous end time is then
        // kept.
        PLAZA_SEND_COLOR = color;
        if(!StringUtil.isNull(expires)) {
            // expires is in seconds and is stored in milliseconds, so "3600" becomes 3600000. A
            // non-numeric value makes parseLong throw.
            long expiry = Long.parseLong(expires) * 1000 ;
            PLAZA_SEND_ENDTIME = expiry;
        }
    }

    @Override
    public void onJxaReqMyselfLocation(int result, RankLocation rankLocation) {
        Intent intent = new Intent(Events.NOTIFY_UI_MYSELF_LOCATION);
        intent.putExtra("code", result);
        intent.putExtra("rankLocation", rankLocation);
        sendBroadcast(intent);
        // commit() writes the area to settings synchronously. The broadcast above is sent whether
        // or not rankLocation is null.
        if (rankLocation != null) {
            App.settings.edit().putString("bind_erea", rankLocation.getArea()).commit();
        }
    }

    @Override
    public void onJxaRespLocationAll(int result, ArrayList<String> areaList) {
        Intent intent = new Intent(Events.NOTIFY_UI_LOCATION_ALL);
        intent.putExtra("code", result);
        intent.putExtra("areaList", areaList);
        sendBroadcast(intent);
    }

    @Override
    public void onJxaRespSetRankLocation(int result, RankLocation rankLocation) {
        Intent intent = new Intent(Events.NOTIFY_UI_SET_RANK_LOCATION);
        intent.putExtra("code", result);
        intent.putExtra("rankLocation", rankLocation);
        sendBroadcast(intent);
    }

    @Override
    public void onJxaUpgradeProtectLevel(int result, String newProtectedLevel, String errorMsg) {
        Intent intent = new Intent(Events.NOTIFY_UI_UPGRADE_PROTECT_LEVEL_RESULT);
        intent.putExtra("code", result);
        intent.putExtra("newLevel", newProtectedLevel);
        intent.putExtra("errorDesc", errorMsg);
        sendBroadcast(intent);
    }

    @Override
    public void onJxaVersionUpdate(String latestVersion, String newVersionUrl, String forceUpdate, String whatsNew) {
        // The whole update is dropped when serverInfo is null. Only the exact string "1" turns on
        // forced update.
        if (App.serverInfo != null) {
            App.serverInfo.setLatestVer(latestVersion);
            App.serverInfo.setNewVersionUrl(newVersionUrl);
            App.serverInfo.setWhatsNew(whatsNew);
            if (forceUpdate != null && forceUpdate.equals("1")) {
                App.serverInfo.setForceUpdateState(true);
            } else {
                App.serverInfo.setForceUpdateState(false);
            }
            if (activityCallBack != null) {
                activityCallBack.versionUpdate();
            }
        }
    }

    public interface ActivityCallBack {
        void versionUpdate();
    }

    // 大广场相关

    @Override
    public void onLoginPlaza(String from) {
    	if(StringUtil.isNull(from)) {
    		App.isLoginPlaza = true;
            plazaLoginPending = false;
            // Tweets are fetched right after login only when requestSpecType is -1.
            if(App.requestSpecType == -1){
                requestTweet(null);
            }
    	} else if(from.equals("1")) {
    		orgPlazaLoginPending = false;
            App.isLoginOrgPlaza = true;
            if(App.requestSpecType == -1){
                requestTweet("1");
            }
    	}
    }

    @Override
    public void onLoginedEvent(String resultCode, String msg, String actionType, String loginReq, String token,
			String bean, ArrayList<DateRecords> dateRecordList, boolean needLocateImmediately, String userName) {
		onLoginSuccess(resultCode, msg, actionType, loginReq, token, bean, dateRecordList, needLocateImmediately, userName);
	}

    @Override
    public void onLogoutEvent(boolean actively) {
		onUnbindCustomAccount(actively);
	}

	@Override
	public void onPickUpHydrangeaBallResult(Ball ball, String errorMsg) {
		handlePickUpBallResult(ball, errorMsg);
	}
	
        @Override
	public void onModifyMyInfoEvent(boolean success, int reason, String name) {
		handleUploadInfoResult(success, reason, name);

	}

	@Override
	public void onNewLightHonorMsg() {
        App.newHonorLight = true;
        for (Enumeration<LeftMenuCallBack> enumeration = leftMenuCallBacks.elements(); enumeration.hasMoreElements();) {
            LeftMenuCallBack leftMenuCallBack = enumeration.nextElement();
            leftMenuCallBack.notifyUiNewLightHonor();
        }
		Intent intent = new Intent("com.elvavan.cnmeach.NOTIFY_UI_NEWLIGHTHONOR");
		sendBroadcast(intent);
	}

	@Override
	public void onMagicShow(ArrayList<Magics> result) {
		if (result != null) {
			App.magicsList = result;
		}
	}

	@Override
	public void onMagicFreeCountChangeNotice(int flag, Magics data) {
		// Only flag 0 updates a free count. The match uses Magics.equals, and the entry already in
		// the list is updated in place.
		if (flag == 0) {
			if(App.magicsList.contains(data)) {
				int index = App.magicsList.indexOf(data);
				Magics magics = App.magicsList.get(index);

				if(magics != null) {
					magics.setFreecnt(data.getFreecnt());
				}
			}
		}
	}

	@Override
	public void onMasterAllowApprenticeToGraduate() {
		// 2 is the apprentice status passed on when the master allows graduation.
		updateApprenticeStatus(2);
		Intent intent = new Intent(Events.NOTIFY_UI_MASTER_ALLOW_APPRENTICE_TO_GRADUATE);
		sendBroadcast(intent);
	}

	@Override
	public void onPlazaJxaNewmessage(Tweet tweet) {
	    if (tweet != null) {
            FileUtil.saveUserTestLog("接收到大广场消息>>"+tweet.getId()+"--nick-->>"+tweet.getNick()+"--username-->>"+tweet.getUsername()+"--body-->"+tweet.getBody());
        }
		final Tweet _tweet = tweet;
        new Thread(){
            public void run() {
                int position = -1;
                if(_tweet != null){
                    // As with the organization tweets, 1 clears ISNEWMESSAGE and 0 sets it.
                    position = placeTweet(_tweet,true);
                    if (position == 1) {
                    	ISNEWMESSAGE = false;
					}else if(position == 0){
						ISNEWMESSAGE = true;
					}
                    // Once 160 or more tweets are held, clearRemainTweet is called to trim the
                    // shared list.
                    if(tweets.size()>=160){
                    	clearRemainTweet();
                    }
                }
                if(position >= 0 ){
                	if(plazaCallBacks.size()>0) {
            			plazaCallBacks.get(plazaCallBacks.size()-1).onPlazaJxaNewmessage(_tweet, position == 1 ? true:false);
            		}
                }

                // Called even when the tweet is null or was not placed.
                notifySystemTweet(_tweet);
            }
        }.start();
	}

	@Override
	public void onOtherNewMessage(int type) {
		// The type counters grow only while the main plaza is logged in; otherwise one broadcast
		// stands in for them.
		if (App.isLoginPlaza) {
			if (type == 1) {
				PLAZA_OTHER_SYSTEM++;
			} else if (type == 2) {
				PLAZA_OTHER_USER++;
			} else if (type == 3) {
				PLAZA_OTHER_ANDME++;
			}
			if(plazaCallBacks.size()>0) {
				plazaCallBacks.get(plazaCallBacks.size()-1).onOtherNewMessage();
			}
		} else {
			Intent intent = new Intent(Events.ACTION_PLAZA_RECEIVE_SYSTEM_TWEET);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onPlazaJxaPublish(boolean fag, String clientStamp, String errorCode, String cost, String inf3, String needJindou, boolean hasenough, String errorDesc) {
		Intent intent = new Intent(Events.ACTION_PLAZA_PUBLISH);
		intent.putExtra("isSuc", fag);
		// A successful publish carries id and cost, and a failed one carries code and errorDesc.
		// group, jindou and isGold are added in either case, group and jindou only when non-null.
		if (fag) {
			intent.putExtra("id", clientStamp);
			intent.putExtra("cost", cost);
		} else {
			intent.putExtra("code", errorCode);
			intent.putExtra("errorDesc", errorDesc);
		}
		if (inf3 != null) {
			intent.putExtra("group", inf3);
		}
		if (needJindou != null) {
			intent.putExtra("jindou", needJindou);
		}
		intent.putExtra("isGold", hasenough);
		sendBroadcast(intent);
	}

	
}
