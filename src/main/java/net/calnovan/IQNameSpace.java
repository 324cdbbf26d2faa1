/*
 * Gives Java names to fixed namespace strings, each a colon-separated path of segments, most of
 * them in the jabber: style of XMPP and the rest rooted at chatbar:, moblove:, iq: or
 * jabber:props:, so no single prefix covers them all. Every field is a public static final String
 * with a literal value, which makes it a compile-time constant that javac copies into each class
 * that reads it; after changing a value, those classes must be recompiled too. The class has no
 * methods and no mutable state. Several texts appear under more than one name, and many values are
 * string prefixes of others, so only whole-string comparison tells them apart.
 */
package net.calnovan;

/**
 * Not final and with the implicit public constructor, so it can be instantiated or extended, but
 * an instance holds nothing; every field is reached through the class name. Each field is a
 * constant expression, so each can label a case in a switch on a String. Equal literal texts are
 * the same interned String object, so == between two of these fields is true exactly when their
 * texts match.
 */
public class IQNameSpace {

	/**
	 * The first block mixes the roots jabber:iq:, jabber:moblove:, jabber:search: and chatbar:, so
	 * neighbouring constants need not share a prefix; read the value itself rather than inferring
	 * it from the name or its position.
	 */
	public static final String NS_LOTTERY_SUCCESS = "jabber:iq:eventaward:open";// 抽奖成功通知
	/**
	 * The showinfo values here, with NS_SHOW_DATING_HOME, NS_SHOW_DATING_RECOMMEND and
	 * NS_ADD_SHOW_ROSE further down, all share jabber:moblove:showinfo: and differ only in their
	 * last segments.
	 */
	public static final String NS_SHOW_DATING_THREE_RANK = "jabber:moblove:showinfo:rank";// 秀场排行榜推荐
	public static final String NS_SHOW_DATING_SEARCH = "jabber:moblove:showinfo:search";// 搜索秀场
	public static final String NS_CREATE_SHOW_ROOM = "jabber:moblove:showinfo:create";// 申请创建秀场
	/**
	 * Starts at chatbar: with no jabber: part, like the other chat-bar values. It is
	 * chatbar:share:msg, so it falls outside the chatbar:msg: family of NS_GET_CHATBAR_MSG_SEND,
	 * NS_CHATBAR_MSG_NEW and NS_GET_CHATBAR_MSG_LIST.
	 */
	public static final String NS_GET_SHARE_CHATBAR_MSG = "chatbar:share:msg";// 分享信息
	/**
	 * NS_SEARCH holds jabber:iq:search, which is a prefix of this value and of NS_ADVANCE_SEARCH.
	 * A startsWith test against NS_SEARCH would accept all three, for example
	 * jabber:iq:search:nearby, while equals separates them.
	 */
	public static final String NS_GET_NEARBY = "jabber:iq:search:nearby";// 附近的人
	/**
	 * The root is jabber:search, with no iq segment. REQUEST_POINT_RECOMMOND_SYSTEM_MSG and
	 * REQUEST_CHAT_TWOMIN_NOREPLY share it, and none of the three starts with jabber:iq:search.
	 */
	public static final String NS_GET_FAXIAN_LOOK = "jabber:search:users:online";// 发现页在线用户
	public static final String NS_GET_MIYOU_MINI_VCARD = "jabber:iq:miyou:minivcard";// 微聊秘友获取秘友小VCARD
	/**
	 * Grouped by name with the miyou entries around it, yet its value sits under
	 * jabber:iq:accusation rather than jabber:iq:miyou, so filtering values on the miyou segment
	 * skips it.
	 */
	public static final String NS_REQ_MIYOU_REPORT = "jabber:iq:accusation:charge";// 微聊秘友举报
	public static final String NS_REQ_MIYOU_GET_INFO = "jabber:iq:miyou:miyouinfo";// 微聊秘友获取秘友详情
	public static final String NS_REQ_MIYOU_KEEP = "jabber:iq:miyou:keep";// 微聊秘友收藏秘友
	public static final String NS_REQ_MIYOU_YAOYIYAO = "jabber:iq:miyou:yaoyiyao";// 微聊秘友摇一摇
	public static final String NS_REQ_NEW_FIND_GET_INFO = "jabber:iq:discover:home";// 发现新首页
	public static final String NS_GET_LOCATION_URL = "jabber:talrera:get:location";// 获取定位私信信息
	public static final String NS_SET_LOCATION_URL = "jabber:talrera:set:location";// 设置定位私信信息
	/**
	 * The invitation constants that follow share jabber:moblove:marriage:invitation: and differ
	 * only in the last segment, which is buy, request, datail, price or send as written. The value
	 * here, quickinv:list, sits under marriage but outside invitation.
	 */
	public static final String NS_GET_FAST_INVITE_DATA = "jabber:moblove:marriage:quickinv:list";// 获取婚恋闪速邀请活动数据
	public static final String NS_BUY_INVITATION = "jabber:moblove:marriage:invitation:buy";// 购买邀请函
	public static final String NS_GET_INVICATION = "jabber:moblove:marriage:invitation:request";// 获取邀请函列表
	public static final String NS_GET_LOOK_OVER_INVICATION = "jabber:moblove:marriage:invitation:datail"; // 查看邀请函详细内容
	public static final String NS_GET_INVITATION_INFO = "jabber:moblove:marriage:invitation:price";// 获取邀请函信息
	public static final String NS_SEND_INVITATION = "jabber:moblove:marriage:invitation:send";// 发送邀请函
	public static final String NS_GET_LOVE_HOME_INFO = "jabber:moblove:marriage:lovezone:dynamic:list";// 获取恩爱首页
	public static final String NS_REQ_LOVE_RING_LIST = "jabber:moblove:marriage:tujian:list";// 获取戒指图鉴列表
	// 爱的宣言
	public static final String NS_REQ_WEDDING_OATH = "jabber:moblove:marriage:swear";
	// 婚礼礼物
	public static final String NS_WEDDING_GIFT_LIST = "jabber:iq:marriage:gifts:list";
	/**
	 * This value and NS_WEDDING_GIFT_LIST sit under jabber:iq:marriage:gifts:. The other wedding
	 * gift constants below use jabber:moblove:wedding: or jabber:moblove:marriage:, so the
	 * WEDDING_GIFT part of a name does not imply one value root.
	 */
	public static final String NS_WEDDING_GIFT_RANK = "jabber:iq:marriage:gifts:rank";
	public static final String NS_WEDDING_GIFT_PROCESS = "jabber:moblove:wedding:effect:process";
	public static final String NS_WEDDING_RED_AND_SUGAR_NUM = "jabber:moblove:marriage:rain:freecount";
	public static final String NS_WEDDING_SEND_GIFT_FOR_GUEST = "jabber:moblove:wedding:sendgift";
	/**
	 * This value is a prefix of NS_WEDDING_RED_PADCKET_AND_SUGAR, which only appends :take. Only
	 * an exact comparison keeps the two apart.
	 */
	public static final String NS_WEDDING_SEND_GIFT_FOR_HUSBAND_AND_WIFE = "jabber:moblove:wedding:giftrain";
	public static final String NS_WEDDING_GIFT_INFO = "jabber:moblove:wedding:gift:price";
	public static final String NS_SET_LOVE_MSG = "jabber:moblove:marriage:lovezone:dynamic:send";// 恩爱宣言
	public static final String NS_REQ_OUR_MARRY_HOME_COVER = "jabber:moblove:marriage:cover";// 恩爱宣言背景
	/**
	 * jabber:moblove:marriage:lovezone is a prefix of NS_GET_LOVE_HOME_INFO, NS_SET_LOVE_MSG and
	 * NS_REQ_delete_marry_pillow_talk. Those three share lovezone:dynamic: and differ only in
	 * list, send or del.
	 */
	public static final String NS_GET_MARRY_INFO = "jabber:moblove:marriage:lovezone";// 获取结婚信息
	/**
	 * The name mixes upper and lower case, as do NS_REQ_group_home_page and a few others. Java
	 * identifiers are case-sensitive, so references must spell the name exactly as declared.
	 */
	public static final String NS_REQ_wedding_pictures = "jabber:moblove:marriage:photo";// 婚礼照片
	public static final String NS_MARRY_PROPS_LIST = "jabber:moblove:marriage:props:list";// 婚礼礼物列表
	/**
	 * These two and NS_WEDDING_GREET_PRICE share jabber:moblove:wedding:greet: and differ only in
	 * send, new or price.
	 */
	public static final String NS_MARRIAGE_HECI = "jabber:moblove:wedding:greet:send"; // 婚礼贺词
	public static final String NS_MARRIAGE_HECI_UPDATE = "jabber:moblove:wedding:greet:new"; // 婚礼新贺词
	/**
	 * Uses the userball segment, while most ball entries sit under jabber:moblove:ball:.
	 * NS_NEW_THROWBALL_NUM uses yet another segment, ballmsg, so a search on the ball: root misses
	 * both.
	 */
	public static final String NS_DELETE_THROWBALL = "jabber:moblove:userball:del";// 删除抛球
	public static final String NS_GET_BALL_POOL = "jabber:moblove:ball:ballpool:get";// 获取按球池球的信息
	public static final String NS_GET_THROW_AWAY_THROWBALL = "jabber:moblove:ball:throwball:kick";// 踢飞掉抛球
	public static final String NS_GET_BALL_RECORD_LIST = "jabber:moblove:ball:record";// 抛球记录列表
	/**
	 * Delete and add differ only in the del or add segment before :special. NS_GET_KEY_ATTENTION
	 * and NS_GET_KEY_ATTENTION_LIST share jabber:iq:moblove:favorites: but have no special suffix.
	 */
	public static final String NS_DEL_SPCIAL_FOUSE = "jabber:iq:moblove:favorites:del:special";// 删除特别关注
	public static final String NS_ADD_SPCIAL_FOUSE = "jabber:iq:moblove:favorites:add:special";// 添加特别关注
	public static final String NS_GET_KEY_ATTENTION = "jabber:iq:moblove:favorites:key:attention";// 重点关注
	public static final String NS_GET_KEY_ATTENTION_LIST = "jabber:iq:moblove:favorites:attention:request";// 获取关注列表
	public static final String NS_EDIT_PERSON_INTRO = "jabber:iq:moblove:individual:edit";// 修改个人简介
	public static final String NS_GET_APP_PRAISE = "jabber:iq:goodpraise:pop";// 获取好评
	public static final String NS_ADD_SHOW_ROSE = "jabber:moblove:showinfo:freeflower:add";// 免费扔鲜花
	public static final String NS_GET_RECOMMENDED_BACKGROUND = "jabber:iq:vcard:recommend:backgrounds";// 获取推荐背景
	public static final String NS_GET_RECOMMENDED_BACKGROUND_BUY = "jabber:iq:vcard:backgrounds:buy";// 获取购买推荐背景
	public static final String NS_HALL_OF_FAME_SPEC = "jabber:iq:moblove:hall:of:fame:spec";// 获得查看名人堂特权
	/**
	 * NS_HALL_OF_FAME's value is a prefix of this one, which only appends :level. A prefix test on
	 * the shorter value would also accept this one; NS_HALL_OF_FAME_SPEC branches at spec instead.
	 */
	public static final String NS_HALL_OF_FAME_LEVEL = "jabber:iq:moblove:hall:of:fame:list:level";// 获取名人堂分等级列表
	public static final String NS_HALL_OF_FAME = "jabber:iq:moblove:hall:of:fame:list";// 获取名人堂列表
	public static final String NS_TASK_SHARE_TEXT = "jabber:moblove:description:words";// 分享文字
	/**
	 * Some constants are named with REQUEST_, request_ or no prefix at all instead of NS_. The
	 * prefix of the Java name has no bearing on the root of the value it holds.
	 */
	public static final String REQUEST_POINT_RECOMMOND_SYSTEM_MSG = "jabber:search:point:recommend:systemmsg";// 系统消息推荐
	public static final String REQUEST_HOT_ORG = "jabber:iq:organizations:hot:org";// 获取热门部落排行
	public static final String NS_MY_HOT_LIST_INFO = "jabber:iq:moblove:ranking:mydata";// 获取我的榜单数据
	/**
	 * The ranking totals use jabber:iq:moblove:ranking: with glamour:total and popular:total.
	 * NS_MY_HOT_LIST_INFO and NS_GIFT_SENDERS_RANK share that root, while NS_GET_RANK_DATA uses
	 * the separate segment rankingnew.
	 */
	public static final String NS_GLOBAL_GLMOUR = "jabber:iq:moblove:ranking:glamour:total";// 魅力总榜
	public static final String NS_GLOBAL_POPULAR = "jabber:iq:moblove:ranking:popular:total";// 人气总榜
	public static final String NS_RESET_WEDDING_CD = "jabber:moblove:wedding:cd:reset";// 刷新婚礼倒计时
	public static final String NS_HORSE_MATCH_STATEIN = "jabber:moblove:horsematch:stakein";// 赛马押注
	public static final String NS_HORSE_MATCH_MY_RECORD = "jabber:moblove:horsematch:record";// 赛马记录
	/**
	 * The horsematch entries include a status value and its :sub and :unsub extensions. The status
	 * text itself is a prefix of both extensions, so exact comparison is needed to tell the notice
	 * from the subscription requests.
	 */
	public static final String NS_HORSE_MATCH_RANK = "jabber:moblove:horsematch:rank";// 赛马排名
	// 赛马实时状态通知(servlet->client)
	public static final String NS_HORSE_MATCH_STATUS_NOTIFY = "jabber:moblove:horsematch:status";
	// 订阅赛马状态
	public static final String NS_SUB_HORSE_MATCH_STATUS = "jabber:moblove:horsematch:status:sub";
	// 取消订阅赛马状态
	public static final String NS_UNSUB_HORSE_MATCH_STATUS = "jabber:moblove:horsematch:status:unsub";
	public static final String NS_WEDDING_VIP_COMMING = "jabber:moblove:wedding:vip:coming";// vip来了
	public static final String NS_GET_WEDDING_EFFECTS = "jabber:moblove:wedding:special:effect";// 获取婚礼特效
	public static final String NS_WEDDING_MEILI = "jabber:moblove:wedding:timeglamour";// 婚礼魅力值
	public static final String NS_GET_MARRIAGE_RANK_LIST = "jabber:moblove:wedding:rank";// 婚礼派对排行榜
	public static final String NS_GET_JOIN_WEDDING_PA_MA_DENG = "jabber:moblove:wedding:animsg:all";// 获取婚礼派对跑马灯信息
	/**
	 * Differs from NS_GET_JOIN_WEDDING_PA_MA_DENG only in the final push versus all; both extend
	 * jabber:moblove:wedding:animsg:.
	 */
	public static final String NS_GET_JOIN_WEDDING_PA_MA_DENG_SERIVER = "jabber:moblove:wedding:animsg:push";// 婚礼派对跑马灯服务端push
	public static final String NS_WEDDING_RED_PADCKET_AND_SUGAR = "jabber:moblove:wedding:giftrain:take";// 领取红包糖果
	public static final String NS_WEDDING_FINISH = "jabber:moblove:wedding:over";// 结束婚礼
	public static final String NS_WEDDING_HISTORY_MSG = "jabber:moblove:wedding:livemsg:list";// 获取婚礼聊天信息
	public static final String NS_SEND_WEDDING_CHAT_MSG = "jabber:moblove:wedding:livemsg:send";// m->s发送婚礼聊天信息
	/**
	 * jabber:moblove:wedding:livemsg is a prefix of the list and send values just above. For
	 * example, startsWith with this value returns true for jabber:moblove:wedding:livemsg:send, so
	 * only equals distinguishes the three.
	 */
	public static final String NS_SERVER_WEDDING_CHAT_MSG = "jabber:moblove:wedding:livemsg";// s->c婚礼聊天s->c
	public static final String NS_GET_JOIN_WEDDING = "jabber:moblove:wedding:join";// 参加婚礼
	public static final String NS_EXIT_WEDDING = "jabber:moblove:wedding:exit";// 退出婚礼
	public static final String NS_WEDDING_YES_I_DO = "jabber:moblove:wedding:confirm";// 婚礼确认
	/**
	 * The certificate info and submit values sit under jabber:moblove:marriage:wedding:, not under
	 * jabber:moblove:wedding: like the wedding-day entries around them.
	 */
	public static final String NS_GET_WEDDING_CER = "jabber:moblove:marriage:wedding:info";// 婚礼证信息获取
	public static final String NS_SUBMIT_WEDDING_CER = "jabber:moblove:marriage:wedding:submit";// 婚礼证书信息提交
	public static final String NS_WEDDING_LIST = "jabber:moblove:marriage:pairs";// 婚礼列表
	public static final String NS_GET_MARRIAGE_MEMORRY = "jabber:moblove:wedding:statc";// 婚礼纪念册
	public static final String NS_WEDDING_STATUS = "jabber:moblove:wedding:doing";// 判断用户是否在参加的是已结婚婚礼
	public static final String NS_WEDDING_HELI = "jabber:moblove:marriage:reward";// 婚礼贺礼
	/**
	 * These three have no description. They share jabber:moblove:wedding: and differ in ring:give,
	 * greet:price and user:change.
	 */
	public static final String NS_WEDDING_CHANGE_RING = "jabber:moblove:wedding:ring:give";
	public static final String NS_WEDDING_GREET_PRICE = "jabber:moblove:wedding:greet:price";
	public static final String NS_WEDDING_GUEST_NUM = "jabber:moblove:wedding:user:change";
	public static final String NS_WEDDING_VENUE_INFO = "jabber:moblove:marriage:filed:info";// 婚礼场地信息
	/**
	 * Most sworn constants share jabber:moblove:intimate:. More of them appear well below,
	 * including senority, quit, reply, replynotify, rite, finish and toots, so the family is not
	 * contiguous.
	 */
	public static final String NS_GET_SWORN_CONDITION = "jabber:moblove:intimate:restrict";// 获取结拜条件信息
	public static final String NS_GET_SWORN_RED_PACKET = "jabber:moblove:intimate:envelope";// 结拜红包
	public static final String NS_GET_TOTEM_JINLAN = "jabber:moblove:intimate:totem";// 获取金兰图腾
	public static final String NS_GET_REQUEST_WITH_MY_FRIEND_SWORN = "jabber:moblove:intimate:invite";// 重发结拜邀请+邀请与我结拜的好友列表获取s->c
	public static final String NS_GET_CAN_WITH_ME_SWORN_PERSON = "jabber:moblove:intimate:validusers";// 获取可以结拜的人的详细列表
	public static final String NS_GET_SWORN_DETAILS = "jabber:moblove:intimate:detail";// 获取结拜的详细信息
	public static final String NS_GET_LITANG_JIEYI_RANK_LIST = "jabber:moblove:intimate:record";// 获取丽堂结义排行榜
	public static final String NS_GET_LITANG_JIEYI_INFO = "jabber:moblove:intimate:list";// 获取丽堂结义当前结义信息
	public static final String NS_GET_ADD_SWORN_MEMBER = "jabber:moblove:intimate:addmember";// 添加结拜成员
	public static final String NS_GET_SWORN_BROKEN = "jabber:moblove:intimate:broken";// 结拜解散
	public static final String NS_REQUEST_CANCEL_SWORN_INVITE = "jabber:moblove:intimate:cancel";// 取消结拜邀请
	public static final String NS_SET_OR_MODIFY_SWORN_NAME = "jabber:moblove:intimate:modname";// 设置或修改结拜名号
	public static final String NS_GET_LITANG_WED_INFO = "jabber:moblove:marriage:curweddings";// 丽堂婚礼信息
	/**
	 * This value and NS_GET_LITANG_WED_INFO sit under jabber:moblove:marriage:.
	 * NS_GET_MARRIAGE_RANK_LIST is jabber:moblove:wedding:rank, so the two rank values differ only
	 * in marriage versus wedding.
	 */
	public static final String NS_GET_LITANG_WED_RANK_LIST = "jabber:moblove:marriage:rank";// 获取丽堂婚礼排行榜
	public static final String NS_SHOW_DATING_HOME = "jabber:moblove:showinfo:home";// 秀场首页数据
	public static final String NS_SHOW_DATING_RECOMMEND = "jabber:moblove:showinfo:favorite";// 秀场推荐
	public static final String NS_DIVORCE_RESPONSE = "jabber:moblove:marriage:divorce:response"; // 离婚申请回复
	/**
	 * jabber:moblove:marriage:divorce is a prefix of NS_DIVORCE_RESPONSE and
	 * NS_CANCEL_DIVORCE_RESPONSE. It is not a prefix of NS_RESPONSE_PROPOSE, whose value is
	 * jabber:moblove:marriage:response.
	 */
	public static final String NS_SET_LOVE_DIVORCE = "jabber:moblove:marriage:divorce";// 夫妻一方离婚
	public static final String NS_LOOK_PROPOSE_DETAIL = "jabber:moblove:marriage:request:info"; // 查看求婚详情
	public static final String NS_RESPONSE_PROPOSE = "jabber:moblove:marriage:response"; // 求婚回复
	public static final String NS_MARRY_SATAUS = "jabber:moblove:marriage:data";// 婚姻状态
	public static final String NS_LOOK_SINCERITY_STONE = "jabber:moblove:marriage:stone:info";// 查看诚信石
	public static final String NS_SEND_PROPOSE = "jabber:moblove:marriage:request:send";// 发起求婚
	public static final String NS_GET_MARRIAGE_CERTIFICATE = "jabber:moblove:marriage:certificate";// 获取结婚证
	/**
	 * The skill values here use jabber:moblove:skill: with use, put:notify and list. The chat-bar
	 * skill constants use chatbar:skill: instead, so the two skill families never share a value.
	 */
	public static final String NS_USE_SKILL = "jabber:moblove:skill:use";// 使用技能
	public static final String NS_BE_USE_SKILL = "jabber:moblove:skill:put:notify";// 技能来袭通知
	public static final String NS_GET_SKILL_LIST = "jabber:moblove:skill:list";// 技能列表
	/**
	 * The game entries share jabber:moblove:game:. They include invite:reply here, invite:out in
	 * NS_SEND_GAME_INVATE, and useprop, ranking and recentpk.
	 */
	public static final String NS_SET_RESPONSE_GAME_INVITE = "jabber:moblove:game:invite:reply";// 游戏回复
	public static final String NS_MARMOT_GAME_PROPS = "jabber:moblove:game:useprop";// 游戏使用道具
	public static final String NS_SET_SWORN_RANK = "jabber:moblove:intimate:senority";// 设置结拜辈分
	public static final String NS_GET_ORGNIZATION_VIP = "jabber:iq:organizations:visitant";// 获取部落最近访客
	public static final String NS_GET_ROBOT_CHAT = "jabber:iq:robotmgr:getrobot";// 获取机器人对话
	public static final String NS_GET_SEARCH_ORG = "jabber:iq:organizations:search";// 搜索部落
	/**
	 * The second segment is organzations, unlike the organizations used by most tribe entries.
	 * NS_RENMING_ORG_BOSS and the recruit, rspinvite, sign:repair and free:redbag values use the
	 * same form. Because the strings differ by that letter, a test for jabber:iq:organizations:
	 * does not match any of them.
	 */
	public static final String NS_ORG_ZHAOMU_LIST_INFO = "jabber:iq:organzations:recruit:list";// 部落招募列表
	public static final String NS_ORGANIZATIONS_GETALL = "jabber:iq:organizations:getall";// 获取全部部落
	public static final String NS_CANCEL_DIVORCE_RESPONSE = "jabber:moblove:marriage:divorce:cancel";// 取消离婚回复
	/**
	 * jabber:iq:chance:add, held by NS_PICK_LOVE_BALL, is a prefix of this value.
	 * NS_FREE_LOVE_BALL_CHANCE and NS_GET_LUCK_PRICE_LIST branch off jabber:iq:chance: at remain
	 * and useprop:list instead.
	 */
	public static final String NS_USE_HOLY_WATER = "jabber:iq:chance:add:useprop";// 使用圣水
	public static final String NS_GET_GAME_RANK = "jabber:moblove:game:ranking";// 获取小游戏排行榜
	/**
	 * Pairs with NS_CHATBAR_GRAB_PACKET under chatbar:redpacket:, differing only in send versus
	 * grab; the chat-bar history entries use send:redpacket and grab:redpacket in the opposite
	 * order.
	 */
	public static final String NS_SEND_HONGBAO = "chatbar:redpacket:send";// 送红包
	public static final String NS_GET_ALREADY_PK_PERSON = "jabber:moblove:game:recentpk";// 获取最近pk过的人
	/**
	 * The robber entries share jabber:moblove:robber: with status, abort, start and show as their
	 * last segments.
	 */
	public static final String NS_CHECK_ROBBER_INFO = "jabber:moblove:robber:status";// 检查抢劫状态
	/**
	 * Same text as NS_HORSE_MATCH_STATUS_NOTIFY, so both names are one interned string and ==
	 * between them is true. They cannot both label cases in one switch on String, since duplicate
	 * case labels do not compile, and a received value with this text cannot tell which name was
	 * meant.
	 */
	public static final String NS_CHECK_HORSE_MATCH_STATUS = "jabber:moblove:horsematch:status";// 检查赛马状态
	public static final String NS_SEND_GAME_INVATE = "jabber:moblove:game:invite:out";// 邀请游戏
	public static final String NS_GET_EXITS_SWORN = "jabber:moblove:intimate:quit";// 退出结拜
	/**
	 * jabber:moblove:intimate:reply is a raw prefix of NS_GET_GET_SWORN_STATUS, which is
	 * jabber:moblove:intimate:replynotify with no colon in between. A startsWith test on this
	 * value therefore accepts both, even though their last segments differ.
	 */
	public static final String NS_GET_AGREE_SWORN_INVITE = "jabber:moblove:intimate:reply";// 同意结拜
	public static final String NS_EXIT_ROBBER = "jabber:moblove:robber:abort";// 退出强盗pk放弃pk
	public static final String NS_GET_ME_INFO = "jabber:iq:moblove:uservcard1";// 非联系人获取uservcard1
	public static final String NS_GET_GET_SWORN_STATUS = "jabber:moblove:intimate:replynotify";// 回复结拜时时状态
	public static final String NS_GET_INTERESTED_LIST = "jabber:moblove:home:interest";// 可能感兴趣的人的列表
	public static final String NS_GET_HOME_DATA = "jabber:moblove:home:all";// 一次性请求首页所有数据
	public static final String NS_GET_SWORN_STYLE = "jabber:moblove:intimate:rite";// 获取结拜方式
	public static final String NS_GET_SWORN_COMPLETE = "jabber:moblove:intimate:finish";// 获取结拜已经完成
	/**
	 * The phone and verification-code values share jabber:iq:registercheck:, and NS_BIND_PHONE
	 * further down uses the same root with bindphone.
	 */
	public static final String NS_PHONE_RESET_PWD = "jabber:iq:registercheck:phoneresetpasswd";// 修改密码忘记密码的情况下手机验证重新设置密码
	public static final String NS_PHONE_RESET_PWD_CREATE_VERIFY_CODE = "jabber:iq:registercheck:createpasswdverifycode";// 忘记密码的情况下创建手机号验证码
	public static final String NS_PHONE_REGISTER_CREATE_VERIFY_CODE = "jabber:iq:registercheck:createverifycode";// 手机注册创建验证码
	public static final String NS_CHECK_VERIFY_CODE = "jabber:iq:registercheck:checkverifycode";// 校验验证码
	public static final String NS_CHECK_PHONE_EXIST = "jabber:iq:registercheck:phone";// 检查手机号是否已存在
	public static final String NS_PICK_LOVE_BALL = "jabber:iq:chance:add";// 获取爱情球
	/**
	 * The protect entries here and below share jabber:moblove:loveprotect:. They include enable,
	 * upgrade, dissolve, info and price, plus the paired setting:get and setting:modify and the
	 * paired list:in and list:out.
	 */
	public static final String NS_USE_PROTECT = "jabber:moblove:loveprotect:enable";// 使用接受或者开启维权模式
	public static final String NS_SETTING_MY_ATTENTION = "jabber:moblove:loveprotect:setting:modify";// 设置我关注的范围
	public static final String NS_UPGRADE_PROTECT_LEVEL = "jabber:moblove:loveprotect:upgrade";// 提升或者下降维权级别
	public static final String NS_REMOVE_PROTECT = "jabber:moblove:loveprotect:dissolve";// 取消维权模式
	/**
	 * The group-chat constants span three roots: jabber:moblove:groupchat:,
	 * jabber:iq:plaza:groupchat: and jabber:iq:moblove:closeaccount. Grouping by value root splits
	 * what the names group together.
	 */
	public static final String NS_REQ_group_home_page = "jabber:moblove:groupchat:page";// 获取群聊主页
	public static final String NS_REQ_group_chat_list = "jabber:moblove:groupchat:list";// 获取群聊
	public static final String NS_REQ_group_exit = "jabber:iq:plaza:groupchat:quit:group";// 退群
	public static final String NS_REQ_REMOVE_GROUP_MEMBER = "jabber:iq:plaza:groupchat:masterquit:group";// 群主删除群成员
	public static final String NS_REQ_GROUP_CLOSE_ACCOUNT = "jabber:iq:moblove:closeaccount";// 群主解散群组
	public static final String NS_REQ_marry_certificate = "jabber:moblove:marriage:getcertificate";// 领取结婚证
	public static final String NS_GET_MY_PROTECT_USER_LIST = "jabber:moblove:loveprotect:list:out";// 获取我的保护人列表(我的保护对象)外发
	public static final String NS_GET_PROTECT_INFO = "jabber:moblove:loveprotect:info";// 获取维权和守护信息
	public static final String NS_REQ_GROUP_JOIN_IN_GROUP = "jabber:moblove:groupchat:add";// 加入群组
	public static final String NS_REQ_GROUP_INVITE_IN_GROUP = "jabber:moblove:groupchat:invite";// 邀请加入群组
	public static final String NS_REQ_delete_marry_pillow_talk = "jabber:moblove:marriage:lovezone:dynamic:del";// 删除一条恩爱
	public static final String NS_REQ_GROUP_MODIFY_HEAD = "jabber:moblove:groupchat:avatar";// 群主修改群组头像
	public static final String NS_REQ_GROUP_CHAT_PAGE_INFO = "jabber:iq:plaza:groupchat:price:list";// 群聊价格列表
	public static final String NS_REQ_GROUP_CHAT_MEMBERS_LIST = "jabber:moblove:groupchat:member:list";// 获取群成员列表
	public static final String NS_REQ_GROUP_MEMBER_INFO = "jabber:moblove:groupchat:data";// 获取群成员信息
	public static final String NS_REQ_GROUP_NUM = "jabber:moblove:groupchat:groups";// 获取群组个数信息
	public static final String NS_MY_ATTENTION_SETTING = "jabber:moblove:loveprotect:setting:get";// 获取我关注的设置
	/**
	 * Begins at iq:moblove:master with no jabber: part, so it shares no prefix with the
	 * jabber:iq:master:apprentice values near the end.
	 */
	public static final String request_UsersRecommend = "iq:moblove:master:users:recommend";
	/**
	 * This value and HEAD_WIDGET_SETTING share jabber:iq:moblove:avartar:pendant:, spelled that
	 * way in both, and differ only in list versus effect.
	 */
	public static final String REQUEST_HEAD_WIDGET_SETTING_LIST = "jabber:iq:moblove:avartar:pendant:list";// 获取头饰
	public static final String REQUEST_CHAT_TWOMIN_NOREPLY = "jabber:search:chat:recommend:user";// 聊天推荐用户
	public static final String HEAD_WIDGET_SETTING = "jabber:iq:moblove:avartar:pendant:effect";// 设置头饰
	public static final String NS_INVATE_USER_TO_ORG = "jabber:iq:organizations:invite";// 部落主邀请好友入群
	public static final String NS_RENMING_ORG_BOSS = "jabber:iq:organzations:setadmin";// 任命部落管理员
	public static final String REQUEST_ORG_CONFIG_INFO = "jabber:iq:organizations:conf";// 请求部落配置信息
	/**
	 * The car-race values use three roots: moblove:saddle: with no jabber: part,
	 * jabber:moblove:saddle: in NS_UPGRADE_CAR, and jabber:moblove:car: for the copilot, props and
	 * buy checks.
	 */
	public static final String NS_GET_SPEED_PASSION_LIST = "moblove:saddle:rank:passive";// 飙速沸腾个人榜排行
	/**
	 * The card entries share jabber:moblove:turncard:, with exit and join here and dynamic and
	 * commit further down.
	 */
	public static final String NS_EXIT_CHOOICE_CARD = "jabber:moblove:turncard:exit";// 退出翻牌
	public static final String NS_JOIN_CHOOICE_CARD = "jabber:moblove:turncard:join";// 参加翻牌
	/**
	 * The quiz entries share jabber:moblove:knowledgecontest:, with info and exit here and right
	 * in NS_REQUEST_DATI_RIGHT.
	 */
	public static final String NS_REQUEST_DATI = "jabber:moblove:knowledgecontest:info";// 请求答题问题
	public static final String NS_EXIT_DATI = "jabber:moblove:knowledgecontest:exit";// 退出答题
	public static final String NS_SET_SUBSCRIBE_CAR_NOTICE = "moblove:saddle:sub";// 订阅飙车通知
	public static final String NS_SET_UNSUBSCRIBE_CAR_NOTICE = "moblove:saddle:unsub";// 退出飙车模块
	public static final String NS_USER_CAR_CHANGE_NOTICE = "moblove:saddle:state";// 用户自身飙车信息
	/**
	 * Chat-bar values have no jabber: prefix. They are spread through the class, from create and
	 * shake here to the block that starts at NS_USE_INTERACT_SKILL.
	 */
	public static final String NS_CREATE_LIAOBA = "chatbar:create";// 创建聊吧
	public static final String NS_REQUEST_DATI_RIGHT = "jabber:moblove:knowledgecontest:right";// 请求正确答案
	public static final String NS_GET_BALL_POP_RANK_LIST = "jabber:moblove:ball:ranking";// 获取抛球排名列表
	public static final String NS_ZHIZUN_FORBID = "jabber:iq:plaza:speak:forbid";// 开启至尊被禁言模式
	public static final String NS_ORG_ZHAOMU_HOMEINFO = "jabber:iq:organzations:recruit:home";// 部落招募主页
	public static final String NS_ORG_RSPINVITE = "jabber:iq:organzations:rspinvite";// 部落招募申请回复
	public static final String NS_ORG_SET_ZHAOMU_INFO = "jabber:iq:organzations:recruit:send";// 设置招募的信息
	public static final String NS_FILL_DATING = "jabber:iq:organzations:sign:repair";// 部落补签
	public static final String NS_GET_HONGBAO_FREE_TIME = "jabber:iq:organzations:free:redbag";// 获取免费红包次数
	public static final String NS_SET_ORG_WELCOME_SPEECH = "jabber:iq:organizations:welcome:word";// 设置欢迎语
	public static final String NS_ROBBER_START = "jabber:moblove:robber:start";// 开始抢劫
	public static final String NS_ROBBER_SHOW = "jabber:moblove:robber:show";// 强盗展示
	public static final String NS_USER_APPRENTICE = "jabber:iq:apprentice:list:other";// 用户徒弟
	public static final String NS_GIFT_SENDERS_RANK = "jabber:iq:moblove:ranking:recvgifts";// 收礼排行榜
	public static final String NS_CHECK_LIMIT_GIFT_REMAINDER = "jabber:moblove:gift:limit";// 检查限量礼品剩余数量
	public static final String NS_ADVANCE_SEARCH = "jabber:iq:search:advanced";// 精确搜索
	public static final String REQUEST_ORG_LIST = "jabber:iq:organizations:get:orglist";// 查询部落分类
	public static final String REQUEST_ORG_ADD_LABEL = "jabber:iq:organizations:add:label";// 部落添加标签
	public static final String REQUEST_ORG_DELETE_LABEL = "jabber:iq:organizations:del:label";// 部落删除标签
	/**
	 * The flowerball values share jabber:iq:flowerball:, with ranking, pickup:lock and the trends
	 * get, add and exit set.
	 */
	public static final String NS_FLOWERBALL_RANKING = "jabber:iq:flowerball:ranking";// 获取爱情球排行
	public static final String NS_FREE_LOVE_BALL_CHANCE = "jabber:iq:chance:remain";// 剩余免费次数查询
	public static final String NS_LOCK_LOVE_BALL = "jabber:iq:flowerball:pickup:lock";// 锁定爱情球
	/**
	 * Package constants share jabber:iq:moblove:bag:, ending in effective, props:request,
	 * cellprice, addcells or bagdelete.
	 */
	public static final String NS_USE_PACKAGE_PROPS = "jabber:iq:moblove:bag:effective";// 使用背包道具
	public static final String NS_SHAKE_GET_CHATBAR = "chatbar:shake";// 摇一摇获取聊吧
	public static final String NS_CHOOICE_CARD_DYNAMIC = "jabber:moblove:turncard:dynamic";// 翻牌动态
	/**
	 * This value is a prefix of NS_GET_FLOWER_PRICE_LIST and NS_GET_PLAZA_SENDER_LIST, which
	 * append :pricelist and :userlist.
	 */
	public static final String NS_GET_PLAZA_SEND_FLOWER = "jabber:iq:plaza:voice:favor";// 请求赠送鲜花
	/**
	 * jabber:iq:moblove:friends is a prefix of NS_FRIEND_LIST_VERSION, which appends :ver.
	 * request_GiveCoins uses jabber:iq:friends and sits outside this root.
	 */
	public static final String NS_MY_FRIENDS = "jabber:iq:moblove:friends";// 获取好友列表
	public static final String NS_FRIEND_LIST_VERSION = "jabber:iq:moblove:friends:ver";// 好友列表版本号
	/**
	 * The tribe blacklist values add, get and del share jabber:iq:organizations:blacklist:.
	 * NS_BLACKLIST_INPUT instead uses jabber:iq:moblove:blacklist:change.
	 */
	public static final String NS_SET_ADD_ORGANIZATION_BLACK_LIST = "jabber:iq:organizations:blacklist:add";// 部落添加黑名单
	public static final String NS_GET_ORGANIZATION_BLACK_LIST = "jabber:iq:organizations:blacklist:get";// 获取部落黑名单
	public static final String NS_BLACKLIST_INPUT = "jabber:iq:moblove:blacklist:change";// 修改黑名单
	public static final String NS_SET_ORGANIZATION_PLAZA_SHUTUP = "jabber:iq:organizations:forbid:speak"; // 部落主禁言
	public static final String NS_FORBIDDENWORD = "jabber:iq:chat:forbiddenword";// 聊天违禁词
	/**
	 * loginprocess is a single segment here, while NS_AD_BANNER splits it as login:process. The
	 * two values share only jabber:iq:.
	 */
	public static final String NS_DYNAMIC_PIC = "jabber:iq:moblove:loginprocess:dynamic:pic";// 开场页图片url
	public static final String NS_AD_BANNER = "jabber:iq:login:process:topbanner2";// 开场页广告图片
	public static final String NS_MEDAL = "jabber:iq:moblove:honors:list";// 获取勋章
	public static final String NS_ACTIVIE_MEDAL = "jabber:iq:moblove:honors:item:light";// 获取点亮勋章
	/**
	 * This value is a prefix of NS_GET_LOGIN_AWARD, which only appends :take.
	 */
	public static final String NS_LOGIN_REWARD = "jabber:iq:moblove:login:award";// 获取登陆奖励
	public static final String NS_GET_LOGIN_AWARD = "jabber:iq:moblove:login:award:take";// 请求领取登陆奖励
	/**
	 * The sign-reward values use two roots: the list is under jabber:iq:login:sign:reward, while
	 * get and repair are under jabber:iq:moblove:vcard:sign:reward.
	 */
	public static final String NS_LOGIN_REWARD_NEW = "jabber:iq:login:sign:reward:list";// 签到奖励列表
	public static final String NS_LOGIN_REWARD_GET_NEW = "jabber:iq:moblove:vcard:sign:reward:get";// 领取签到奖励
	public static final String NS_LOGIN_REWARD_REPAIR_NEW = "jabber:iq:moblove:vcard:sign:reward:repair";// 补签
	public static final String NS_MINI_VCARD = "jabber:iq:moblove:minivcard";// 获取小vcard
	public static final String NS_SEND_CHOOICE_CARD = "jabber:moblove:turncard:commit";// 提交翻牌
	public static final String NS_BIND_PHONE = "jabber:iq:registercheck:bindphone"; // 游客注册前判断手机号是否使用过
	public static final String NS_USER_CENTER = "jabber:iq:moblove:selfcenter"; // 个人中心
	public static final String NS_GET_CHATBAR_MSG_SEND = "chatbar:msg:send";// 发送聊吧消息
	public static final String NS_MODIFY_REMARKS = "jabber:iq:moblove:favorites:notename";// 修改备注
	/**
	 * Holds the same text as NS_GET_CHATBAR_INFO_REFRESH, so both names are one interned string
	 * and == between them is true. Only one of them may label a case in a given switch on String.
	 */
	public static final String NS_CHATBAR_INFO_REFRESH = "chatbar:info:refresh";// 监听用户与聊吧状态是否更新
	public static final String NS_GET_RANK_DATA = "jabber:iq:moblove:rankingnew:list";// 获取新版榜单数据
	public static final String NS_GET_CHATBAR_AD_INFO = "chatbar:abs";// 获取聊吧广告位信息
	public static final String NS_CHATBAR_USER_ENTER_NOTIFY = "chatbar:user:enter:notify";// 查询用户进入聊吧是否显示进入聊吧动画效果（用户头像聊吧头像旋转）
	public static final String NS_GET_CITY_LOCATION = "jabber:talrera:location:area";// 获取城市信息
	public static final String NS_GET_LOCATION_All = "jabber:talrera:location:area:all";// 获取所有城市信息
	public static final String NS_KICKOUT = "chatbar:user:kick";// 踢出聊吧用户
	public static final String NS_GET_ORG_ACTIVE_RAIN_PROGRESS = "jabber:iq:organizations:active:redpacket:rain:info";// 获取部落活动红包进度、领取接口
	public static final String NS_GET_RED_PACKET_RECEIVE = "jabber:iq:orgredpacket:redpacket:grablist";// 部落红包领取记录
	public static final String NS_GET_RED_PACKET_SEND = "jabber:iq:orgredpacket:redpacket:sendlist";// 部落红包发送记录
	public static final String NS_EXIT_CHATBAR = "chatbar:quit";// 用户退出聊吧
	public static final String NS_GET_PACKAGE_LIST = "jabber:iq:moblove:bag:props:request";// 请求背包道具列表
	/**
	 * VOICE_CALL_PRICE_LIST holds jabber:iq:moblove:message:telprice, which is a prefix of this
	 * value; the setter only appends :set.
	 */
	public static final String SET_VOICE_CALL_PRICE = "jabber:iq:moblove:message:telprice:set";// 设置语音通话收费价格
	public static final String VOICE_CALL_PRICE_LIST = "jabber:iq:moblove:message:telprice";// 获取语音通话价格
	/**
	 * Song values share jabber:iq:plaza:songs: with delete, list and history. NS_GET_KGE_HOT and
	 * NS_GET_KGE_DETAILS use the separate roots jabber:iq:kge and jabber:iq:kgerank.
	 */
	public static final String DELETE_KGE_SONG = "jabber:iq:plaza:songs:delete";// 删除歌曲
	public static final String NS_SET_CHAT_TYPE = "jabber:iq:chat:settype";// VIP用户设置消息可以与收费后和私信的功能
	public static final String NS_PRESENCE_EFFECT_QUERY = "jabber:iq:plaza:presence:effect:query";// 判断用户在上线、下线、登录时候的显示设置
	public static final String NS_GET_SINCIRITY_STONE_USER_LIST = "jabber:moblove:marriage:stone:users";// 获取诚信石送的人的列表
	public static final String NS_PLAZA_EXIT = "jabber:iq:plaza:exit";// 无返回值，通知广场服务器用户退出
	public static final String NS_PLAZA_FONT_TOOL = "jabber:iq:plaza:font:tool";// 广场字体道具
	public static final String NS_PLAZA_TRUEWORDS_RECOMMEND = "jabber:iq:plaza:truewords:recommend";// 广场真心话推荐
	public static final String NS_PLAZA_VOICE_LISTEN = "jabber:iq:plaza:voice:listen";// 收听广场语音
	public static final String NS_PLAZA_VOICE_PRAISE = "jabber:iq:plaza:voice:praise";// 广场语音点赞
	public static final String NS_GET_HOT_VOICE_MESSAGE = "jabber:iq:plaza:tweetlist:hotvoices";// 获取热门语音
	/**
	 * The dating backgrounds share jabber:iq:dating:backgrounds: with buy and list. get:partner
	 * and get:multipartner follow, and neither is a prefix of the other.
	 */
	public static final String NS_GET_BUY_DATING_SCENE_BACKGROUD = "jabber:iq:dating:backgrounds:buy";// 获取购买多人场景壁纸接口
	public static final String NS_GET_DATING_SCENE_BACKGROUD = "jabber:iq:dating:backgrounds:list";// 获取多人场景壁纸
	public static final String NS_GET_FAST_DATING_PARTNER = "jabber:iq:dating:get:partner";// 快速约会匹配
	public static final String NS_DATING_MULTI_PARTNER = "jabber:iq:dating:get:multipartner";// 多人约会匹配
	public static final String NS_SHARE_DONE = "jabber:moblove:share:done";// 通知分享完成
	public static final String NS_TO_PRAISE_APP = "jabber:iq:moblove:praiseapp";// 前去评价应用
	public static final String NS_DOWNLOAD_BACKEND = "jabber:iq:moblove:fileid:notify";// 文件id通知
	public static final String NS_PROTECT_PRICE_LIST = "jabber:moblove:loveprotect:price";// 获取维权服务价格列表
	/**
	 * The second segment is moblve, which NS_GET_VAUTH_USER_LIST shares. Neither value starts with
	 * jabber:moblove:.
	 */
	public static final String NS_GET_HELP_VIDEO = "jabber:moblve:media:fetch"; // 获取帮助视频的信息
	public static final String NS_ORGANIZATION_ALL_RANK = "jabber:iq:organizations:rank:getall";// 排行榜全部接口
	public static final String NS_ORGANIZATION_WEI_WANG_RANK = "jabber:iq:organizations:orgrank:glory";// 部落威望排名列表
	public static final String NS_ORGANIZATION_ACTIVE_RANK = "jabber:iq:organizations:orgrank:active";// 部落活跃排名列表
	public static final String NS_GET_PROTECTOR_LIST = "jabber:moblove:loveprotect:list:in";// 获取保护人列表(我的维权列表)
	public static final String NS_GET_FLOWER_PRICE_LIST = "jabber:iq:plaza:voice:favor:pricelist";// 送鲜花价格列表
	public static final String NS_GET_PLAZA_SENDER_LIST = "jabber:iq:plaza:voice:favor:userlist";// 获取送鲜花的名单
	public static final String NS_GET_KGE_PERSONAL_DETAILS = "jabber:iq:plaza:songs:list";// 获取我的歌列表
	public static final String NS_KGE_HISTORY = "jabber:iq:plaza:songs:history";// 获取听过历史k歌的接口
	public static final String NS_GET_KGE_HOT = "jabber:iq:kge:hot";// 获取热门唱K
	public static final String NS_GET_KGE_DETAILS = "jabber:iq:kgerank:users";// 获取歌曲贡献列表
	public static final String NS_GET_THROWBALL = "jabber:moblove:ball:receive:get";// 获取收到的抛球信息
	/**
	 * jabber:moblove:ball:receive is a prefix of NS_GET_THROWBALL just above, which appends :get.
	 */
	public static final String NS_GET_PICK_THROWBALL = "jabber:moblove:ball:receive";// 捡起或者拒绝抛球
	public static final String NS_GET_Throw = "jabber:moblove:ball:throw";// 抛球
	public static final String NS_GET_ThrowBall = "jabber:moblove:ball:throwball:get";// 根据ID获取抛球信息
	public static final String NS_NEW_THROWBALL_NUM = "jabber:moblove:ballmsg:unread";// 有新球的数量
	public static final String NS_TASK_NOTIFY = "jabber:moblove:task:notify";// 任务红点提示
	public static final String GAME_PARK_HOT_HINT = "jabber:iq:moblove:vcard2:reddot";// 红点提示
	/**
	 * The scene values share moblove:chatsences: with no jabber: part, ending in buy, defaultset
	 * or list.
	 */
	public static final String NS_BUY_SCENE = "moblove:chatsences:buy";// 申请购买百变场景
	public static final String NS_SET_DEFAULT_SCENE = "moblove:chatsences:defaultset";// 调整默认场景
	public static final String NS_GET_MODIFY_REMARKS_PRICE = "jabber:iq:moblove:favorites:notename:price";// 获取修改备注所需要的美币
	/**
	 * This value and NS_NEW_PEOPLE share jabber:iq:recmmend:, which no other constant uses.
	 */
	public static final String NS_LIKE_PEOPLE = "jabber:iq:recmmend:interest";// 每日推荐已经点赞过的人
	public static final String NS_NEW_PEOPLE = "jabber:iq:recmmend:latest";// 每日推荐刚注册进来的人
	public static final String NS_TUIJIAN_KUANG = "jabber:iq:moblove:dailyrecom";// 每日推荐
	public static final String NS_GET_RECOMMEND_DATA = "jabber:iq:moblove:recusers:lastlogin";// 获取最近登录的推荐用户
	public static final String NS_FLOWERBALL_TRENDS_GET = "jabber:iq:flowerball:trends:get";// 获取爱情球随机动态
	public static final String NS_FLOWERBALL_TRENDS_ADD = "jabber:iq:flowerball:trends:add";// 订阅爱情球随机动态
	public static final String NS_FLOWERBALL_TRENDS_EXIT = "jabber:iq:flowerball:trends:exit";// 退出爱情球随机动态
	public static final String NS_UPGRADE_CAR = "jabber:moblove:saddle:upgrade";// 飙车升级
	/**
	 * Set and remove differ only in the final set versus del under jabber:moblove:car:copilot:.
	 */
	public static final String NS_JABBER_MOBLOVE_CAR_ADD_COPILOT = "jabber:moblove:car:copilot:set";// 设置副驾驶
	public static final String NS_JABBER_MOBLOVE_CAR_REMOME_COPILOT = "jabber:moblove:car:copilot:del";// 移除副驾驶
	public static final String NS_JABBER_MOBLOVE_CAR_PROPS_CHECK = "jabber:moblove:car:props:check";// 飙速沸腾检查加速道具数量
	public static final String NS_JABBER_MOBLOVE_CAR_BUY_CHECK = "jabber:moblove:car:buy:check";// 飙速沸腾购买价格信息
	public static final String NS_GET_EMAIL_RESULT = "jabber:iq:email:bind";// 请求绑定邮箱
	public static final String NS_GET_Email_SEND_AGAIN = "jabber:iq:email:sendagain";// 重新发送绑定邮箱
	public static final String NS_GET_WEIBO_BIND_RESULT = "jabber:iq:weibo:sina:bind";// 绑定新浪微博
	public static final String NS_GET_WEIBO_UNBIND_RESULT = "jabber:iq:weibo:sina:unbind";// 解绑新浪微博
	public static final String NS_GET_VAUTH_USER_LIST = "jabber:moblve:vauth:users:latest";// 通过邀请码的认识的人
	public static final String NS_GET_REGISTER_INVITE_CODE = "jabber:talrera:invite";// 验证邀请码
	public static final String NS_CUSTOM_GIFTS_LISTS = "jabber:moblove:gift:custom:list";// 自定义礼物列表
	public static final String NS_CUSTOM_GIFT_BACKGROUND = "jabber:moblove:gift:custom:backpic";// 自定义礼物背景列表
	public static final String NS_UPDATE_LOCAL_GIFTS = "jabber:moblove:gift:list:modify"; // 修改礼物列表里面三个本地变量
	public static final String NS_CUSTOM_GIFT_DETAIL = "jabber:moblove:gift:custom:detail";// 自定义礼物详情
	public static final String NS_ORGANIZATION_TOUTIAO_THEMES = "jabber:iq:organizations:rank:headline:themes"; // 申请头条获取列表
	public static final String NS_ORGANIZATION_REQUEST_TOUTIAO = "jabber:iq:organizations:rank:headline:apply"; // 申请头条
	/**
	 * jabber:iq:organizations:recommend, held by NS_GET_RECOMMEND_ORG, is a prefix of this value.
	 */
	public static final String NS_ORGANIZATION_RECOMMEND_BACKGROUDS = "jabber:iq:organizations:recommend:backgrounds";// 获取推荐背景
	public static final String NS_ORGANIZATION_CREATE = "jabber:iq:organizations:create"; // 申请创建部落
	public static final String NS_GET_LUCK_PRICE_LIST = "jabber:iq:chance:useprop:list"; // 获取新版对应的抛球瓶价格
	public static final String NS_GET_RECOMMEND_ORG = "jabber:iq:organizations:recommend";// 获取推荐的部落
	/**
	 * This value is a prefix of NS_OGRANIZATION_OTHER_MESSAGE, which appends :tip.
	 */
	public static final String NS_ORGANIZATION_PLAZA_NEWMESSAGE = "jabber:iq:plaza:newmessage"; // 获取部落最新的十条广场消息
	/**
	 * This value is a prefix of the notify value on the next line, which only appends :notify.
	 */
	public static final String NS_ORGANIZATION_PLAZA_PRICE_LIST = "jabber:iq:plaza:org:price:list"; // 部落广场价格列表
	public static final String NS_ORGANIZATION_PLAZA_PRICE_LIST_NOFITY = "jabber:iq:plaza:org:price:list:notify"; // 部落广场价格列表通知
	public static final String NS_GET_EXPANSION_PRICE = "jabber:iq:moblove:bag:cellprice"; // 获取包裹扩容价格
	public static final String NS_PACKAGE_EXPANSION = "jabber:iq:moblove:bag:addcells"; // 包裹扩容
	public static final String NS_MAGIC_SHOW = "jabber:iq:plaza:magicshow:llist2"; // 魔法秀
	/**
	 * jabber:props: is a root of its own, shared by NS_GET_REWARD_PROP and NS_GET_VIPCENTER_INFO.
	 * None of these begins with jabber:iq:.
	 */
	public static final String NS_PLAZA_BUY_PROP_LIST = "jabber:props:plaza:buy:prop:list"; // 广场购买道具列表
	public static final String NS_MAGIC_FREE_CNT = "jabber:iq:organizations:freeredpkt"; // 免费次数（响应的是数量）
	public static final String NS_SET_CAR_ADD_OIL = "moblove:saddle:addgas"; // 飙速沸腾加油
	public static final String NS_ORGANIZATION_SIGNED = "jabber:iq:organizations:signed"; // 请求部落签到
	public static final String NS_ORGANIZATION_HOT_RANK = "jabber:iq:organizations:orgrank:flowers"; // 部落人气排行榜
	public static final String NS_GET_ORGANIZATION_FUNDS_LIST = "jabber:iq:organizations:fundgold:list";// 获取部落基金列表
	public static final String NS_ORGANIZATION_INFOR = "jabber:iq:organizations:infor"; // 获取部落详细信息
	public static final String NS_ORGANIZATION_SPECIFIC_QUERY = "jabber:iq:organizations:specific:query"; // 查询指定部落
	public static final String NS_ORGANIZATION_MEMBERS_LIST = "jabber:iq:organizations:members:list"; // 部落成员列表
	public static final String NS_ORGANIZATION_HONORS = "jabber:iq:moblove:orghonors:list"; // 部落荣誉列表
	public static final String NS_ORGANIZATION_AWARD_CEREMONY = "jabber:iq:organizations:award:ceremony"; // 部落颁奖典礼
	public static final String NS_ORGANIZATION_KICKOUT = "jabber:iq:organizations:kickout"; // 踢出部落成员或获取踢出成员列表
	/**
	 * jabber:iq:organizations:join is a prefix of the agree, reject, success and request values. A
	 * prefix test on this text catches all five.
	 */
	public static final String NS_ORGANIZATION_JOIN = "jabber:iq:organizations:join"; // 申请加入部落
	public static final String NS_ORGANIZATION_COCHAIRMAN_APPOINT = "jabber:iq:organizations:cochairman:appoint";// 部落主设置部落副主席
	public static final String NS_ORGANIZATION_COCHAIRMAN_RELIEVE = "jabber:iq:organizations:cochairman:relieve";// 部落主撤销部落副主席
	public static final String NS_ORGANIZATION_EXIT = "jabber:iq:organizations:exit"; // 退出部落
	public static final String NS_ORGANIZATION_JOIN_ARGEE = "jabber:iq:organizations:join:agree"; // 部落审核通过
	public static final String NS_ORGANIZATION_JOIN_REJECT = "jabber:iq:organizations:join:reject"; // 部落审核拒绝
	public static final String NS_ORGANIZATION_REQLIST = "jabber:iq:organizations:reqlist"; // 申请名单
	public static final String NS_ORGANIZATION_EDIT = "jabber:iq:organizations:edit"; // 编辑宣言
	public static final String NS_OGRANIZATION_OTHER_MESSAGE = "jabber:iq:plaza:newmessage:tip";// 检查是否还有其他未读消息
	/**
	 * NS_OPEN_ORG_BOX and NS_REQ_OPEN_ORG_BOX hold identical text, as do NS_REQ_ORG_BOX with
	 * NS_ORG_BOX_INFO and NS_REQ_EXIT_ORG_BOX with NS_ORG_BOX_EXIT. Six names cover three strings:
	 * each pair is one interned object, and the two names of a pair cannot both be case labels in
	 * one switch.
	 */
	public static final String NS_OPEN_ORG_BOX = "jabber:moblove:orgbox:open";// 部落红包打开
	public static final String NS_REQ_ORG_BOX = "jabber:moblove:orgbox:info";// 部落红包信息
	public static final String NS_REQ_EXIT_ORG_BOX = "jabber:moblove:orgbox:exit";// 退出红包模式
	public static final String NS_REQ_OPEN_ORG_BOX = "jabber:moblove:orgbox:open";// 打开红包
	public static final String NS_ORGANIZATION_JOIN_SUCCESS = "jabber:iq:organizations:join:success";// 加入部落成功
	public static final String NS_GET_CHAT_SCENE_LIST = "moblove:chatsences:list";// 获取百变场景列表
	public static final String NS_ORG_BOX_INFO = "jabber:moblove:orgbox:info";// 人品红包信息
	public static final String NS_ORG_BOX_EXIT = "jabber:moblove:orgbox:exit";// 人品红包退出
	public static final String NS_GET_MY_INTICATE_FRIENDS_LIST = "jabber:moblove:intimate:toots";// 我的结拜好友
	public static final String NS_GET_REWARD_PROP = "jabber:props:newuser:reward:prop";// 新用户奖励道具
	public static final String NS_CHAT_MAGIC_FACE_LIST = "jabber:iq:dating:magicface:list";// 魔法表情列表
	public static final String NS_CHAT_MAGIC_FACE_USE = "jabber:iq:dating:magicface:use";// 使用魔法表情
	public static final String NS_MYMEACHLIFE = "jabber:iq:moblove:mymeachlife";// 我的人生勋章
	public static final String NS_ACTIVITY_VOTE = "jabber:iq:meachact:join";// 投票报名
	public static final String NS_CHECK_ADS_WALL = "jabber:iq:adswall:selected";// 检查广告墙
	public static final String NS_360_REWARD = "jabber:moblove:operation:360regreward";// 360注册奖励
	public static final String NS_CHARGE_AMOUNT_LIST = "jabber:moblove:charge:amount:list";// 充值金额列表
	public static final String NS_CHARGE_INDEX_INFO = "jabber:moblove:charge:home";// 充值首页

