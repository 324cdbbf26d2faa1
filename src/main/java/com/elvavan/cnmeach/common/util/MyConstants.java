/*
 * Collects shared keys, messages and request codes as static fields of one class that holds no
 * logic. Most fields are plain lowercase keys, from one-time guide flags and saved-state names to
 * the CLASS_ labels listed under the page-tracking headings; a few are action-style strings, and a
 * group of ints serves as request codes. Fields without final can be reassigned at runtime by any
 * code, so their values are process-wide mutable state, while the final ones cannot change.
 * Nothing here reads or writes storage itself; the values mean something only to the code that
 * uses them.
 */
package com.elvavan.cnmeach.common.util;

public class MyConstants {

    /**
     * Being non-final, this key and every other field here without final can be reassigned at
     * runtime, and any code reading it later sees the new value.
     */
    public static String NEWUSER_ISSHOW_RECEIVE_GOLD_GIFT_DIALOG = "newuser_isshow_receive_gold_gift_dialog";// 新用户 是否收入口已显示 领取金币礼包
    public static String NEWUSER_ISSHOW_RECEIVE_SILVER_GIFT_DIALOG = "newuser_isshow_receive_silver_gift_dialog";// 新用户 是否收入口已显示 领取银币礼包
    public static String NEW_VOIP_PHONE_CHAT = "new_voip_phone_chat";// 音视频通话 引导对话框
    /**
     * Each hint is a user-facing sentence asking the user to turn on the named permission in
     * settings; PERMISSION_HINT_NEED_MESSAGE names storage and location together.
     */
    public static String PERMISSION_HINT_CAMERA = "请到设置里开启相机权限，才能够更好的使用功能哦";
    public static String PERMISSION_HINT_MICROPHONE = "请到设置里开启麦克风权限，才能够更好的使用功能哦";
    public static String PERMISSION_HINT_STORAGE = "请到设置里开启存储权限，才能够更好的使用功能哦";
    public static String PERMISSION_HINT_LOCATION = "请到设置里开启定位权限，才能够更好的使用功能哦";
    public static String PERMISSION_HINT_READ_PHONE_STATE = "请到设置里开启获取手机状态权限，才能够更好的使用功能哦";
    public static String PERMISSION_HINT_NEED_MESSAGE = "请到设置里开启存储，定位相关权限，才能够更好的使用功能哦";
    /**
     * The seven result codes take every value from 1000 to 1006 once, so a result can be matched
     * to exactly one field; a new code placed in this range would collide with an existing one.
     */
    public static int PERMISSION_NEED_ALL_RESULT_CODE = 1006;// 子类需要有所有权限

    public static int PERMISSION_FINE_LOCATION_RESULT_CODE = 1005;
    /**
     * The group codes run in declaration order from 1000 for storage to 1004 for phone state, with
     * fine location at 1005 just after them and the all-permissions code at 1006.
     */
    public static int PERMISSION_GROUP_STORAGE_RESULT_CODE = 1000;
    public static int PERMISSION_GROUP_CAMERA_RESULT_CODE = 1001;
    public static int PERMISSION_GROUP_MICROPHONE_RESULT_CODE = 1002;
    public static int PERMISSION_GROUP_LOCATION_RESULT_CODE = 1003;
    public static int PERMISSION_GROUP_READ_PHONE_STATE_RESULT_CODE = 1004;

    /**
     * Final, unlike every other first-use key from here down to FIRST_REGISTER_MIMI_TIP, so it
     * alone in that block cannot be reassigned.
     */
    public static final String FIRST_ENTER_WEDDING = "first_enter_wedding_scene";//第一次进入婚恋

    /**
     * The first-use keys all hold distinct values, so each guide flag has its own name and setting
     * one cannot mark another as seen.
     */
    public static String NEW_FIRST_USE_SHOW_GUIDE = "new_first_use_show_guide";// 第一次使用 是否显示引导页

    public static String FIRST_CLICK_PHONE_SETTING = "register_phone_setting";// 第一次使用设置

    public static String FIRST_INTO_PLAY_MEACH = "first_into_play_meach";//第一次进入玩

    public static String FIRST_INTO_BUY_PROPS = "first_into_buy_props";// 第一次进入购买道具赠送页

