/*
 * Serializable gift record made of many optional string fields (ids, names, prices, counts, texts,
 * media paths) and boolean flags, filled one setter at a time. Identity rests on fileid alone:
 * equals and hashCode read nothing else, so gifts with the same fileid match in sets and maps
 * whatever their other fields hold. getPriceOf is the one method with real logic, picking the base
 * price or one of three VIP price strings from the user's vip level. Some fields are public
 * (msgtext, url1, url2, showmall, isSelect, is_honor, yinbi, typeIsGold) and are read or written
 * without accessors.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 礼物.
 */

public class Gifts implements Serializable {

	/**
	 * 赠送方式类型.<br/>
	 * 免费、使用{@link Gifts#TYPE_FOR_USE}、兑换{@link Gifts#TYPE_FOR_EXCHANGE_GOLD}、兑换物品
	 */
	public static final String TYPE_FOR_USE = "use", TYPE_FOR_FREE = "free",
			// 赠送方式类型：兑换
			TYPE_FOR_EXCHANGE_GOLD = "gold",
			// 赠送方式类型：兑换物品
			TYPE_FOR_EXCHANGE_OBJECT = "exchange";

	/**
	 * Money-type strings; unlike the TYPE_ values above, these fields are not final, so an
	 * assignment anywhere changes them for every reader.
	 */
	public static String MONEY_TYPE_GOLD = "gold", MONEY_TYPE_YUANBAO = "jindou";

	private static final long serialVersionUID = 1262600507053159027L;

	/**
	 * Starts empty rather than null, as do the other String fields declared from here through
	 * appear, backpic excepted; their getters return "" until a setter stores something else.
	 */
	private String id = "";
	private String fileid = "";
	private String name = "";
	private String price = "";
	private String type = "";
	private String jid = "";
	private String nick = "";
	private String exchangeRate = "";
	private String period = "";
	private String cost = "";
	private String function = "";
	private String priceVip1 = "";
	private String priceVip2 = "";
	private String priceVip3 = "";

	// 送礼物个数
	private String count = "";
	/**
	 * 记录总数.
	 */
	private String sumCount = "";
	private String imagePath = "";
	private String gold = "";

	private String day = "";

	private String points = "";
	private String precious = "";

	/**
	 * Reads 0 until setRecieveTime is called, while displayDateText below starts null instead of
	 * empty.
	 */
	private long recieveTime = 0;
	private String displayDateText = null;
	// -1 ：掉积分
	// 1 : 加积分
	private int pointType = -1;
	private String categoryId = "";

	private String exp = "";
	private String glamour = "";
	private String desc = "";
	// 物品的货币单位: 金币或喜欢币.
	private String moneyType = "";
	// 礼品是否有人数限制
	private boolean isLimit = false;
	private String desc2 = "";
	private boolean isMingren = false;
	private boolean isHot = false;
	private String backpic;
	/**
	 * Starts as an empty list. getSenderList hands out this same list, so a caller adding to it
	 * changes the gift, and setSenderList swaps the reference for whatever is passed, null
	 * included.
	 */
	private ArrayList<Sender> senderList = new ArrayList<Sender>();

	private boolean isTimerGift = false;
	private boolean isSend = false;
	private String fileid2 = "";
	private String appear = "";

	/**
	 * From here down, String fields without an initializer start null; msgId, senderavatar and
	 * yinbi are the ones given "".
	 */
	private String categoryName;
	public String msgtext;
	private String giftvoice;
	private String gifttext;
	private String categoryFileid;
	public String url1;
	public String url2;
	/**
	 * Public, yet also reached through getShowmall and setShowmall just below; both paths touch
	 * the same field.
	 */
	public String showmall;
	private String discountScale;//打折比例
	/**
	 * Primitive longs, so the begin and end values both read 0 until their setters run.
	 */
	private long discountBegin;//打折开始时间
	private long discountEnd;//打折结束时间
	private String customizeid;//定制礼物的ID
	private String msgId = "";
	private String voclen;
	private String is_buy;
	private String sell;
	private String hotLevel;
	private String senderavatar = "";//打招呼、语音匹配赠送礼物接口所用，送礼人头像地址
	private String sendNick;//打招呼、语音匹配赠送礼物接口所用，送礼人昵称
	private boolean isCustomGift = false;// 是否是定制的礼物
	/**
	 * Primitive, so it reads 0 until setIndex is called.
	 */
	private int index;//定制礼物拥有VIP权限相关（用户选择的）
	private String sex;//打招呼、语音匹配赠送礼物接口所用，礼物的性别限制

	private boolean isNotice = false;//是否是公告礼物
	
	/**
	 * Public and separate from the private checked flag behind isChecked and setChecked; setting
	 * one leaves the other unchanged.
	 */
	public boolean isSelect;//判断是否被选中了
	
	public String getShowmall() {
		return showmall;
	}

	public void setShowmall(String showmall) {
		this.showmall = showmall;
	}

	private boolean checked=false;//打招呼、检查是否选中
	private boolean isMarry=false;//是不是礼物婚车