	/**
	 * NS_REGISTER, NS_ROSTER and NS_SEARCH hold the standard XMPP namespaces for in-band
	 * registration, the roster and search.
	 */
	public static final String NS_REGISTER = "jabber:iq:register";
	public static final String NS_ROSTER = "jabber:iq:roster";
	public static final String NS_SEARCH = "jabber:iq:search";
	public static final String NS_SUGGEST = "jabber:iq:suggest";
	/**
	 * 请求VIP中心信息
	 */
	public static final String NS_GET_VIPCENTER_INFO = "jabber:props:vipinfo";

	/**
	 * Chat-bar values from here on use chatbar: with no jabber: part. Many of them have no
	 * description, so their last segments are the only guide.
	 */
	public static final String NS_USE_INTERACT_SKILL = "chatbar:skill:use";// 聊吧使用技能
	public static final String NS_GET_RECOMMEND_CHATBAR = "chatbar:recommend:bar:list"; // 获取推荐聊吧
	public static final String NS_CLICK_ENTER_CHATBAR = "chatbar:enter";// 用户主动进入聊吧
	/**
	 * This value is a prefix of the lastweek value on the next line. Both sit under
	 * moblove:saddle:rank:, as does NS_GET_SPEED_PASSION_LIST.
	 */
	public static final String NS_GET_DUIMIAN_F1_DATA = "moblove:saddle:rank:mileage";
	public static final String NS_GET_LAST_WEEK_TOTAL_MILEAGE_LIST = "moblove:saddle:rank:mileage:lastweek";
	public static final String NS_GET_CHATBAR_REPORT = "chatbar:report";
	public static final String NS_CHATBAR_AVILABLE_PACKET_COUNT = "chatbar:effect:packet:num";
	public static final String NS_GET_CHATBAR_MODIFY = "chatbar:modify";
	public static final String NS_CHATBAR_MEMBER_LIST = "chatbar:member:list";
	/**
	 * Shares chatbar:user: with NS_CHATBAR_USER_ENTER_NOTIFY and NS_KICKOUT. The enter and quit
	 * values differ only in that one segment before :notify.
	 */
	public static final String NS_CHATBAR_USER_QUIT_NOTIFY = "chatbar:user:quit:notify";
	public static final String NS_GET_CHATBAR_LIST = "chatbar:onlinebar:list";
	public static final String NS_GET_CHATBAR_INFO_REFRESH = "chatbar:info:refresh"; // 聊吧信息刷新
	public static final String NS_GET_MY_CHATBAR_INFO = "chatbar:barinfo"; // 我的聊吧信息
	public static final String NS_CHATBAR_PACKET_DETAIL = "chatbar:send:redpacket:record"; // 聊吧红包详情
	public static final String NS_CHATBAR_HISTORY = "chatbar:visit:history"; // 聊吧历史记录
	public static final String NS_LIAOBA_TAGS = "chatbar:taglist"; // 聊吧标签列表
	public static final String NS_GET_CHATBAR_SKILL_LIST = "chatbar:skill:list"; // 聊吧技能列表
	/**
	 * The history values use grab:redpacket and send:redpacket, while NS_CHATBAR_PACKET_DETAIL
	 * uses send:redpacket:record under the same chatbar: root.
	 */
	public static final String NS_CHATBAR_AUTO_GRAB_PACKET = "chatbar:packet:auto:grab"; // 是否自动抢红包
	public static final String NS_CHATBAR_GRAB_PACKET_HISTORY = "chatbar:grab:redpacket:history";
	public static final String NS_CHATBAR_SEND_PACKET_HISTORY = "chatbar:send:redpacket:history";
	/**
	 * The list and set values share jabber:iq:moblove:vcard:chatgift:. The animation value between
	 * them sits under jabber:moblove:gift:.
	 */
	public static final String REQUEST_RECEIVE_GIFT_SETTING_LIST = "jabber:iq:moblove:vcard:chatgift:list";// 微聊礼物接受设置页面获取列表
	public static final String REQUEST_CHAT_GIFT_ANIMATION = "jabber:moblove:gift:chat:animation";// 发送聊天赠送礼物动画
	public static final String REQUEST_RECEIVE_GIFT_SETTING = "jabber:iq:moblove:vcard:chatgift:set";// 聊天礼物接受设置
	public static final String NS_CHATBAR_GRAB_PACKET = "chatbar:redpacket:grab";

