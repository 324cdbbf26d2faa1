/*
 * Serializable record of one praise: sender ids, the praise id and count, text, a Date, and a few
 * reward strings. Equality and hashing both rest only on sid, so sets and maps treat two praises
 * with the same sid as one. praiseSecond is filled lazily with local time the first time it is
 * read while still zero.
 */
package net.dalrira;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

//表情赞数据
public class UserPraise implements Serializable{
	private static final long serialVersionUID = 2738092088453281668L;
	/**
	 * 发送内容；string
	 */
	private String text;
	
	/**
	 * 发送者身份标识；string
	 */
	private String sid;
	
	/**id  String
		賞ID
	 * */
	private String id;
	
	/**count  String
		賞多少个
	 * */
	private String count;
	
	/**jid  String
		发送者jid
	 * */
	private String jid;
	
	/**avatar  String
		发送者头像id
	 * */
	private String avatar;
	
	/**appraise  String
		赞id
	 * */
	private String appraise;
	
	/**time  Date
		本次赏赞时间
	 * */
	private Date time;
	
	
	/**
	 * 用户赏自己默认发言的本地赞系统消息
	 */
	private String rewarding;
	private String rewarded;
	private String needcount;
	private String halloffame;
	
	/**
	 * 用户赞的最后时间点，越大越新
	 */
	private long praiseSecond = 0L;
	private int starState = 0;

	/**
	 * The four reward strings are not set here and stay null, and time is the moment of
	 * construction.
	 */
	public UserPraise(){
		super();
		text = "";
		count = "";
		id = "";
		sid = "";
		jid = "";
		avatar = "";
		appraise = "";
		time = new Date();
		praiseSecond = 0 ;
		starState = 0;
	}
	
	
	
	@Override
	public boolean equals(Object aThat) {
		// Equality rests only on sid. Two different sids never compare equal, even when their
		// hashes collide.
		if (aThat == null)
        {
            return false;
        }
        // identity test
        if (this == aThat)
        {
            return true;
        }
        if (!(aThat instanceof UserPraise))
        {
            return false;
        }
        
        // TextUtils.equals is null-safe, so two praises whose sid are both null also compare
        // equal.
        if(TextUtils.equals(this.sid, ((UserPraise) aThat).sid)){
        	return true;
        }
        return false;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCount() {
		return count;
	}

	public String getHalloffame() {
		return halloffame;
	}

	public String getId() {
		return id;
	}

	public String getJid() {
		return jid;
	}

	public String getNeedcount() {
		return needcount;
	}

	/**
	 * The first read while the value is zero stores the local epoch second, and later reads return
	 * that same value; for example 1234567 ms gives 1234. Calling setPraiseSecond(0) makes the
	 * next read store a new value.
	 */
	public long getPraiseSecond() {
		if(praiseSecond == 0){
			praiseSecond = System.currentTimeMillis() / 1000;	//curTimeStamp	本地的时间戳
		}
		return praiseSecond;
	}

	public String getRewarded() {
		return rewarded;
	}

	public String getRewarding() {
		return rewarding;
	}

	public String getSid() {
		return sid;
	}

	public int getStarState() {
		return starState;
	}

	public String getText() {
		return text;
	}

	public Date getTime() {
		return time;
	}

	/**
	 * sid must be non-null here: the default constructor sets it to empty, but hashing after
	 * setSid(null) throws NullPointerException.
	 */
	@Override
	public int hashCode() {
		return sid.hashCode();
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setHalloffame(String halloffame) {
		this.halloffame = halloffame;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setNeedcount(String needcount) {
		this.needcount = needcount;
	}

	public void setPraiseSecond(long praiseSecond) {
		this.praiseSecond = praiseSecond;
	}

	public void setRewarded(String rewarded) {
		this.rewarded = rewarded;
	}

	public void setRewarding(String rewarding) {
		this.rewarding = rewarding;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setStarState(int starState) {
		this.starState = starState;
	}

	
	
	/**
	 * Null or empty text is ignored and the previous text is kept, which starts out empty.
	 */
	public void setText(String text) {
		if(!TextUtils.isEmpty(text))
			this.text = text;
	}
	
	public void setTime(Date time) {
		this.time = time;
	}
    
}
