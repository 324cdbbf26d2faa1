package net.calnovan;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaPriceList;
import com.elvavan.cnmeach.module.piazza.Tweet;
import java.util.ArrayList;
import java.util.Vector;
import net.dalrira.AwardInfo;
import net.dalrira.Ball;
import net.dalrira.BaseScene;
import net.dalrira.ChatFace;
import net.dalrira.FlowerballTrendsGetItem;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.MarryProps;
import net.dalrira.Organization;
import net.dalrira.OrganizationInfor;
import net.dalrira.OrganizationReq;
import net.dalrira.ProtectInfo;
import net.dalrira.Stone;

public class TalreraService extends Service implements XmppEventsListener{
	/**
	 * The last element is treated as the active plaza screen, and it is the only one notified.
	 */
	private Vector<PlazaCallBack> plazaCallBacks;
	private String pendingJid;
	public static boolean isGetItems = false;
	public Organization myOrganization;
	public OrganizationInfor mOrganizationInfor;
	public static ArrayList<FlowerballTrendsGetItem> mFlowerballTrendsGetItems;
	/**
	 * There are three feeds: the plaza, the user's own organization and a viewed organization.
	 * Each top tweet is kept outside its feed list until it is demoted on hide.
	 */
	public static Vector<Tweet> tweets = new Vector<Tweet>();
	public static Vector<Tweet> org_tweets = new Vector<Tweet>();
	public static Vector<Tweet> view_org_tweets = new Vector<Tweet>();
	public static Tweet systemTopTweet;
	public static Tweet userTopTweet;
	public static Tweet org_systemTopTweet;
	public static Tweet org_userTopTweet;
	public static Tweet view_org_systemTopTweet;
	public static Tweet view_org_userTopTweet;
	public PlazaPriceList  mPlazaPriceList;
	@Override
	public void onHttpGetUploadPicEvent(boolean success, String telo,
			String path,String accessToken) {
		handleIconUploadResult(success, telo, path, accessToken);
	}
	@Override
	public void onHttpGetVerificationImageEvent(int code, Bitmap bitmap) {
		notifyVerificationResult(code, bitmap);
	}
	@Override
	public void onHydrangeaBallListResult(final ArrayList<Ball> balls) {
		handleMyBallList(balls);
	}

	@Override
	public void onJxaBuyDatingScenceBackgroud(String id, String yingbi,
			int status, String errorCode) {
		// The database is updated only on status 0. The broadcast is always sent, with the status
		// as "code".
		if (status == 0) {
			App.dbUtil.updateDatingScene(id);
		}
		Intent i = new Intent(Events.ACTION_RESULT_BUY_DATING_SCENE);
		i.putExtra("id", id);
		i.putExtra("yingbi", yingbi);
		i.putExtra("code", status);
		i.putExtra("errorDesc", errorCode);
		sendBroadcast(i);

	}		

	@Override
	public void onJxaDatingChatFaceList(ArrayList<ChatFace> datingList) {
		if (datingList.size() > 0) {
			for (int i = 0; i < datingList.size(); i++) {
				ChatFace face = datingList.get(i);
				// The name is the de-duplication key. Faces without a name are skipped, and a name
				// already in the database is never inserted again.
				if (TextUtils.isEmpty(face.getName())) {
					continue;
				}
				ChatFace tmpFace = App.dbUtil.getChatFaceByName(face.getName());
				if (tmpFace == null) {
					App.dbUtil.insertDatingChatFace(face);
				}
			}
		}
		
	}
	@Override
	public void onJxaEmailBindSuccess(String email) {
		// The argument is compared with the literal "success". Any other value does nothing.
		if ("success".equals(email)) {
			// 修改成功
			MyToastUtil.getInstance().showToastOnCenter(
					App.ctx.getString(2131625980));
			App.myVcard.setEmailIsBind(1);
			sendBroadcast(new Intent(Events.NOTIFY_UI_BIND_EMAIL_SUCCESS));
		}
		
	}
	@Override
	public void onJxaFlowerBallTrendsAdd(FlowerballTrendsGetItem item) {
		if(item != null) {
			// The new item is appended at the end without re-sorting.
			TalreraService.mFlowerballTrendsGetItems.add(item);
			Intent intent = new Intent(Events.NOTIFY_UI_FLOWERBALL_TRENDS_ADD);
			intent.putExtra("item", item);
			sendBroadcast(intent);
		}
		
	}
	