	/**
	 * Set only through setDiscount; discountScale, discountBegin and discountEnd are stored
	 * separately and not compared with it here.
	 */
	private boolean isDiscount = false;//是否是打折礼物

	public String is_honor;	//是否是孝敬专属的物品1:是或者0:否
	public String yinbi = ""; // 等价银币数

	/**
	 * Public with no accessor; starts false and is read or written directly.
	 */
	public boolean typeIsGold = false;

	/**
	 * Gifts with different id, name or price but the same fileid are equal, and two gifts whose
	 * fileid is null are equal too.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so an instance of a subclass never equals a plain Gifts, even
		// with the same fileid.
		if (Gifts.class != obj.getClass())
			return false;
		Gifts other = (Gifts) obj;
		if (fileid == null) {
			if (other.fileid != null)
				return false;
		} else if (!fileid.equals(other.fileid))
			return false;
		return true;
	}

	public String getAppear() {
		return appear;
	}

	public String getBackpic() {
		return backpic;
	}

	/**
	 * 礼物所归属的礼物分类的文件id.
	 * 
	 * @return
	 */
	public String getCategoryFileid() {
		return categoryFileid;
	}

	/**
	 * 礼物所属的分类的id.
	 * 
	 * @return
	 */
	public String getCategoryId() {
		return categoryId;
	}

	/**
	 * 礼物所归属的礼物分类名.
	 * 
	 * @return
	 */
	public String getCategoryName() {
		return categoryName;
	}

	public String getCost() {
		return cost;
	}

	/**
	 * 获得送出的个数.
	 * 
	 * @return
	 */
	public String getCount() {
		return count;
	}

	public String getCustomizeid() {
		return customizeid;
	}

	public String getDay() {
		return day;
	}

	public String getDesc() {
		return desc;
	}

	public String getDesc2() {
		return desc2;
	}

	public long getDiscountBegin() {
		return discountBegin;
	}

	public long getDiscountEnd() {
		return discountEnd;
	}

	public String getDiscountScale() {
		return discountScale;
	}

	public String getDisplayDateText() {
		return displayDateText;
	}

	public String getExchangeRate() {
		return exchangeRate;
	}

	public String getExp() {
		return exp;
	}

	/**
	 * Returns fileid, the only field that equals and hashCode look at.
	 */
	public String getFileId() {
		return fileid;
	}

	public String getFileid2() {
		return fileid2;
	}

	public String getFunction() {
		return function;
	}

	public String getGifttext() {
		return gifttext;
	}

	public String getGiftvoice() {
		return giftvoice;
	}

	public String getGlamour() {
		return glamour;
	}

	public String getGold() {
		return gold;
	}

	public String getHotLevel() {
		return hotLevel;
	}

	public String getId() {
		return id;
	}

	/**
	 * 获得图片.
	 * 
	 * @return 图片的文件名或全路径.
	 */
	public String getImagePath() {
		return imagePath;
	}

	public int getIndex() {
		return index;
	}

	public String getIs_buy() {
		return is_buy;
	}

	public String getJid() {
		return jid;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public String getMsgtext() {
		return msgtext;
	}

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}

	public String getPeriod() {
		return period;
	}

	public int getPointType() {
		return pointType;
	}

	public String getPoints() {
		return points;
	}