    public static String FIRST_REGISTER_USER_SETTING_FORGIFT_TIP = "register_uer_setting_forgift_tip";// 第一次设置接收礼物提示

    public static String FIRST_REGISTER_USER_RECEIVE_GIFT_SETTING_TIP = "register_uer_receive_gift_setting_tip";// 第一次跳转个人信息-礼物引导

    public static String FIRST_REGISTER_USER_BANGHUI_TIP = "register_uer_banghui_tip";// 第一次注册 进入机构 引导

    public static String FIRST_REGISTER_USER_YUEBA_TIP = "register_uer_yueba_tip";// 第一次注册 进入约吧 引导

    public static String FIRST_REGISTER_USER_WAWAJI_TIP = "register_uer_wawaji_tip";// 第一次注册 进入娃娃机 引导

    public static String FIRST_REGISTER_USER_KTV_TIP = "register_uer_ktv_tip";// 第一次注册 进入ktv 引导

    public static String FIRST_REGISTER_USER_VOICE_LIVE_TIP = "register_uer_voice_live_tip";// 第一次注册 进入voice_live 引导

    public static String FIRST_REGISTER_USER_DUIMIAN_LIVE_TIP = "register_uer_duimian_live_tip";// 第一次注册 进入duimian_live 引导

    public static String FIRST_REGISTER_USER_HEART_CHANNEL_TIP = "register_uer_heart_channel_tip";// 第一次注册 进入heart_channel 引导

    public static String FIRST_REGISTER_MIMI_TIP = "register_mimi_tip";

    /**
     * The SAVE_ keys in this run are all non-final strings whose values repeat the field name in
     * lowercase, so a stored entry is easy to match back to its field.
     */
    public static String SAVE_TLS_PORT = "save_tls_port";
    public static String SAVE_GROUP_CHAT_MSG_SETTING_STATE = "save_group_chat_msg_setting_state";
    public static String SAVE_CALL_PHONE_SWITCH_STATE = "save_call_phone_switch_state";
    public static String SAVE_IS_SHOW_PERMISSION_TIP_STATE = "save_is_show_permission_tip_state";
    public static String SAVE_RESTART_STATE = "save_restart_state";
    public static String SAVE_MYPET_INFO = "save_mypet_info";
    public static String SAVE_IS_SHOW_T = "save_is_show_t";
    public static String SAVE_IS_SHOW_imei_t = "save_is_show_imei_t";
    public static String SAVE_IS_SHOWYINSI = "save_is_showyinsi";
    /**
     * Each ID field has a matching KEY field, and all four are non-final, so they can be replaced
     * at runtime.
     */
    public static String MZ_APP_ID = "YOUR_MEIZU_APP_ID";
    public static String MZ_APP_KEY = "YOUR_MEIZU_APP_KEY";

    public static String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    /**
     * IMEI and WifiMac are the only fields here that start empty, and being static and non-final
     * they act as process-wide slots that other code can fill and read.
     */
    public static String IMEI = "";

    public static String WifiMac = "";

    public static String SAVE_IS_HAVE_NEW_PROPS_STATE = "save_is_have_new_paops_state";

    public static String APP_SPLASH_AD_DATA = "app_splash_ad_data";

    /**
     * These four final values are host-name fragments rather than full addresses: they carry no
     * scheme or path, so on their own they cannot be opened as links and only make sense as parts
     * to compare against.
     */
    public static final String OPPO_DOWNLOADURL = "oppo.com";
    public static final String VIVO_DOWNLOADURL = "apk.vivo.com";
    public static final String HUAWEI_DOWNLOADURL = "huaweidevice.com";
    public static final String MUBAO_DOWNLOADURL = "apk.360.cn";

    public static final String ELE_AL00 = "ELE-AL00";
    public static final String THROW_BALL_NEW_UNREAD_NUM = "throw_ball_new_read_num";
    public static final String SAVE_NEW_FIND_2_INFO_DATA = "save_new_find_2_info_data";
    public static final String THROW_BALL_NEW_RECEIVE_NUM = "throw_ball_new_receive_num";
    /**
     * Both action strings begin with the same text as MYPACKAGE followed by a dot, as do
     * CLICK_CUTEPET_ACTION, FRIEND_FRAGMENT_MENU_ACTION, NOTIFY_UI_NEWLIGHTHONOR and
     * NEW_BALL_ACTION; keeping that prefix scopes the names to this app.
     */
    public static final String MSG_FRAGMENT_NOCHAT_ACTION = "com.elvavan.cnmeach.MSG_FRAGMENT_NOCHAT_ACTION";
    public static final String MSG_FRAGMENT_SHAKE_ACTION = "com.elvavan.cnmeach.MSG_FRAGMENT_SHAKE_ACTION";


