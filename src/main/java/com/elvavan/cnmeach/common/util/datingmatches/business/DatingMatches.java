/*
 * Lazily created shared holder for one DatingProfile plus a flag that says whether such a profile
 * exists. The flag and the profile are set independently through their setters. releaseInstance
 * drops the holder, so the next getInstance starts again with a null profile and a false flag.
 */
package com.elvavan.cnmeach.common.util.datingmatches.business;

import com.elvavan.cnmeach.common.util.datingmatches.pojo.DatingProfile;

public class DatingMatches {

	protected static DatingMatches instance;
	protected boolean existDatingProfile = false;
	protected DatingProfile myDatingProfile = null;

	protected DatingMatches() {
		super();
	}

	public static DatingMatches getInstance() {
		if (instance == null) {
			instance = new DatingMatches();
		}
		return instance;
	}

	public static void releaseInstance() {
		instance = null;
	}

	public DatingProfile getMyDatingProfile() {
		return myDatingProfile;
	}

	public boolean isExistDatingProfile() {
		return existDatingProfile;
	}

	/**
	 * Returns true only when no profile object is set; it never reads existDatingProfile, so the
	 * two can disagree.
	 */
	public boolean isProflieEmpty() {
		return (myDatingProfile == null);
	}

	public void setIsExistDatingProfile(boolean isExistDatingProfile) {
		existDatingProfile = isExistDatingProfile;
	}

	public void setMyDatingProfile(DatingProfile dProfile) {
		myDatingProfile = dProfile;
	}

}
