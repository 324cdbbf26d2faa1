/*
 * Converts between the profile User type and DateRecords entries in both directions.
 * getDateRecordsByUser copies identity fields and the first photo's thumbnail id, getUser copies a
 * DateRecords into a new User, and getUserByPartner builds a minimal User from the partner fields
 * so a profile can be opened.
 */
package com.elvavan.cnmeach.common.util;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.DateRecords;
import net.dalrira.Photo;

public class DateRecordsToUser {
	public static DateRecords getDateRecordsByUser(User user) {
		if (user == null)
			return null;
		DateRecords dateRecords = new DateRecords();
		dateRecords.setJid(user.getJid());
		dateRecords.setSex(user.getSex());
		dateRecords.setNick(user.getNick());
		// Only the first photo is used; with no photos the image id is left unset.
		if (user.getPhotos() != null && user.getPhotos().size() > 0)
			dateRecords.setImageFileId(App.getBareFileId(((Photo) user.getPhotos().get(0)).getThumbnailFileid()));
		return dateRecords;
	}

	public static User getUser(DateRecords dateRecords) {
		// A null dateRecords gives a blank User, not null.
		User user = new User();
		if (dateRecords != null) {
			user.setJid(dateRecords.getJid());
			user.setNick(dateRecords.getNick());
			user.setSex(dateRecords.getSex());
			user.setDistance(dateRecords.getDistance());
			user.setLocation(dateRecords.getDatePlace());
			user.setImageFileId(dateRecords.getImageFileId());
			// 这个在约会中没用
			user.setSignature("");
			// 这个在约会中没用
			user.setOnline(true);
			user.setIsfriend(dateRecords.getIsfriend());
			user.setBlackme(dateRecords.blackme);
			user.setInblacklist(dateRecords.inblacklist);
		}
		return user;
	}

	/**
	 * 因为在约会中，没有用户信息，所以我们需要根据约会中的partner的相大约会人信息来伪造一个用户信息，让用户点击图像看看他的资料。
	 */
	public static User getUserByPartner(DateRecords dateRecords) {
		// dateRecords must be non-null; the sex comes from App.myVcard, not from any partner
		// field.
		User user = new User();
		user.setJid(dateRecords.getPartnerJid());
		user.setNick(dateRecords.getPartnerNick());
		user.setSex(App.myVcard.getSex());
		//这个在约会中没用
		user.setSignature("");
		//这个在约会中没用
		user.setOnline(true);
		return user;
	}
}