	public String getPrecious() {
		return precious;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * 根据用户的VIP等级显示不同的金额
	 * 
	 * @param user
	 * @return 对应的金额
	 */
	public String getPriceOf(User user) {
		// A null user gets the base price without any VIP field being read.
		if (user == null) {
			return price;
		}
		int vip = user.getViplevel();
		
		// Level -1 and any level other than 1, 2 or 3 fall through to price. Level 2, for example,
		// returns priceVip2 even while that string is still empty.
		switch (vip) {
		case -1:
			break;
		case 1:
			return priceVip1;
		case 2:
			return priceVip2;
		case 3:
			return priceVip3;
		}
		return price;
	}

	public String getPriceVip1() {
		return priceVip1;
	}

	public String getPriceVip2() {
		return priceVip2;
	}

	public String getPriceVip3() {
		return priceVip3;
	}

	public long getRecieveTime() {
		return recieveTime;
	}

	public String getSell() {
		return sell;
	}

	public String getSendNick() {
		return sendNick;
	}

	public ArrayList<Sender> getSenderList() {
		return senderList;
	}
	public String getSenderavatar() {
		return senderavatar;
	}

	public String getSex() {
		return sex;
	}

	public String getSumCount() {
		return sumCount;
	}

	public String getType() {
		return type;
	}

	public String getVoclen() {
		return voclen;
	}

	public String getmsgId() {
		return msgId;
	}

	@Override
	public int hashCode() {
		// The hash is built from fileid alone, which keeps it consistent with equals; a null
		// fileid gives 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fileid == null) ? 0 : fileid.hashCode());
		return result;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isCustomGift() {
		return isCustomGift;
	}

	public boolean isDiscount() {
		return isDiscount;
	}

	public boolean isHot() {
		return isHot;
	}

	public boolean isLimit() {
		return isLimit;
	}

	public boolean isMarry() {
		return isMarry;
	}

	public boolean isMingren() {
		return isMingren;
	}

	public boolean isNotice() {
		return isNotice;
	}

	public boolean isSend() {
		return isSend;
	}

	public boolean isTimerGift() {
		return isTimerGift;
	}

	public void setAppear(String appear) {
		this.appear = appear;
	}

	public void setBackpic(String backpic) {
		this.backpic = backpic;
	}

	/**
	 * 设置或改变当前礼物所归属的礼物分类的文件id.
	 * 
	 * @param categoryFileid
	 */
	public void setCategoryFileid(String categoryFileid) {
		this.categoryFileid = categoryFileid;
	}

	/**
	 * 设置或改变当前礼物所归属的礼物分类id.
	 * 
	 * @param categoryId
	 */
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * 设置礼物是否已被选择.
	 * 
	 * @param checked
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	/**设置礼物送出的个数.
	 * 
	 * @param count
	 */
	public void setCount(String count) {
		this.count = count;
	}

	public void setCustomGift(boolean isCustomGift) {
		this.isCustomGift = isCustomGift;
	}

	public void setCustomizeid(String customizeid) {
		this.customizeid = customizeid;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Stores into desc2 although the parameter is named desc.
	 */
	public void setDesc2(String desc) {
		desc2 = desc;
	}

	/**
	 * 设置礼物是否是打折礼物.
	 * 
	 * @param isDiscount
	 */
	public void setDiscount(boolean isDiscount) {
		this.isDiscount = isDiscount;
	}

	public void setDiscountBegin(long discountBegin) {
		this.discountBegin = discountBegin;
	}

	public void setDiscountEnd(long discountEnd) {
		this.discountEnd = discountEnd;
	}

	/**
	 * 设置礼物的打折折率
	 * 
	 * @param scale
	 */
	public void setDiscountScale(String scale) {
		discountScale = scale;
	}

	public void setDisplayDateText(String displayDateText) {
		this.displayDateText = displayDateText;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	/**
	 * Changing fileid changes equals and hashCode. Set it before the gift goes into a HashSet or
	 * becomes a HashMap key, or it can no longer be found there.
	 */
	public void setFileId(String fileid) {
		this.fileid = fileid;
	}

	public void setFileid2(String fileid2) {
		this.fileid2 = fileid2;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public void setGifttext(String gifttext) {
		this.gifttext = gifttext;
	}

	public void setGiftvoice(String giftvoice) {
		this.giftvoice = giftvoice;
	}

	public void setGlamour(String glamour) {
		this.glamour = glamour;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	public void setHotLevel(String hotLevel) {
		this.hotLevel = hotLevel;
	}

	/**
	 * Stores the argument named objectId into id, a field that equality ignores.
	 */
	public void setId(String objectId) {
		id = objectId;
	}

	/**
	 * 设置图片.
	 * 
	 * @param imagePath
	 *            图片的文件名或全路径.
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Named setIsTimerGift, while the matching getter is isTimerGift.
	 */
	public void setIsTimerGift(boolean isTimerGift) {
		this.isTimerGift = isTimerGift;
	}

	public void setIs_buy(String is_buy) {
		this.is_buy = is_buy;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setLimit(boolean isLimit) {
		this.isLimit = isLimit;
	}

	public void setMarry(boolean isMarry) {
		this.isMarry = isMarry;
	}

	public void setMingren(boolean isMingren) {
		this.isMingren = isMingren;
	}

	/**
	 * 设置货币类型.
	 * 
	 * @param moneyType 货币类型
	 */
	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgtext(String msgtext) {
		this.msgtext = msgtext;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setNotice(boolean isNotice) {
		this.isNotice = isNotice;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setPointType(int pointType) {
		this.pointType = pointType;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setPrecious(String precious) {
		this.precious = precious;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * VIP1 的等级金额.
	 * 
	 * @param priceVip1
	 */
	public void setPriceVip1(String priceVip1) {
		this.priceVip1 = priceVip1;
	}

	/**
	 * VIP2 的等级金额.
	 * 
	 * @param priceVip2
	 */
	public void setPriceVip2(String priceVip2) {
		this.priceVip2 = priceVip2;
	}

	/**
	 * VIP3 的等级金额.
	 * 
	 * @param priceVip3
	 */
	public void setPriceVip3(String priceVip3) {
		this.priceVip3 = priceVip3;
	}

	public void setRecieveTime(long recieveTime) {
		this.recieveTime = recieveTime;
	}

	public void setSell(String sell) {
		this.sell = sell;
	}

	public void setSend(boolean isSend) {
		this.isSend = isSend;
	}

	public void setSendNick(String sendNick) {
		this.sendNick = sendNick;
	}
	public void setSenderList(ArrayList<Sender> senderList) {
		this.senderList = senderList;
	}
	public void setSenderavatar(String senderavatar) {
		this.senderavatar = senderavatar;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSumCount(String sumCount) {
		this.sumCount = sumCount;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVoclen(String voclen) {
		this.voclen = voclen;
	}

}