	@Override
	public void onJxaFlowerBallTrendsGet(
			ArrayList<FlowerballTrendsGetItem> items, boolean request) {
		// A null or empty result keeps the previous list and the isGetItems flag. Items are sorted
		// before the list is published.
		if(items!=null && items.size()>0) {
			isGetItems = true;
			sortFlowerballTrends(items);
			TalreraService.mFlowerballTrendsGetItems = items;
			sendBroadcast(new Intent(Events.NOTIFY_UI_FLOWERBALL_TRENDS_GET));
		}
	}
	@Override
	public void onJxaGetDatingScenceBackgroud(ArrayList<BaseScene> baseScenes) {
		boolean getDatingScene = false;
		if (baseScenes != null && baseScenes.size() > 0) {
			for (int i = 0; i < baseScenes.size(); i++) {
				// Only scenes whose item id is not yet stored are inserted. The broadcast is sent
				// only if at least one insert happened.
				if (!App.dbUtil.selectDatingSceneById(baseScenes.get(i).getItemId())) {
					App.dbUtil.insertDatingScene(baseScenes.get(i));
					getDatingScene = true;
				} 
			}
			if (getDatingScene) {
				sendBroadcast(new Intent(Events.ACTION_RESULT_GET_DATING_SCENE_LIST));
			}
		}

	}
	@Override
	public void onJxaGetInvicationResult(int status) {
		Intent i=new Intent(Events.NOTIFY_UI_GET_INVICATION_RESULT);
		i.putExtra("code", status);
		sendBroadcast(i);
	}

	@Override
	public void onJxaGetLoginAwardResult(int status, GetMissionAwardResult award) {
		Intent i=new Intent(Events.NOTIFY_UI_GET_LOGIN_AWARD);
		i.putExtra("result", award);
		i.putExtra("code", status);
		sendBroadcast(i);
	}

	@Override
	public void onJxaGetLoginReward(int status, AwardInfo mAwardInfo) {
		// App.info is replaced only on status 0. Any other status keeps the previous award.
		if(status==0){
			App.info=mAwardInfo;
		}
	}

	@Override
	public void onJxaGetMarryPropsList(int status,
			ArrayList<MarryProps> styleList, ArrayList<MarryProps> robeList,
			ArrayList<MarryProps> ringList, ArrayList<MarryProps> backList,
			ArrayList<MarryProps> giftList) {
		Intent i = new Intent(
				Events.NOTIFY_UI_GET_MARRY_PROPS_LIST_RESULT);
		i.putExtra("code", status);
		i.putExtra("styleList", styleList);
		i.putExtra("robeList", robeList);
		i.putExtra("ringList", ringList);
		i.putExtra("backList", backList);
		i.putExtra("giftList", giftList);
		sendBroadcast(i);
	}
	
	@Override
	public void onJxaGetMyProtectUserList(int status, ArrayList<User> proList,
			ProtectInfo info) {
		Intent i = new Intent(
				Events.NOTIFY_UI_REQUEST_GET_MY_PROTECT_USER_LIST_RESULT);
		i.putExtra("code", status);
		i.putExtra("proList", proList);
		i.putExtra("info", info);
		sendBroadcast(i);
	}
	@Override
	public void onJxaGetPricelist(PlazaPriceList mPlazaPriceList) {
		// The price list is cached before the broadcast, so receivers can read it from this field.
		this.mPlazaPriceList=mPlazaPriceList;
		sendBroadcast(new Intent(Events.ACTION_PLAZA_RECEIVE_PRICELIST));
	}
	@Override
	public void onJxaGetProtectInfo(int status, ProtectInfo info, Stone stone) {
		Intent i = new Intent(
				Events.NOTIFY_UI_REQUEST_GET_PROTECT_INFO_RESULT);
		i.putExtra("code", status);
		i.putExtra("info", info);
		i.putExtra("stone", stone);
		sendBroadcast(i);
	}
	@Override
	public void onJxaGetProtectPriceList(int code,
			ArrayList<ProtectInfo> proPriceList) {
		Intent i = new Intent(
				Events.NOTIFY_UI_GET_PROTECT_PRICE_LIST_RESULT);
		i.putExtra("code", code);
		i.putExtra("proPriceList", proPriceList);
		sendBroadcast(i);
	}