    public static final String ISCLICKGAME = "isclickgame";
    public static final String MIYOU_MY_AVATAR = "miyou_my_avatar";
    public static final String MIYOU_MY_NICK = "miyou_my_nick";
    public static final String MIYOU_OVER_TIME = "miyou_over_time";
    // 宠物
    public static final String CLICK_CUTEPET_ACTION = "com.elvavan.cnmeach.CLICK_CUTEPET_ACTION";
    public static final String FRIEND_FRAGMENT_MENU_ACTION = "com.elvavan.cnmeach.FRIEND_FRAGMENT_MENU_ACTION";
    //我的包名
    public static final String MYPACKAGE = "com.elvavan.cnmeach";
    public static final String NOTIFY_UI_NEWLIGHTHONOR = "com.elvavan.cnmeach.NOTIFY_UI_NEWLIGHTHONOR";//通知新点亮的徽章更新ui
    public static final String ACTIVE = "active";
    public static final String PROPS_MALL_BANNER_DATA = "props_mall_banner_data";
    //广播设置功能参数
    public static final String NEW_BALL_ACTION = "com.elvavan.cnmeach.NEW_BALL_ACTION";

    //第一次显示apt
    public static String SAVE_APPICON_HAVE_TIME = "save_appicon_have_time";//第一次显示apt有apt的时候

    //第一次显示apt
    public static String SAVE_APPICON_NO_TIME = "save_appicon_no_time";//第一次显示apt没apt的时候

    /**
     * Final key, unlike the counter and praise keys that follow it, which are all non-final.
     */
    public static final String PUSH_TOKEN = "push_token";

    public static String NEW_VISIT_MSG_NEW_COUNT_NUM = "new_visit_msg_new_count_num";//新访客的数量
    public static String APPRENTICEBEG_NEW_COUNT_NUM = "apprenticebeg_new_count_num";//收徒宣言新消息数量

    public static String APP_PRAISE_LATER_CLICK = "app_praise_later_click";//点击了 稍后再说 来评价
    public static String APP_PRAISE_LATER_TIME = "app_praise_later_time";//再说 保存当前的时间

    //首页跳转到分类界面
    public static final String CAR_QICHE = "CAR_QICHE";//汽车
    public static final String CAR_DANCHE = "CAR_DANCHE";//单车
    public static final String CAR_SHENGDAN_XUEQIAO = "CAR_SHENGDAN_XUEQIAO";//圣诞雪橇
    public static final String CAR_LANGMAN_XUEQIAO = "CAR_LANGMAN_XUEQIAO";//浪漫雪橇
    public static final String CAR_PAOCHE = "CAR_PAOCHE";//跑车
    public static final String DOUBLECAR_PAOCHE = "DOUBLECAR_PAOCHE";//双人跑车

