/*
 * Extends HttpResultWrap with one ConsumePackage, read and written through getPackage and
 * setPackage.
 */
package net.dalrira;

public class BuyPrivilegeResult extends HttpResultWrap {
	private static final long serialVersionUID = 4915586877511380977L;

	private ConsumePackage cPackage;

	public ConsumePackage getPackage() {
		return cPackage;
	}

	public void setPackage(ConsumePackage cPackage) {
		this.cPackage = cPackage;
	}

}
