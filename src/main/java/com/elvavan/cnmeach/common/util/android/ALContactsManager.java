/*
 * Reads the device's phone contacts off the calling thread and hands them to a callback as User
 * objects. A background task first queries SIM and legacy providers, then the ContactsContract
 * provider, adding to one shared list and skipping any User the list already contains. Each entry
 * uses the phone number as phone and jid, and the name as nick, falling back to the number when
 * the name is empty. Any exception during the reads yields onError instead of a partial list.
 */
package com.elvavan.cnmeach.common.util.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

public class ALContactsManager {

	private static ALContactsManager instance = null;

	private class ReadContactsTask extends AsyncTask<Void, Void, ArrayList<User>> {

		private Activity activity;
		private LoadLocalContactCallback callback;

		public ReadContactsTask(Activity activity, LoadLocalContactCallback callback) {
			this.activity = activity;
			this.callback = callback;
		}

		@Override
		protected ArrayList<User> doInBackground(Void... arg0) {
			ArrayList<User> contacts = null;
			try {
				 contacts = new ArrayList<User>();
				readSourceContacts(activity, contacts);
				readContactsProvider(activity, contacts);
			} catch (Exception e) {
				// A partial list is discarded, so onPostExecute sees null and reports onError.
				contacts = null;
				e.printStackTrace();
			}
			return contacts;
		}

		@Override
		protected void onPostExecute(ArrayList<User> result) {
			super.onPostExecute(result);
			// With a null callback the loaded contacts are dropped.
			if (callback != null) {
				if (result != null) {
					callback.onLoadFinish(result);
				} else {
					callback.onError();
				}
			}
		}
	}

	public interface LoadLocalContactCallback {
		public void onLoadFinish(ArrayList<User> users);

		public void onError();
	}

	public static ALContactsManager getLocalContactsManager() {
		if (instance == null) {
			instance = new ALContactsManager();
		}
		return instance;
	}

	public void loadLocalContacts(Activity activity, LoadLocalContactCallback callback) {
		ReadContactsTask task = new ReadContactsTask(activity, callback);
		// Returns at once; the callback runs later from onPostExecute.
		task.execute();
	}

	// SIM card and legacy contacts providers
	private void readSourceContacts(Activity activity, ArrayList<User> contacts) {
		// A provider that yields no cursor is skipped by readContactsFromUri, so absent SIM tables
		// add nothing.
		readContactsFromUri(activity, "content://icc/adn", contacts);
		readContactsFromUri(activity, "content://sim/adn", contacts);

		readContactsFromUri(activity, "content://icc/fdn", contacts);
		readContactsFromUri(activity, "content://sim/fdn", contacts);
		
		readContactsFromUri(activity, "content://contacts/phones", contacts);
	}

	private void readContactsProvider(Activity activity, ArrayList<User> contacts) {
		ContentResolver cr = activity.getContentResolver();
		Cursor cur = cr.query(Uri.parse("content://com.android.contacts/contacts"), null, null, null, null);
		try {
		if (cur.moveToFirst()) {
			int idColumn = cur.getColumnIndex(Contacts._ID);
			int displayNameColumn = cur.getColumnIndex(Contacts.DISPLAY_NAME);

			do {
				String contactId = cur.getString(idColumn);
				String disPlayName = cur.getString(displayNameColumn);
				// Contacts without a phone number are skipped without a second query.
				int phoneCount = cur.getInt(cur.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
				if (phoneCount > 0) {
					// Phone rows are filtered by a selection built from the contact id.
					Cursor phones = cr.query(Uri.parse("content://com.android.contacts/data/phones"), null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
					if (phones == null) {
						continue;
					}
					try {
					if (phones.moveToFirst()) {
					do {
						// For phone rows the number is held in the data1 column.
						String phoneNum = phones.getString(phones.getColumnIndex("data1"));
						User user = new User();
						user.setPhone(phoneNum);
						if(TextUtils.isEmpty(disPlayName)){
							// Because the name variable is overwritten, a nameless contact with
							// several numbers uses its first number as nick for all of them.
							disPlayName = phoneNum;
						}
						user.setNick(disPlayName);
						user.setJid(phoneNum);

						// Duplicates are judged by User.equals, so repeats from the SIM and
						// provider reads are dropped.
						if (!contacts.contains(user)) {
							contacts.add(user);
						}

					} while (phones.moveToNext());
					}
					} finally {
					// The phones cursor is closed even if reading a row throws.
					phones.close();
					}
				}

			} while (cur.moveToNext());
		}
		} finally {
		cur.close();
		}
	}

	private void readContactsFromUri(Activity activity, String uriStr, ArrayList<User> contacts) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(uriStr));
		Uri uri = intent.getData();
		Cursor cur = activity.getContentResolver().query(uri, null, null, null, null);
		String name = null, phone = null;
		if (cur == null) {
			return;
		}
		
		while (cur.moveToNext()) {
			// The SIM and legacy providers expose the columns "name" and "number".
			name = cur.getString(cur.getColumnIndex("name"));
			phone = cur.getString(cur.getColumnIndex("number"));
			User user = new User();
			user.setPhone(phone);
			if(TextUtils.isEmpty(name)){
				name = phone;
			}
			user.setNick(name);
			user.setJid(phone);
			
			if (!contacts.contains(user)) {
				contacts.add(user);
			}
		}
		cur.close();
	}
}