    //Plaza 页面 标签 分类 统计
    public static final String CLASS_MEET = "class_meet";//附近 相遇
    public static final String CLASS_MESSAGE = "class_message";//消息
    public static final String CLASS_MY = "class_my";//个人中心
    public static final String CLASS_NEAR = "class_near";//雷达与 沙漏
    public static final String CLASS_SEX_CHOOICE = "class_sex_chooice";//交友标签 性别选择
    public static final String CLASS_FIND_HEART_CHANNEL = "class_heart_channel";//发现页 加入 心动房间
    public static final String CLASS_DUIMIAN_LIVE = "class_duimian_live";//发现页 对面直播
    public static final String CLASS_FIND = "class_find";//发现页
    public static final String CLASS_SHOUYE_AD = "class_shouye_ad";//首页广告
    public static final String CLASS_GAME = "class_game";//首页分类 乐元素
    public static final String CLASS_CAR = "class_car";//首页分类 道具
    public static final String CLASS_BALL = "class_ball";//首页分类 扔球
    public static final String CLASS_ROOM = "class_room";//首页分类 房间
    public static final String CLASS_RANKING = "class_ranking";//排行榜
    public static final String CLASS_DUIMIAN = "class_duimian";//筛选 对面
    public static final String CLASS_ACTCENTER = "class_actcenter";//筛选 活动中心
    public static final String CLASS_ORG = "class_org";//筛选 机构
    public static final String CLASS_PLAZA_TAB_TOP = "class_plaza_tab_top";//Plaza 页面 标签 分类置顶
    public static final String CLASS_ORG_TAB_TOP = "class_org_tab_top";//Plaza 页面 机构 点击 切换机构分类筛选置顶
    public static final String CLASS_SWORN = "class_sworn";//筛选 恩爱
    public static final String CLASS_PERSONAL_INFO = "class_personal_info";//我的 查看个人资料
    public static final String CLASS_PERSONAL_RELATIONS = "class_personal_relations";//我的 朋友
    public static final String CLASS_PERSONAL_FANS = "class_personal_fans";//我的 粉丝
    public static final String CLASS_PERSONAL_HONORS = "class_personal_honors";//我的 徽章
    public static final String CLASS_PERSONAL_DRESSUP = "class_personal_dressup";//装扮
    public static final String CLASS_PERSONAL_ALBUMS = "class_personal_albums";//相册
    public static final String CLASS_PERSONAL_GIFT = "class_personal_gift";//礼物
    public static final String CLASS_PERSONAL_PROPS = "class_personal_props";//道具
    public static final String CLASS_PERSONAL_MALL = "class_personal_mall";//商城
    public static final String CLASS_PERSONAL_TASK = "class_personal_task";//任务
    public static final String CLASS_PERSONAL_SET = "class_personal_set";//设置
    public static final String CLASS_PERSONAL_AUTH = "class_personal_auth";//我的 认证
    public static final String CLASS_PERSONAL_CLUB = "class_personal_club";//我的 游戏公会

    public static final String CLASS_NEW_USER_GIFT = "class_new_user_gift";//新人大礼包

    public static final String CLASS_RECHARGE_AWARD = "class_recharge_award";//充值奖励

    //首页跳转三级界面统计
    public static final String CLASS_LEYUAN_DRAWPIC = "leyuan_drawpic";//乐元素 你画我猜  (登陆页 和 首页)
    public static final String CLASS_LEYUAN_GUESSSONG = "leyuan_guesssong";// 乐元素 听歌识曲  (登陆页 和 首页)
    public static final String CLASS_LEYUAN_TRUEWORD = "leyuan_trueword";// 乐元素 你说我猜 (登陆页 和 首页)
    public static final String CLASS_LEYUAN_INTERFACE = "leyuan_interface";//乐元素 更简抽签  (登陆页 和 首页)
    public static final String CLASS_LEYUAN_ADVENTURE = "leyuan_adventure";

    public static final String CLASS_FAME_HALL = "class_fame_hall";//名人馆
    public static final String CLASS_HONORS_HALL = "class_honors_hall";//徽章馆
    public static final String CLASS_ARRIAGE_HALL = "class_arriage_hall";//婚恋大厅
    public static final String CLASS_PLAZA = "class_plaza";//广场

