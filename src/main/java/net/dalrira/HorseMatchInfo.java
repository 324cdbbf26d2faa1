/*
 * Extends the stake result with the state of the race screen: the next match and its countdown,
 * the time left to bet, the win outcome and payout, the ids of the first three horses and the
 * fastest time. matchState starts at STATE_BETTING, so a fresh object reports the betting phase
 * until setMatchState is called. gold, jindou and stake are declared again here and their
 * accessors overridden, so for any object of this class those values live only in its own fields.
 */
package net.dalrira;

/**
 * 赛马界面 马赛信息、页面状态
 *
 */
public class HorseMatchInfo extends HorseMatchStakeinResult {
	/**
	 * 下一场id
	 */
	private String nextmatchid;
	/**
	 * 下一场投注剩余时间
	 */
	private long nexttime;
	/**
	 * 投注剩余时间-秒
	 */
	private long lefttime;
	/**
	 * 是否获胜
	 */
	private boolean isWined;
	/**
	 * 获胜所得金豆金额
	 */
	private String winJindou;
	/**
	 * 冠军马id
	 */
	private int firstId;
	/**
	 * 亚军马id
	 */
	private int secondId;
	/**
	 * 季军马id
	 */
	private int thirdId;
	/**
	 * 跑马最快的时间
	 */
	private String highScore;
	/**
	 * These three shadow the parent's private fields of the same names. The overridden getters and
	 * setters below read and write only these copies, so the parent's copies keep their defaults
	 * even when the object is used through a parent-typed reference.
	 */
	private String gold;
	private String jindou;
	private long stake;
	/**
	 * 当前跑马场页面状态 1 投注中 2开始跑了 3跑完了
	 */
	private HorseMatchState matchState = HorseMatchState.STATE_BETTING;

	public int getFirstId() {
		return firstId;
	}

	@Override
	public String getGold() {
		return gold;
	}

	public String getHighScore() {
		return highScore;
	}

	@Override
	public String getJindou() {
		return jindou;
	}

	public long getLefttime() {
		return lefttime;
	}

	public HorseMatchState getMatchState() {
		return matchState;
	}

	public String getNextmatchid() {
		return nextmatchid;
	}

	public long getNexttime() {
		return nexttime;
	}

	public int getSecondId() {
		return secondId;
	}

	@Override
	public long getStake() {
		return stake;
	}

	public int getThirdId() {
		return thirdId;
	}

	public String getWinJindou() {
		return winJindou;
	}

	public boolean isWined() {
		return isWined;
	}

	public void setFirstId(int firstId) {
		this.firstId = firstId;
	}

	@Override
	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setHighScore(String highScore) {
		this.highScore = highScore;
	}

	@Override
	public void setJindou(String jindou) {
		this.jindou = jindou;
	}

	public void setLefttime(long lefttime) {
		this.lefttime = lefttime;
	}

	public void setMatchState(HorseMatchState matchState) {
		this.matchState = matchState;
	}

	public void setNextmatchid(String nextmatchid) {
		this.nextmatchid = nextmatchid;
	}

	public void setNexttime(long nexttime) {
		this.nexttime = nexttime;
	}

	public void setSecondId(int secondId) {
		this.secondId = secondId;
	}

	@Override
	public void setStake(long stake) {
		this.stake = stake;
	}

	public void setThirdId(int thirdId) {
		this.thirdId = thirdId;
	}

	public void setWinJindou(String winJindou) {
		this.winJindou = winJindou;
	}

	public void setWined(boolean isWined) {
		this.isWined = isWined;
	}

}
