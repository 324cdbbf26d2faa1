package net.calnovan;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import com.elvavan.cnmeach.common.entity.Events;

public class TalreraService extends Service implements XmppEventsListener {
	private BroadcastReceiver mainActionReceiver;
	private String c2sPingSid;
	
	// Registers the main receiver for every system and application action the service handles.
	private void registerActionReceiver() {
		IntentFilter intentf = new IntentFilter();

		intentf.addAction(Events.ACTION_STOP_APPLICATION);
		intentf.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		intentf.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentf.addAction(Intent.ACTION_SCREEN_ON);
		intentf.addAction(Intent.ACTION_SCREEN_OFF);
		intentf.addAction(Intent.ACTION_LOCALE_CHANGED);
		intentf.addAction(Events.ACTION_REQUEST_SEND_MESSAGE);
		intentf.addAction(Events.ACTION_REQUEST_SEND_MESSAGE_RECEIPT);

		intentf.addAction(Events.ACTION_DOWNLOAD_ATTACHMENT);

		intentf.addAction(Events.ACTION_CONNECT_TO_XMPP_SERVER);
		intentf.addAction(Events.ACTION_UPLOAD_MY_PHONE_CONTACTS);
		intentf.addAction(Events.ACTION_SUBSCRIBE_PRESENCE);
		intentf.addAction(Events.ACTION_UNSUBSCRIBE_PRESENCE);

		intentf.addAction(Events.ACTION_REQUEST_LOGIN_WITH_CUSTOM_ACCOUNT);
		intentf.addAction(Events.ACTION_REQUEST_THE_LIST_OF_LOCAL_PEOPLE);
		intentf.addAction(Events.ACTION_REQUEST_ENTER_CHATROOM);
		intentf.addAction(Events.ACTION_REQUEST_EXIT_CHATROOM);
		intentf.addAction(Events.ACTION_REQUEST_FINISH_ALL_CHAT_TASK);
		intentf.addAction(Events.ACTION_REQUEST_THE_USER_LIST_OF_CURRENT_SCENE);
		intentf.addAction(Events.ACTION_REQUEST_THE_RESOURCE_OF_CURRENT_SCENE);
		intentf
				.addAction(Events.ACTION_REQUEST_THE_INFOMATION_OF_CURRENT_SCENE);
		intentf.addAction(Events.ACTION_REQUEST_GET_ALL_SCENE_INFOMATION);
		intentf.addAction(Events.ACTION_REQUEST_SET_NEW_DND_STATE);
		intentf.addAction(Events.ACTION_REQUEST_INVITE_USER_TO_CHAT);
		intentf.addAction(Events.ACTION_REQUEST_ACCEPT_INVITATION);
		intentf.addAction(Events.ACTION_REQUEST_CANCEL_INVITE_USER_TO_CHAT);
		intentf.addAction(Events.ACTION_REQUEST_REJECT_INVITATION);

		intentf.addAction(Events.ACTION_REQUEST_BIND_CUSTOM_ACCOUNT);
		intentf.addAction(Events.ACTION_REQUEST_CHECK_EMAIL_VALIDATION);
		intentf.addAction(Events.ACTION_REQUEST_UNBIND_CUSTOM_ACCOUNT);
		intentf.addAction(Events.ACTION_REQUEST_CHANGE_PASSWORD);
		intentf.addAction(Events.ACTION_REQUEST_REGISTER_NEW_ACCOUNT);
		intentf.addAction(Events.ACTION_REQUEST_UPLOAD_MY_INFOMATION);
		intentf.addAction(Events.ACTION_REQUEST_MY_ALL_DATE_RECORDS);
		intentf.addAction(Events.ACTION_REQUEST_DATE_DETAIL_WITH_SPECIFIED_USER);
		intentf.addAction(Events.ACTION_REQUEST_GET_USER_INFOMATION);
		intentf.addAction(Events.ACTION_REQUEST_KICKOUT_USER);
		intentf.addAction(Events.ACTION_REQUEST_SEND_FEEDBACK_MESSAGE);

		intentf.addAction(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_FREE_GOLD_PACKAGE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_UPLOAD_RECHARGE_INFO);
		intentf.addAction(Events.ACTION_REQUEST_SUBMIT_RECHARGE_ORDER);
		intentf.addAction(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS);
		intentf.addAction(Events.ACTION_REQUEST_MY_CONSUMPTION_RECORDS);
		intentf.addAction(Events.ACTION_REQUEST_DELETE_MY_CONSUMPTION_RECORDS);
		intentf.addAction(Events.ACTION_REQUEST_GET_MY_PRIVILEGE_STATE);
		intentf.addAction(Events.ACTION_REQUEST_VIP_PACKAGE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_BUY_VIP_PACKAGE);
		intentf.addAction(Events.ACTION_REQUEST_KICKOUT_PACKAGE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_BUY_KICKPACKAGE_PACKAGE);
		intentf.addAction(Events.ACTION_REQUEST_ADVERTISE_PACKAGE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_BUY_ADVERTISE_PACKAGE);
		intentf.addAction(Events.ACTION_REQUEST_GET_POPULAR_USERS_LIST);

		intentf.addAction(Events.ACTION_REQUEST_SUBSCRIPTION_PACKAGE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_BUY_SUBSCRIPTION_PACKAGE);
		intentf.addAction(Events.ACTION_REQUEST_RECOMMEND_SUBSCRIBE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_SUBSCRIBE_USER);
		intentf.addAction(Events.ACTION_REQUEST_UNSUBSCRIBE_USER);

		intentf.addAction(Events.ACTION_REQUEST_MY_GIFT_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_CURRENT_GIFT_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
		intentf.addAction(Events.ACTION_REQUEST_BUY_GIFT_TO_PACKAGE);
		intentf.addAction(Events.ACTION_REQUEST_CHECK_GIFTS_EXCHANGE_RATE);
		intentf.addAction(Events.ACTION_REQUEST_USE_GIFTS);
		intentf.addAction(Events.ACTION_REQUEST_GIFT_EXCHANGE_FOR_GOLD);
		intentf.addAction(Events.ACTION_REQUEST_GIFT_EXCHANGE_FOR_OBJECT);
		intentf.addAction(Events.ACTION_REQUEST_DOWNLOAD_GIFT_PICTURE);

		intentf.addAction(Events.ACTION_REQUEST_UPLOAD_ICON_TO_MDEIA_SERVER);
		intentf.addAction(Events.ACTION_REQUEST_DELET_ICON_FROM_MEDIA_SERVER);
		intentf.addAction(Events.ACTION_REQUEST_DOWNLOAD_ICON_FROM_MEDIA_SERVER);

		intentf.addAction(Events.ACTION_REQUEST_SET_PRIVACY_STATUS);
		intentf.addAction(Events.ACTION_REQUEST_GET_PRIVACY_STATUS);
		intentf.addAction(Events.ACTION_REQUEST_GET_PRIVILEGE_STATUS);

		intentf.addAction(Events.ACTION_REQUEST_REPORT_USER);
		intentf.addAction(Events.ACTION_REQUEST_PRAISE_USER);
		intentf.addAction(Events.ACTION_REQUEST_GET_USER_PRAISE_LIST);

		intentf.addAction(Events.ACTION_REQUEST_LOTTERY_DRAW);

		intentf.addAction(Events.NOTIFY_SERVICE_DIALOG_DISMISS);
		intentf.addAction(Events.NOTIFY_SERVICE_NEED_SHOW_ALERT_DIALOG);
		intentf.addAction(Events.ACTION_REQUEST_COMMIT_INTRODUCTOR);
		intentf.addAction(Events.ACTION_REQUEST_CHECK_VERSION_UPDATE);
		intentf.addAction(Events.ACTION_REQUEST_GET_WEIBO_REWARD);

		intentf.addAction(Events.NOTIFY_SERVICE_CHATMAIN_INIT_COMPLETE);

		intentf.addAction(Events.ACTION_REQUEST_GET_MY_FAVORITE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_ADD_USER_TO_MY_FAVORITE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_DELETE_USER_FROM_MY_FAVORITE_LIST);

		intentf.addAction(Events.ACTION_REQUEST_SEARCH_USER);

		intentf.addAction(Events.ACTION_REQUEST_USER_GIFT_LIST);
		intentf.addAction(Events.ACTION_REQUEST_CLEAR_MY_SNAPPSHOT);

		intentf.addAction(Events.ACTION_REQUEST_GET_USER_INTEREST_LIST);
		intentf.addAction(Events.ACTION_REQUEST_CHANGE_USER_STATE);

		intentf.addAction(Events.ACTION_REQUEST_SEND_OFFLINE_MESSAGE);

		intentf.addAction(Events.ACTION_REQUEST_THIRD_PART_LOGIN);

		intentf.addAction(Events.ACTION_REQUEST_GET_TO_ME_FAVORITE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_DELETE_TO_ME_FAVORITE);

		intentf.addAction(Events.ACTION_REQUEST_SET_VOICE_FILE_SCORE);
		intentf.addAction(Events.ACTION_REQUEST_SAVE_VOICE_FILE);
		intentf.addAction(Events.ACTION_REQUEST_DELETE_VOICE_FILE);
		intentf.addAction(Events.ACTION_REQUEST_DOWNLOAD_VOICE_FILE);
		intentf.addAction(Events.ACTION_REQUEST_ADD_USER_BLACK_LIST);
		intentf.addAction(Events.ACTION_REQUEST_DEL_USER_BLACK_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_USER_BLACK_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_RECOMMEND_DATE_USER_LIST);
		intentf.addAction(Events.ACTION_REQUEST_MY_POINTS);
		intentf.addAction(Events.ACTION_REQUEST_TRANSFER_POINTS);
		intentf.addAction(Events.ACTION_REQUEST_MY_POINTS_HISTORY);
		intentf.addAction(Events.ACTION_REQUEST_CLEAR_MY_POINTS_HISTORY);
		intentf.addAction(Events.ACTION_REQUEST_GET_MUL_USER_INFO_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_JOB_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_COMMON_TIPS);
		intentf.addAction(Events.ACTION_REQUEST_GET_STRIKE_TIPS);
		intentf.addAction(Events.ACTION_REQUEST_ENTER_AVENTURE_ROOM);
		intentf.addAction(Events.ACTION_REQUEST_EXIT_AVENTURE_ROOM);
		intentf.addAction(Events.ACTION_REQUEST_GET_AVENTURE_USER);
		intentf.addAction(Events.ACTION_REQUEST_DELETE_DATE_RECORDS);
		intentf.addAction(Events.ACTION_REQUEST_DISCONNECT_FROM_SERVER);
		intentf.addAction(Events.ACTION_REQUEST_GET_RANKING_LIST);
		intentf.addAction(Events.ACTION_NOTIFY_SERVER_SHARE_RESULT);
		intentf.addAction(Events.ACTION_REQUEST_GET_USER_EXTRA_INFOMATION);
		intentf.addAction(Events.NOTIFY_UI_NEW_DATING_TASK_ARRIVED);
		intentf.addAction(Events.ACTION_REQUEST_CHECK_MY_APPOINMENTS);
		intentf.addAction(Events.ACTION_REQUEST_SHOW_SHARE_DIALOG);
		intentf.addAction(Events.NOTIFY_UI_LOGIN_SUCCESS);
		intentf.addAction(Events.NOTIFY_UI_GET_MY_ACTIVITY_RESULT);
		intentf.addAction(Events.NOTIFY_SERVER_INVITING_ACTIVITY_HIDED);

		intentf.addAction(Events.ACTION_REQUEST_GET_PROPS_MALL_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_CURRENT_BUY_PROPS_INFO);
		intentf.addAction(Events.ACTION_REQUEST_GET_MY_PROPS_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_PURCHASE_INFO_LIST);
		intentf.addAction(Events.ACTION_REQUEST_DELETE_PURCHASE_INFO);
		intentf.addAction(Events.ACTION_REQUEST_OPTIONAL_PRAISE);

		intentf.addAction(Events.ACTION_REQUEST_V_AUTHETICATION);
		intentf.addAction(Events.ACTION_REQUEST_CANCEL_V_AUTHETICATION);

		intentf.addAction(Events.ACTION_REQUEST_GET_RECEIVE_GIFT_DETAIL_INFO);
		intentf.addAction(Events.ACTION_REQUEST_V_AUTHETICATION_STATE);

		intentf.addAction(Events.ACTION_REQUEST_DELETE_PRAISE);

		intentf.addAction(Events.ACTION_REQUEST_SYSTEM_RECEIVE_AWARDS);

		intentf.addAction(Events.ACTION_PLAZA_PUBLISH);
		intentf.addAction(Events.ACTION_REQUEST_EFFECTIVE_PROP);
		intentf.addAction(Events.NOTIFY_SERVICE_APK_DOWNLOAD_COMPLETED);

		intentf.addAction(Events.ACTION_REQUEST_GET_MY_HYRANGEA_BALL_LIST);
		intentf.addAction(Events.ACTION_REQUEST_QUERY_HYDRANGEA_BALL);
		intentf.addAction(Events.ACTION_REQUEST_THROW_HYDRANGEA_BALL);
		intentf.addAction(Events.ACTION_REQUEST_PICK_UP_HYDRANGEA_BALL);
		intentf.addAction(Events.ACTION_REQUEST_RESPONSE_HYDRANGEA_BALL);
		intentf.addAction(Events.ACTION_REQUEST_DELETE_HYDRANGEA_BALL);
		intentf.addAction(Events.ACTION_REQUEST_SEND_HYDRANGEA_BALL_MSG);

		// 头衔，师徒结果等操作的广播
		intentf.addAction(Events.ACTION_NOTIFY_SET_TITLES_RESULT);
		intentf.addAction(Events.ACTION_REQEUST_SEND_TIME_GIFT);
		intentf.addAction(Events.ACTION_REQEUST_MASTER_AND_APPRENTICE_STATUS);
		intentf.addAction(Events.ACTION_REQEUST_THE_APPRENTICE_BEG_LIST);
		intentf.addAction(Events.ACTION_REQEUST_APPRENTICE_TO_GRADUATE);
		intentf.addAction(Events.ACTION_REQEUST_MY_MASTER_INFORMATION);
		intentf.addAction(Events.ACTION_REQEUST_MY_APPRENTICE_LIST);
		intentf.addAction(Events.ACTION_REQEUST_MY_APPRENTICE_INFORMATION);
		intentf.addAction(Events.ACTION_REQEUST_HANDLE_THE_APPRENTICE_BEG);
		intentf.addAction(Events.ACTION_REQEUST_FIRE_APPRENTICE);
		intentf.addAction(Events.ACTION_REQEUST_FIRE_MASTER);
		intentf.addAction(Events.ACTION_REQUEST_GOLDEGG);
		intentf.addAction(Events.ACTION_PLAZA_MAGICS_ANIMATION_END);
		intentf.addAction(Events.ACTION_REQUEST_SEND_TIMEOUT);
		intentf.addAction(Events.ACTION_NOTIFY_GIFT_TIMER_OVER);
		intentf.addAction(Events.ACTION_REQUEST_HIT_RED_PACKAGE);
		intentf.addAction(Events.ACTION_REQUEST_SET_NOTE_NAME);

		// 勋章墙
		intentf.addAction(Events.ACTION_REQUEST_GET_MEDAL_LIST);
		intentf.addAction(Events.ACTION_REQUEST_ACTIVE_MEDAL);
		intentf.addAction(Events.ACTION_REQUEST_GET_HALL_OF_FAME_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_USER_OF_FAME);
		intentf.addAction(Events.ACTION_REQUEST_GET_HALL_OF_FAME_FOR_GROUP_LIST);
		intentf.addAction(Events.ACTIONI_REQUEST_GET_MEACH_LIFE);
		intentf.addAction(Events.ACTIONI_REQUEST_USER_APPRENTICE_LIST);
		intentf.addAction(Events.ACTIONI_REQUEST_GLOBAL_POPULAR_LIST);
		intentf.addAction(Events.ACTIONI_REQUEST_GLOBAL_GMLOUR_LIST);

		// 组织相关
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_GETALL);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_CREATE);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_REQLIST);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_SPECIFIC_QUERY);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_EDIT);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_MEMBERS_LIST);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_COCHAIRMAN_APPOINT);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_COCHAIRMAN_RELIEVE);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_KICKOUT);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_DISSOLVE);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_JION);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_JION_AGREE);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_JION_REJECT);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_EXIT);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_PLAZA_PRICE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_PLAZA_LOGOUT);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_AWARD_CEREMONY);
		intentf.addAction(Events.ACTION_REQUEST_GET_LIMIT_GIFT_COUNT);
		intentf
				.addAction(Events.ACTION_REQUEST_ORGANIZATION_RECOMMEND_BACKGROUDS);
		intentf.addAction(Events.ACTION_REQUEST_FLOWERBALL_TRENDS_GET);
		intentf.addAction(Events.ACTION_REQUEST_FLOWERBALL_TRENDS_EXIT);
		intentf.addAction(Events.ACTION_REQUEST_FLOWERBALL_RANKING);

		intentf.addAction(Events.ACTION_REQUEST_FREE_LOVEBALL_COUNT);
		intentf.addAction(Events.ACTION_REQUEST_PICK_LOVEBALL);
		intentf.addAction(Events.ACTION_REQUEST_USE_HOLY_WATER);

		intentf.addAction(Events.ACTION_REQUEST_GET_NEW_DATING_PARTNER);

		intentf.addAction(Events.ACTION_REQUEST_CHAT_MAGIC_FACE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_CHAT_MAGIC_FACE_USE);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_SIGNED);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_HONORS);
		intentf
				.addAction(Events.ACTION_REQUEST_PLAZA_TRUEWORDS_RECOMMEND);

		intentf.addAction(Events.ACTION_REQUEST_BIND_SINA_WEIBO);
		intentf.addAction(Events.ACTION_REQUEST_UNBIND_SINA_WEIBO);
		intentf.addAction(Events.ACTION_REQUEST_SET_ADD_SPECIAL);
		intentf.addAction(Events.ACTION_REQUEST_SET_DEL_SPECIAL);

		intentf.addAction(Events.ACTION_REQUEST_DATING_SCENE);
		intentf.addAction(Events.ACTION_REQUEST_GET_DATING_SCENE);

		intentf.addAction(Events.ACTION_REQUEST_CHAT_FACE);

		intentf.addAction(Events.ACTION_SEEND_NEW_CHAT_FACE);

		intentf.addAction(Events.ACTION_REQUEST_BIND_EMAIL);
		intentf.addAction(Events.ACTION_REQUEST_INVITE_CODE);
		intentf.addAction(Events.ACTION_REQUEST_BIND_EMAIL_SEND_AGAIN);

		intentf.addAction(Events.ACTION_REQUEST_MYSELF_LOCATION);
		intentf.addAction(Events.ACTION_REQUEST_SET_RANK_LOCATION);
		intentf.addAction(Events.ACTION_REQUEST_RANK_LIST);
		intentf.addAction(Events.ACTION_REQUEST_ZONE_TOTAL_RANK_LIST);

		intentf.addAction(Events.ACTION_REQUEST_LOCATION_ALL);
		intentf.addAction(Events.ACTION_REQUEST_CITY_LOCATION);
		// UPPAY
		intentf.addAction(Events.ACTION_REQUEST_UPPAY_UPLOAD_RECHARGE_INFO);

		// invite code
		intentf.addAction(Events.ACTION_REQUEST_CHECK_CODE_REGISTER_INFO);

		intentf.addAction(Events.ACTION_REQUEST_NEARBY_USERS);
		intentf.addAction(Events.ACTION_REQUEST_LOCK_LOVE_BALL);

		// lucky heart
		intentf.addAction(Events.ACTION_REQUEST_LUCK_HEART_PRICE);

		intentf.addAction(Events.ACTION_REQUEST_BUY_LUCK_HEART);
		intentf.addAction(Events.ACTION_REQUEST_LOTTERYING);
		intentf.addAction(Events.ACTION_REQUEST_ACTIVITY_VOTE);
		intentf.addAction(Events.ACTION_REQUEST_GET_NEW_MY_FAVORITE_LIST);

		intentf.addAction(Events.ACTION_REQUEST_PLAZA_SEND_FLOWER);
		intentf.addAction(Events.ACTION_REQUEST_GET_PLAZA_SENDER_LIST_INFO);

		intentf
				.addAction(Events.ACTION_REQUEST_GET_PERSON_RECOMMEND_BACKGROUND);
		intentf
				.addAction(Events.ACTION_REQUEST_BUY_PERSON_RECOMMEND_BACKGROUND);

		intentf.addAction(Events.ACTION_REQUEST_GET_MY_INTICATE_FRIENDS_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_CAN_WITH_ME_SWRON_PERSON);
		intentf.addAction(Events.ACTION_REQUEST_GET_WITH_MY_FRIEND_SWORN);
		intentf.addAction(Events.ACTION_REQUEST_GET_USER_PHOTO_LIST);

		intentf.addAction(Events.ACTION_REQUEST_GET_SWORN_CANCEL_REQUEST);

		intentf.addAction(Events.ACTION_REQUEST_SWORN_DETAILS);
		intentf.addAction(Events.ACTION_REQUEST_GET_AGREE_SWORN_INVITE);

		intentf.addAction(Events.ACTION_REQUEST_GET_EXITS_SWORN);
		intentf.addAction(Events.ACTION_REQUEST_GET_JINLANPU);

		intentf.addAction(Events.ACTION_REQUEST_SET_OR_MODIFY_SWORN_NAME);
		intentf.addAction(Events.ACTION_REQUEST_SET_SWORN_RANK);
		intentf.addAction(Events.ACTION_REQUEST_GET_SWORN_STYLE);

		intentf.addAction(Events.ACTION_REQUEST_GET_SWORN_COMPLETE);
		intentf.addAction(Events.ACTION_REQUEST_SWORN_BROKEN);
		intentf.addAction(Events.ACTION_REQUEST_SWORN_RED_PACKET);
		intentf.addAction(Events.ACTION_REQUEST_ADD_SWORN_MEMBER);

		intentf.addAction(Events.ACTION_REQUEST_GET_SWORN_CONDITION);
		intentf.addAction(Events.ACTION_REQUEST_UPLOAD_MY_PHOTOS);

		intentf.addAction(Events.ACTION_REQUEST_GET_ORGNIZATION_VIP);

		intentf.addAction(Events.ACTION_REQUEST_PUBLISH_ORGANIZATION_NOTICE);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_PLAZA_SHUTUP);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_BLACK_LIST);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_FUNDS_LIST);

		intentf.addAction(Events.ACTION_REQUEST_ADD_ORGANIZATION_BLACK_LIST);
		intentf.addAction(Events.ACTION_REQUEST_REMOVE_ORGANIZATION_BLACK_LIST);

		intentf.addAction(Events.ACTION_REQUEST_SET_MY_BIRTHDAY);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_MARRIAGE);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_NICK);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_JOB);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_SIGNATURE);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_INTERST);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_BACKGROUND);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_REGION);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_HEIGHT);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_WEIGHT);

		intentf.addAction(Events.ACTION_REQUEST_TO_CHOOICE_CARD);
		intentf.addAction(Events.ACTION_REQUEST_TO_JOIN_CHOOICE_CARD);
		intentf.addAction(Events.ACTION_REQUEST_TO_EXIT_CHOOICE_CARD);
		intentf
				.addAction(Events.ACTION_REQUEST_TO_CHECK_PLAZA_ANIMATION_STATE);

		intentf.addAction(Events.NOTIFY_UI_PLAZA_AUDIO_START_PLAY);
		intentf.addAction(Events.NOTIFY_UI_PLAZA_AUDIO_STOP_PLAY);

		intentf.addAction(Events.NOTIFY_UI_CHAT_MAIN_START_MUSIC_PLAY);
		intentf.addAction(Events.NOTIFY_UI_CHAT_MAIN_STOP_MUSIC_PLAY);

		intentf.addAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_WEI_WANG_RANK);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_ACTIVE_RANK);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_HOT_RANK);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_ALL_RANK);

		intentf.addAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_TOUTIAO_THEMES);

		intentf.addAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_REQUEST_TOUTIAO);

		intentf.addAction(Events.ACTION_REQUEST_PRAISE_PLAZA_VOICE);

		intentf.addAction(Events.ACTION_REQUEST_INCREAM_PLAY_PLAZA_VOICE);

		intentf.addAction(Events.ACTION_REQUEST_CUSTOM_GIFT_LIST);

		intentf.addAction(Events.ACTION_REQUEST_CUSTOM_GIFT_DETAIL);
		intentf.addAction(Events.ACTION_REQUEST_CUSTOM_GIFT_BACKGROUND_ID);

		intentf.addAction(Events.ACTION_REQUEST_PHOTOS_NOT_CAN_WRITE_AND_DELETE_CACHE);

		intentf.addAction(Events.ACTION_REQUEST_EDIT_PERSON_INTRO);

		intentf.addAction(Events.ACTION_REQUEST_TASK_SHARE_TEXT);
		intentf.addAction(Events.ACTION_REQUEST_ROOM_SHARE_TEXT);

		intentf.addAction(Events.ACTION_REQUEST_PROTECT_PRICE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_USE_PROTECT);

		intentf.addAction(Events.ACTION_REQUEST_REMOVE_PROTECT);

		intentf.addAction(Events.ACTION_REQUEST_GET_PROTECT_INFO);
		intentf.addAction(Events.ACTION_REQUEST_GET_PROTECTOR_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_MY_PROTECT_USER_LIST);

		intentf.addAction(Events.ACTION_REQUEST_UPGRADE_PROTECT_LEVEL);

		intentf.addAction(Events.ACTION_REQUEST_LIKE_PEOPLE_OF_LOOK);
		
		intentf.addAction(Events.ACTION_REQUEST_NEW_PEOPLE);
		intentf.addAction(Events.ACTION_REQUEST_NEW_PEOPLE);
		intentf.addAction(Events.ACTION_REQUEST_MY_ATTENTION);
		intentf.addAction(Events.ACTION_REQUEST_SETTING_MY_ATTENTION);
		intentf.addAction(Events.ACTION_REQUEST_SINCERITY_STONE_USER_LIST);
		intentf.addAction(Events.ACTION_REQUEST_MARRY_PROPS_LIST);
		
		
		intentf.addAction(Events.ACTION_REQUEST_PROPOSE);
		intentf.addAction(Events.ACTION_REQUEST_PROPOSE_DETAIL);
		intentf.addAction(Events.ACTION_REQUEST_RESPONSE_PROPOSE);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_CER_INFO);
		intentf.addAction(Events.ACTION_REQUEST_INVITATION_INFO);
		intentf.addAction(Events.ACTION_REQUEST_BUY_INVITATION);
		intentf.addAction(Events.ACTION_REQUEST_SUBMIT_WEDDING_CER_INFO);
		intentf.addAction(Events.ACTION_REQUEST_INVITE_GUESTS);
		intentf.addAction(Events.ACTION_REQUEST_FAST_INVITE_DATA);
		intentf.addAction(Events.ACTION_REQUEST_LOOK_OVER_INVICATION);
		intentf.addAction(Events.ACTION_REQUEST_MARRY_INFO);
		intentf.addAction(Events.ACTION_REQUEST_LOVE_HOME_INFO);
		intentf.addAction(Events.ACTION_REQUEST_SEND_LOVE_MSG);
		intentf.addAction(Events.ACTION_REQUEST_DIVORCE);
		intentf.addAction(Events.ACTION_REQUEST_GIVE_MARRY_GIFT_TO_USER);
		intentf.addAction(Events.ACTION_REQUEST_JOIN_WEDDING);
		intentf.addAction(Events.ACTION_REQUEST_SEND_WEDDING_CHAT_MSG);
		intentf.addAction(Events.ACTION_REQUEST_EXIT_WEDDING);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_YES_I_DO);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_SEND_GIFT_FOR_HUSBAND_AND_WIFE);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_TAKE_RED_PACKET_AND_SUGAR);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_SEND_GIFT_FOR_GUEST);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_CHANGE_RING);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_HISTORY_MSG);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_GIFT_INFO);
		intentf.addAction(Events.ACTION_REQUEST_MARRY_STATUS);
		intentf.addAction(Events.ACTION_REQUEST_GET_INVICATION);
		intentf.addAction(Events.ACTION_REQUEST_MARRY_GIFT_LIST);
		intentf.addAction(Events.ACTION_REQUEST_RESPONSE_DIVORCE);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_MEILI);
		intentf.addAction(Events.ACTION_REQUEST_RESET_WEDDING_ACTION);
		intentf.addAction(Events.ACTION_REQUEST_CANCEL_RESPONSE_DIVORCE);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_GIFT_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GIFT_RANK);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_SUGAR_AND_RED_NUM);
		intentf.addAction(Events.ACTION_REQUEST_GET_VERIFICATION);
		intentf.addAction(Events.ACTION_REQUEST_CHECK_VERIFICATION);
		intentf.addAction(Events.ACTION_REQUEST_INVATE_USER_TO_ORGANIZATION);
		
		
		
		intentf.addAction(Events.ACTION_REQUEST_LOGIN_AWARD);
		intentf.addAction(Events.ACTION_REQUEST_JOIN_WEDDING_PAO_MA_DENG);
		intentf.addAction(Events.ACTION_REQUEST_SEND_WEDDING_CHAT_VOICE_MSG);
		
		intentf.addAction(Events.ACTION_REQUEST_GET_RECOMMEND_ORG);
		intentf.addAction(Events.ACTION_REQUEST_SEARCH_ORG);
		intentf.addAction(Events.ACTION_REQUEST_K_GET_RANK_DETAILS);
		intentf.addAction(Events.ACTION_REQUEST_K_GE_PERSONAL_DETAILS);

		intentf.addAction(Events.ACTION_REQUEST_SETTING_WEDDING_GREETING);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_GREETING_PRICE);

		intentf.addAction(Events.ACTION_REQUEST_INIT_SECRETARY);

		intentf.addAction(Events.ACTIONI_REQUEST_RANK_DATA);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_HOME_DATA);

		intentf.addAction(Events.ACTIONI_REQUEST_CHAT_SEND_FREE_FLOWER);

		intentf.addAction(Events.ACTION_REQUEST_TO_GET_VAUTH_LIST);
		
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_INTERESTED_LIST);

		intentf.addAction(Events.ACTION_REQUEST_TO_GET_HELP_VIDEO);
		
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_RECOMMEND_DATA);

		intentf.addAction(Events.ACTION_REQUEST_TO_GET_DUIMIAN_F1_DATA);
		
		// 豪车
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_SPEED_PASSION_LIST);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_LAST_WEEK_TOTAL_MILEAGE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_TO_UPGRADE_CAR);
		intentf.addAction(Events.ACTION_REQUEST_TO_SET_SUBSCRIBE_CAR_NOTICE);
		intentf.addAction(Events.ACTION_REQUEST_TO_SET_UNSUBSCRIBE_CAR_NOTICE);
		intentf.addAction(Events.ACTION_REQUEST_TO_USER_CAR_CHANGE_NOTICE);
		intentf.addAction(Events.ACTION_REQUEST_TO_SET_CAR_ADD_OIL);
		intentf.addAction(Events.ACTION_REQUEST_TO_SET_DEFAULT_SCENE);
		intentf.addAction(Events.ACTION_REQUEST_TO_BUY_SCENE);
		intentf.addAction(Events.ACTION_REQUEST_TO_USE_SKILL);
		
		intentf.addAction(Events.ACTION_REQUEST_TO_PRAISE_APP);
		intentf.addAction(Events.ACTION_REQUEST_ROBOT_CHAT);
		intentf.addAction("talrera_molove_cn_notify_ui_upload_avatar_success");
		
		intentf.addAction(Events.ACTION_REQUEST_TO_CLOSEACCOUNT);
		
		// 发现
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_FAXIAN_LOOK_DATA);
		
		intentf.addAction(Events.NOTIFY_UI_SHAKE_ENTER_CHAT);
		intentf.addAction(Events.NOTIFY_UI_EXIT_CHATBAR);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_CHATBAR_LIST);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_CHATBAR_MSG_LIST);
		intentf.addAction(Events.ACTION_REQUEST_TO_SEND_CHATBAR_MSG);
		intentf.addAction(Events.ACTION_REQUEST_TO_MODIFY_CHATBAR_INFO);
		intentf.addAction(Events.ACTION_REQUEST_TO_CLICK_ENTER_CHATBAR);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_CHATBAR_ENTER_USER_LIST);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_SHARE_MSG);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_CHATBAR_AD_INFO);
		intentf.addAction(Events.ACTION_REQUEST_TO_REPORT_CHATBAR);
		
		intentf.addAction(Events.ACTION_REQUEST_TO_USE_INTERACT_SKILL);
		intentf.addAction(Events.ACTION_REQUEST_TO_KICKOUT);
		
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_FREE_HONGBAO_TIME);
		intentf.addAction(Events.ACTION_REQUEST_MY_VCARD_INFO);
		
		intentf.addAction("go_to_mywallet");
		intentf.addAction("go_to_newfriendinfo");
		intentf.addAction("go_to_newtaskhome_activity");
		
		registerReceiver(mainActionReceiver, intentf);
	}
}