	/**
	 * chatbar:msg:new, chatbar:msg:list on the next line and NS_GET_CHATBAR_MSG_SEND share
	 * chatbar:msg: and differ only in the final segment.
	 */
	public static final String NS_CHATBAR_MSG_NEW = "chatbar:msg:new"; // C->S
																		// 上能拿到自身新消息的
																		// 大于多少 id
	public static final String NS_GET_CHATBAR_MSG_LIST = "chatbar:msg:list"; // 拉取聊吧消息列表
	/**
	 * Commit and query share jabber:iq:dating:infor:. The chat face value below uses the short
	 * root jabber:face.
	 */
	public static final String NS_COMMIT_MY_DATING_PROFILE = "jabber:iq:dating:infor:commit";// 提交自己的约会资料
	public static final String NS_GET_MY_DATING_PROFILE = "jabber:iq:dating:infor:query";// 获取自己设置的约会资料
	public static final String NS_GET_DATING_CHAT_FACE = "jabber:face:list";// 获取约会室聊天表情
	public static final String NS_SET_PULISH_ORGNIZATION_NOTICE = "jabber:iq:organizations:notice";// 设置部落广告词
	/**
	 * Differs from NS_GET_ME_INFO only in the final digit, uservcard2 versus uservcard1. The
	 * achievement, home, relation, photos and edit values below use a separate vcard: segment
	 * instead.
	 */
	public static final String NS_GET_USER_VCARD_2 = "jabber:iq:moblove:uservcard2";// 获取用户详细信息VCard2
	public static final String NS_GET_USER_HOME_ACHIEVEMENT = "jabber:iq:moblove:vcard:achievement";// 获取用户成就vcard
	public static final String NS_GET_USER_HOME_BASE = "jabber:iq:moblove:vcard:home"; // 获取用户详细信息home
	public static final String NS_GET_USER_HOME_RELATION = "jabber:iq:moblove:vcard:relation"; // 获取用户的关系链
	public static final String NS_REQUEST_USER_PHPTOS = "jabber:iq:moblove:vcard:photos"; // 获取用户相册
	public static final String NS_UPLOAD_AVATAR = "jabber:iq:moblove:vcard:edit"; // 编辑资料（上传头像）
	public static final String NS_SET_REMOVE_ORGANIZATION_BLACK_LIST = "jabber:iq:organizations:blacklist:del";// 部落主移除部落黑名单
	public static final String NS_CHECK_USERINFO_MASS = "jabber:iq:moblove:userinfo:mass"; // 查看用户信息
	public static final String NS_ORGANIZATION_DISSOLVE = "jabber:iq:organizations:dissolve";// 解散部落
	public static final String NS_ORGANIZATION_JOIN_REQUEST = "jabber:iq:organizations:join:request";// 发送部落加入请求
	/**
	 * The collect values share jabber:iq:collect: with mylist, delete and add.
	 */
	public static final String NS_COLLECT_MYLIST = "jabber:iq:collect:mylist"; // 主页更多收藏列表
	public static final String NS_COLLECT_DELETE = "jabber:iq:collect:delete"; // 删除收藏
	public static final String NS_COLLECT_ADD = "jabber:iq:collect:add"; // 添加收藏
	public static final String NS_DELETE_PACKAGE_PROPS = "jabber:iq:moblove:bag:bagdelete"; // 删除包裹道具