    /**
     * The CLASS_HOME_ values all start with class_home_; most equal the lowercase field name,
     * while CLASS_HOME_MARSTER holds class_home_master, so search by value when tracing its use.
     */
    public static final String CLASS_HOME_MORE = "class_home_more";//同城相遇 更多主播
    public static final String CLASS_HOME_MORE_INFO = "class_home_more_info";//同城相遇 更多主播 实人认证 好友 动态 动态
    public static final String CLASS_HOME_ALBUMS = "class_home_albums";//同城相遇 个人资料 点击相册
    public static final String CLASS_HOME_HONORS = "class_home_honors";//同城相遇 个人资料 点击徽章
    public static final String CLASS_HOME_FANS = "class_home_fans";//同城相遇 个人资料 点击粉丝
    public static final String CLASS_HOME_AIT = "class_home_ait";//同城相遇 个人资料 点击@
    public static final String CLASS_HOME_MARSTER = "class_home_master";//同城相遇 个人资料 点击去掌门留言
    public static final String CLASS_HOME_JUDGE = "class_home_judge";//同城相遇 个人资料 点击评价
    public static final String CLASS_HOME_GET_JUDGE = "class_home_get_judge";//同城相遇 个人资料 点击得到的评价
    public static final String CLASS_HOME_GIFT = "class_home_gift";//同城相遇 个人资料 点击收到的礼物
    public static final String CLASS_HOME_GIFT_MORE = "class_home_gift_more";//同城相遇 个人资料 点击收到的礼物 更多
    public static final String CLASS_HOME_GLAMOUR = "class_home_glamour";//同城相遇 个人资料 点击直播魅力值
    public static final String CLASS_HOME_FOLLOW = "class_home_follow";//同城相遇 个人资料 点击动态发布图片
    public static final String CLASS_HOME_AUTH = "class_home_auth";//同城相遇 个人资料 点击开启页面
    public static final String CLASS_HOME_SENDGIFT = "class_home_sendgift";//同城相遇 个人资料 点击购买赠送
    public static final String CLASS_HOME_PROTECT = "class_home_protect";//同城相遇 个人资料 点击守护
    public static final String CLASS_HOME_TEACHER = "class_home_teacher";//同城相遇 个人资料 点击去老师留言
    public static final String CLASS_HOME_HEAD_FOLLOW = "class_home_head_follow";//同城相遇 个人资料 点击头像进入动态发布页面
    public static final String CLASS_HOME_SWORN = "class_home_sworn";//同城相遇 个人资料 点击有义义
    public static final String CLASS_HOME_MARRY = "class_home_marry";//同城相遇 个人资料 点击求婚
    public static final String CLASS_HOME_HOBBY = "class_home_hobby";//同城相遇 个人资料 点击送礼
    public static final String CLASS_HOME_NOTICE = "class_home_notice";//同城相遇 个人资料 点击公告

    /**
     * Fields with the mixed-case CLASS_dm_ prefix keep lowercase values that begin with class_dm_,
     * so their stored labels share that prefix.
     */
    public static final String CLASS_dm_shimen = "class_dm_shimen";//我直播间离开弹窗拜师
    public static final String CLASS_dm_kge = "class_dm_kge";//K歌
    public static final String CLASS_dm_miyou_xingbieshaixuan = "class_dm_miyou_xingbieshaixuan";//密友筛选

    /**
     * CLASS_WALLET sits among the dm fields but its value has no dm_ part, so it does not share
     * their label prefix.
     */
    public static final String CLASS_WALLET = "class_wallet";//我的 钱包
    public static final String CLASS_dm_sy_miyou = "class_dm_sy_miyou";//首页 密友 排序标签 点击
    public static final String CLASS_dm_miyou_songlikanzhuye = "class_dm_miyou_songlikanzhuye";// 密友送礼看资料页面
    public static final String CLASS_dm_miyou_fasonggongbushenfen = "class_dm_miyou_fasonggongbushenfen";// 密友 发送公布身份
    public static final String CLASS_dm_plaza_night_type = "class_dm_plaza_night_type";// 发现页分类
    public static final String CLASS_dm_gongbushenfenqipao = "class_dm_gongbushenfenqipao";// 密友公布身份气泡点击
    public static final String CLASS_dm_plaza_shaixuan = "class_dm_plaza_shaixuan";//发现页筛选点击
    public static final String CLASS_dm_org_shaixuan = "class_dm_org_shaixuan";//机构筛选点击
    public static final String CLASS_dm_org_game = "class_dm_org_game";//机构 游戏 点击
    public static final String CLASS_dm_shenmihaoyou = "class_dm_shenmihaoyou";// 通过密友公布身份点击
    public static final String CLASS_dm_voicelive = "class_dm_voicelive";// 声音直播点击
    public static final String CLASS_dm_plaza_prop = "class_dm_plaza_prop";// 发现页道具点击
    public static final String CLASS_dm_wawaji = "class_dm_wawaji";// 娃娃机点击
    public static final String CLASS_dm_yueba = "class_dm_yueba";// 约吧点击
    public static final String CLASS_dm_search = "class_dm_search";// 搜索点击
    /**
     * Any label added after this one should take a value no other CLASS_ field uses, or two pages
     * would report under the same name.
     */
    public static final String CLASS_dm_modify_remarks = "class_dm_modify_remarks";//修改备注
}