	@Override
	public void onJxaGetProtectorList(int code, boolean isMine,
			ArrayList<User> proList, ProtectInfo info) {
		Intent i = new Intent(Events.NOTIFY_UI_REQUEST_GET_PROTECTOR_LIST_RESULT);
		i.putExtra("code", code);
		i.putExtra("isMineProtect", isMine);
		i.putExtra("proList", proList);
		i.putExtra("info", info);
		sendBroadcast(i);
	}

	@Override
	public void onJxaGetRemoveProtect(int status, boolean isHasProtect) {
		Intent i = new Intent(
				Events.NOTIFY_UI_REQUEST_REMOVE_PROTECT_RESULT);
		i.putExtra("code", status);
		i.putExtra("isHasProtect", isHasProtect);
		sendBroadcast(i);
	}
	@Override
	public void onJxaGetStoneUserList(int status, ArrayList<User> userList,
			Stone stone) {
		Intent i = new Intent(
				Events.NOTIFY_UI_GET_STONE_USER_LIST_RESULT);
		i.putExtra("code", status);
		i.putExtra("userList", userList);
		i.putExtra("stone", stone);
		sendBroadcast(i);
	}
	@Override
	public void onJxaGetUseProtect(int status, String errorInfo) {
		Intent i = new Intent(
				Events.NOTIFY_UI_REQUEST_USE_PROTECT_RESULT);
		i.putExtra("code", status);
		i.putExtra("errorDesc", errorInfo);
		sendBroadcast(i);
	}
	@Override
	public void onJxaHide(final String id, final String type, final String guildid) {
		// A null or empty type means the main plaza and "1" means an organization feed. Any other
		// type is ignored.
		if(StringUtil.isNull(type)) {
			new Thread() {
				public void run() {
					if(id != null) {
						// The id must be a decimal long, because Long.parseLong throws on anything
						// else. The work runs on a new thread, so the callbacks below are called
						// off the caller's thread.
						long idl = Long.parseLong(id);
						// 1 only when the user's own top tweet was hidden
						int flag = 0;
						// The user top tweet is checked only when no system top tweet is held. If
						// a system top exists and the id does not match it, nothing is demoted and
						// the callback gets flag 0.
						if(systemTopTweet != null) {
							if(systemTopTweet.getId() == idl) {
								// A hidden top tweet is demoted: it is marked not topmost and put
								// back into the ordinary feed, unless the feed already contains
								// it. Either way the top slot is cleared.
								if(!tweets.contains(systemTopTweet)) {
									systemTopTweet.setTopmost("0");
									tweets.add(systemTopTweet);
									// The feed is sorted on a temporary copy and then cleared and
									// refilled, so the shared static Vector keeps its identity for
									// anyone holding it.
									Vector<Tweet> vectorTemp = new Vector<Tweet>();
									addAllTweets(vectorTemp, tweets);
									sortTweetsById(vectorTemp);
									tweets.clear();
									addAllTweets(tweets, vectorTemp);
									// Only the most recently registered plaza callback is
									// notified, here and in every other branch.
									if(plazaCallBacks.size() > 0) {
										plazaCallBacks.get(plazaCallBacks.size()-1).
										onTopMessageChange();
									}
								}
								systemTopTweet = null;
							}
						} else if(userTopTweet != null) {
							if(userTopTweet.getId() == idl) {
								if(!tweets.contains(userTopTweet)) {
									userTopTweet.setTopmost("0");
									tweets.add(userTopTweet);
									Vector<Tweet> vectorTemp = new Vector<Tweet>();
									addAllTweets(vectorTemp, tweets);
									sortTweetsById(vectorTemp);
									tweets.clear();
									addAllTweets(tweets, vectorTemp);
									if(plazaCallBacks.size() > 0) {
										plazaCallBacks.get(plazaCallBacks.size()-1).
										onTopMessageChange();
									}
								}
								userTopTweet = null;
								flag = 1;
							}
						}
						
						if(plazaCallBacks.size() > 0) {
							plazaCallBacks.get(plazaCallBacks.size()-1).
							onPlazaJxaHide(flag);
						}
						
					}	
				}
			}.start();
		} else if(type.equals("1")) {
			// own valid organization and the tweet belongs to it (or no guild given)
			if(myOrganization != null && myOrganization.isMyOrgAvalidate()
					&& (TextUtils.isEmpty(guildid) || guildid.equals(myOrganization.getId()))) {
				new Thread() {
					public void run() {
						if(id != null) {
							long idl = Long.parseLong(id);
							int flag = 0;
							if(org_systemTopTweet != null) {
								if(org_systemTopTweet.getId() == idl) {
									if(!org_tweets.contains(org_systemTopTweet)) {
										org_systemTopTweet.setTopmost("0");
										org_tweets.add(org_systemTopTweet);
										Vector<Tweet> vectorTemp = new Vector<Tweet>();
										addAllTweets(vectorTemp, org_tweets);
										sortTweetsById(vectorTemp);
										org_tweets.clear();
										addAllTweets(org_tweets, vectorTemp);
										if(plazaCallBacks.size() > 0) {
											plazaCallBacks.get(plazaCallBacks.size()-1).
											onTopMessageChangeForOrg();
										}
									}
									org_systemTopTweet = null;
								}
							} else if(org_userTopTweet != null) {
								if(org_userTopTweet.getId() == idl) {
									if(!org_tweets.contains(org_userTopTweet)) {
										org_userTopTweet.setTopmost("0");
										org_tweets.add(org_userTopTweet);
										Vector<Tweet> vectorTemp = new Vector<Tweet>();
										addAllTweets(vectorTemp, org_tweets);
										sortTweetsById(vectorTemp);
										org_tweets.clear();
										addAllTweets(org_tweets, vectorTemp);
										if(plazaCallBacks.size() > 0) {
											plazaCallBacks.get(plazaCallBacks.size()-1).
											onTopMessageChangeForOrg();
										}
									}
									org_userTopTweet = null;
									flag = 1;
								}
							}
							
							if(plazaCallBacks.size() > 0) {
								plazaCallBacks.get(plazaCallBacks.size()-1).
								onPlazaJxaHideForOrg(flag);
							}
						}	
					}
				}.start();
			}  else {
				new Thread() {
					public void run() {
						if(id != null) {
							long idl = Long.parseLong(id);
							int flag = 0;
							if(view_org_systemTopTweet != null) {
								if(view_org_systemTopTweet.getId() == idl) {
									if(!view_org_tweets.contains(view_org_systemTopTweet)) {
										view_org_systemTopTweet.setTopmost("0");
										view_org_tweets.add(view_org_systemTopTweet);
										Vector<Tweet> vectorTemp = new Vector<Tweet>();
										addAllTweets(vectorTemp, view_org_tweets);
										sortTweetsById(vectorTemp);
										view_org_tweets.clear();
										addAllTweets(view_org_tweets, vectorTemp);
										if(plazaCallBacks.size() > 0) {
											plazaCallBacks.get(plazaCallBacks.size()-1).
											onTopMessageChangeForViewOrg();
										}
									}
									view_org_systemTopTweet = null;
								}
							} else if(view_org_userTopTweet != null) {
								if(view_org_userTopTweet.getId() == idl) {
									if(!view_org_tweets.contains(view_org_userTopTweet)) {
										view_org_userTopTweet.setTopmost("0");
										view_org_tweets.add(view_org_userTopTweet);
										Vector<Tweet> vectorTemp = new Vector<Tweet>();
										addAllTweets(vectorTemp, view_org_tweets);
										sortTweetsById(vectorTemp);
										view_org_tweets.clear();
										addAllTweets(view_org_tweets, vectorTemp);
										if(plazaCallBacks.size() > 0) {
											plazaCallBacks.get(plazaCallBacks.size()-1).
											onTopMessageChangeForViewOrg();
										}
									}
									view_org_userTopTweet = null;
									flag = 1;
								}
							}
							
							if(plazaCallBacks.size() > 0) {
								plazaCallBacks.get(plazaCallBacks.size()-1).
								onPlazaJxaViewHideForOrg(flag);
							}
						}	
					}
				}.start();
			}
		}
	}
	@Override
	public void onJxaOrganizationDissolve(final String result) {
		if(myOrganization != null) {
			this.myOrganization = null;
		}
		Intent i = new Intent(Events.NOTIFY_UI_ORGANIZATION_DISSOLVE);
		if(!StringUtil.isNull(result)) {
			i.putExtra("id", result);
		}
		sendBroadcast(i);
		if(mOrganizationInfor != null) {
			// Dissolving drops all pending join requests, so the count is reset to "0" instead of
			// being decremented.
			mOrganizationInfor.setReqcnt("0");
			Intent intent = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
			sendBroadcast(intent);
		}
		// The organization feed state is cleared before the active screen is told there is no
		// organization.
		clearOrganizatioinPlazaInfo();
		if(plazaCallBacks.size() > 0) {
			plazaCallBacks.get(plazaCallBacks.size()-1).
			onOrganizationIsNull();
		}
	}
	@Override
	public void onJxaOrganizationExit() {
		if(myOrganization != null) {
			this.myOrganization = null;
		}
		Intent i = new Intent(Events.NOTIFY_UI_ORGANIZATION_EXIT);
		sendBroadcast(i);
		if(mOrganizationInfor != null) {
			String num = mOrganizationInfor.getReqcnt();
			if(!StringUtil.isNull(num)) {
				// Reqcnt must be a decimal int. It is decremented but never below zero: "3"
				// becomes "2" and "0" stays "0".
				int number = Integer.parseInt(num);
				if(number > 0)
					number--;
				mOrganizationInfor.setReqcnt(""+number);
				Intent intent = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
				sendBroadcast(intent);
			}
		}
		clearOrganizatioinPlazaInfo();
		if(plazaCallBacks.size() > 0) {
			plazaCallBacks.get(plazaCallBacks.size()-1).
			onOrganizationIsNull();
		}
	}
	