	// 宠物
	public static final String request_AniConf = "jabber:iq:pet:ani:conf";
	/**
	 * This value and request_AniConf use jabber:iq:pet:. The select and list entries under the
	 * same heading use jabber:plaza:showing:.
	 */
	public static final String request_GetShowpet = "jabber:iq:pet:get:showpet";
	public static final String request_SelectAni = "jabber:plaza:showing:use";
	public static final String request_UsersAni = "jabber:plaza:showing:list";
	// 师徒
	public static final String request_ApprenticeFire = "jabber:iq:master:apprentice:fire";
	/**
	 * The master entries split between jabber:iq:master:apprentice: for fire and runaway and
	 * jabber:master:invite: for accept and apprentice. NS_USER_APPRENTICE uses
	 * jabber:iq:apprentice.
	 */
	public static final String request_ApprenticeRunaway = "jabber:iq:master:apprentice:runaway";
	public static final String request_InviteAccept = "jabber:master:invite:accept";
	public static final String request_InviteApprentice = "jabber:master:invite:apprentice";
	// 密聊
	public static final String request_SecretGet = "jabber:iq:moblove:chat:secret:get";
	/**
	 * The secret-chat values share jabber:iq:moblove:chat:secret: with get, props, report and set.
	 */
	public static final String request_SecretProps = "jabber:iq:moblove:chat:secret:props";
	public static final String request_SecretReport = "jabber:iq:moblove:chat:secret:report";
	public static final String request_SecretSet = "jabber:iq:moblove:chat:secret:set";
	/**
	 * The remaining constants have no description, and their roots vary from
	 * jabber:iq:moblove:props to jabber:vcard and jabber:iq:friends.
	 */
	public static final String request_ChatgiftRecommend = "jabber:iq:moblove:props:chatgift:recommend";
	public static final String request_DayActivity = "jabber:vcard:users:day:activity";
	public static final String request_FriendsWeixin = "jabber:iq:moblove:friends:weixin";
	public static final String request_GiveCoins = "jabber:iq:friends:give:coins";
	public static final String request_PhotoEdit = "jabber:iq:moblove:photo:edit";
	/**
	 * Shares jabber:iq:moblove:vcard2: with GAME_PARK_HOT_HINT and differs only in getvisit versus
	 * reddot.
	 */
	public static final String request_Vcard2Getvisit = "jabber:iq:moblove:vcard2:getvisit";
}
