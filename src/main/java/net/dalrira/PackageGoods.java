/*
 * Extends Goods with one inventory item's data: cell position, expiry flags, start and end times,
 * upgrade values and display fields. Identity is the cellId alone, since equals and hashCode both
 * read only it. TYPE splits items into Gift and Equip.
 */
package net.dalrira;

public class PackageGoods extends Goods {
	private boolean effective;// 装备是否可用

	public boolean isEffective() {
		return effective;
	}

	public void setEffective(boolean effective) {
		this.effective = effective;
	}

	private boolean is_over;// 道具是否过期
	/**
	 * Kept as strings; nothing here parses or compares them.
	 */
	private String endtime, starttime;
	/**
	 * 道具所在背包的位置
	 */
	private String cellId;
	/**
	 * These upgrade values are strings, so any arithmetic on them needs parsing by the caller.
	 */
	private String add_rate;// 后续升级需要的点数
	private String basic_rate;// 道具基础加成点数
	private String moneyType;// 升级所需的扣费类型
	private String upgradeMoney;// 升级扣费的价格
	private String props;// 道具icon的fileid
	private String props_id;// 道具id
	private int people;// 道具对应的装备 需要的人气要求
	private String propsname;// 道具名称
	private String propsname_label;
	private String propstype;// 道具类型
	private int propsLevel;// 道具等级
	private int propsNum;// 道具数量
	private boolean forever;// 0为可以使用最大数，非0为永久使用

	/**
	 * Null until setItemType runs, so callers switching on it must handle the unset case.
	 */
	private TYPE itemType;

	public String getCellId() {
		return cellId;
	}

	public void setCellId(String cellId) {
		this.cellId = cellId;
	}

	/**
	 * 道具分类
	 */
	public enum TYPE {
		Gift,
		Equip;
	}

	public String getAdd_rate() {
		return add_rate;
	}

	public String getBasic_rate() {
		return basic_rate;
	}

	public String getEndtime() {
		return endtime;
	}

	public TYPE getItemType() {
		return itemType;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public int getPeople() {
		return people;
	}

	public String getProps() {
		return props;
	}

	public int getPropsLevel() {
		return propsLevel;
	}

	public int getPropsNum() {
		return propsNum;
	}

	public String getProps_id() {
		return props_id;
	}

	public String getPropsname() {
		return propsname;
	}

	public String getPropsname_label() {
		return propsname_label;
	}

	public String getPropstype() {
		return propstype;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getUpgradeMoney() {
		return upgradeMoney;
	}

	/**
	 * Getter for the is_over flag; its setter is setIs_over.
	 */
	public boolean is_over() {
		return is_over;
	}

	public void setAdd_rate(String add_rate) {
		this.add_rate = add_rate;
	}

	public void setBasic_rate(String basic_rate) {
		this.basic_rate = basic_rate;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setIs_over(boolean b) {
		this.is_over = b;

	}

	public void setItemType(TYPE itemType) {
		this.itemType = itemType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public void setPeople(int people) {
		this.people = people;
	}

	public void setProps(String props) {
		this.props = props;
	}

	public void setPropsLevel(int propsLevel) {
		this.propsLevel = propsLevel;
	}

	public void setPropsNum(int propsNum) {
		this.propsNum = propsNum;
	}

	public void setProps_id(String props_id) {
		this.props_id = props_id;
	}

	public void setPropsname(String propsname) {
		this.propsname = propsname;
	}

	public void setPropsname_label(String propsname_label) {
		this.propsname_label = propsname_label;
	}

	public void setPropstype(String propstype) {
		this.propstype = propstype;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setUpgradeMoney(String upgradeMoney) {
		this.upgradeMoney = upgradeMoney;
	}

	public boolean isForever() {
		return forever;
	}

	public void setForever(boolean forever) {
		this.forever = forever;
	}

	/**
	 * Only cellId feeds the hash, matching equals; a null cellId gives 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cellId == null) ? 0 : cellId.hashCode());
		return result;
	}

	/**
	 * Ignores every other field, including those inherited from Goods, so two items in the same
	 * cell are equal whatever they hold; the exact class check means a subclass instance never
	 * equals a PackageGoods.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (PackageGoods.class != obj.getClass())
			return false;
		PackageGoods other = (PackageGoods) obj;
		if (cellId == null) {
			if (other.cellId != null)
				return false;
		} else if (!cellId.equals(other.cellId))
			return false;
		return true;
	}

	/**
	 * Passes resID on to the Goods constructor; cellId stays null, so two goods built this way
	 * compare equal until setCellId gives them different cells.
	 */
	public PackageGoods(String resID) {
		super(resID);
	}

	public PackageGoods() {
		super();
	}

}