	@Override
	public void onJxaOrganizationInfor(OrganizationInfor infor) {
		if(infor != null) {
			this.mOrganizationInfor = infor;
			String num = infor.getReqcnt();
			if(!StringUtil.isNull(num)) {
				// The info is stored whenever it is non-null, but the UI is notified only when
				// reqcnt is a positive number.
				int number = Integer.parseInt(num);
				if(number > 0) {
					Intent i = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
					sendBroadcast(i);
				}
			}
		}
	}

	@Override
	public void onJxaOrganizationJion(final String id, boolean result) {
		Intent i = new Intent(Events.NOTIFY_UI_ORGANIZATION_JION);
		i.putExtra("isPass", result);
		if(!StringUtil.isNull(id)) {
			i.putExtra("code", id);
		}
		
		sendBroadcast(i);
	}
	@Override
	public void onJxaOrganizationJionAgree(final String id, final String guildid) {
		Intent i = new Intent(Events.NOTIFY_UI_ORGANIZATION_JION_AGREE);
		if(id != null) {
			i.putExtra("jid", id);
		}
		
		if(guildid != null) {
			i.putExtra("code", guildid);
		}
		
		if(mOrganizationInfor != null) {
			String number = mOrganizationInfor.getReqcnt();
			if(!StringUtil.isNull(number)) {
				// An answered join request lowers the pending count, floored at zero. The count
				// broadcast goes out before the agree broadcast.
				int num = Integer.parseInt(number);
				if(num > 0)
					num--;
				mOrganizationInfor.setReqcnt(""+num);
				Intent intent = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
				sendBroadcast(intent);
			}
			
		}
		sendBroadcast(i);
	}
	@Override
	public void onJxaOrganizationJionReject(final String id, final String guildid) {
		Intent i = new Intent(Events.NOTIFY_UI_ORGANIZATION_JION_REJECT);
		if(id != null) {
			i.putExtra("jid", id);
		}
		
		if(guildid != null) {
			i.putExtra("code", guildid);
		}
		
		if(mOrganizationInfor != null) {
			String number = mOrganizationInfor.getReqcnt();
			if(!StringUtil.isNull(number)) {
				// Same floored decrement as for an agreed request: "1" becomes "0".
				int num = Integer.parseInt(number);
				if(num > 0)
					num--;
				mOrganizationInfor.setReqcnt(""+num);
				Intent intent = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
				sendBroadcast(intent);
			}
			
		}
		sendBroadcast(i);
	}
	@Override
	public void onJxaOrganizationJionRequest(OrganizationReq req, int reqcnt) {
		if(req != null) {
			// A request is recorded only after organization info has been loaded. Until then it
			// produces no broadcast and no notification.
			if(mOrganizationInfor != null) {
				mOrganizationInfor.setLastavatar(req.getAvatar());
				mOrganizationInfor.setReqcnt(""+reqcnt);

				Intent i = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
				i.putExtra("mOrganizationReq", req);
				sendBroadcast(i);
				// The notification is skipped only when the request list screen is on top and the
				// app is in the foreground.
				if (!com.elvavan.cnmeach.common.util.image.ActivityManager.getActivityManager()
						.isActivityOnTop("OrganizationReqlistActivity")
						|| !isOnForeground()) {
					showNotification(0x84621339,
							App.ctx.getString(2131627244),
							false, null);
				}
			}
		}
	}
	
}
