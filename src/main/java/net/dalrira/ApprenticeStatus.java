/*
 * A serializable holder for one of four master/apprentice status codes, with three overlapping
 * predicates over that code.
 */
package net.dalrira;

import java.io.Serializable;

public class ApprenticeStatus implements Serializable {

	private static final long serialVersionUID = -5773009443959685232L;

	public static final int STATUS_NO_MASTER = 0;
	public static final int STATUS_APPRENTICE = 1;
	public static final int STATUS_MASTER = 2;
	public static final int STATUS_SELF_EDUCATION = 3;

	private int status = 0;

	public ApprenticeStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The three predicates overlap. STATUS_APPRENTICE passes both isApprentice and isExistMaster,
	 * STATUS_MASTER passes both isExistMaster and isMaster, and no status passes all three.
	 */
	public boolean isApprentice() {
		return status == STATUS_APPRENTICE || status == STATUS_NO_MASTER;
	}

	public boolean isExistMaster() {
		return status == STATUS_MASTER || status == STATUS_APPRENTICE;
	}

	public boolean isMaster() {
		return status == STATUS_MASTER || status == STATUS_SELF_EDUCATION;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
