/*
 * Queries the phone rows of the contacts provider, so a contact with two numbers yields two
 * FriendChild entries; a fresh list is built on each call.
 */
package com.pelrevio.www.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.pelrevio.www.bean.FriendChild;
import com.pelrevio.www.utils.PinyinUtils;

import java.util.ArrayList;

/**
 * Reads the phone's contacts (name and number; needs READ_CONTACTS) for the friends pages.
 */
public class ContactsHelper {

	private final Context context;

	public ContactsHelper(Context context) {
		this.context = context;
	}

	/** Every contact number with its name and the name's pinyin, sorted by name. */
	public ArrayList<FriendChild> findAll() {
		ArrayList<FriendChild> list = new ArrayList<FriendChild>();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
		// A null cursor gives an empty list instead of an error.
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String number = cursor.getString(1);
				FriendChild friend = new FriendChild();
				friend.setFriend_name(name);
				// Keeps only digits and "+": "12-34 56" becomes "123456", and a null number
				// becomes "".
				friend.setFriend_mobile(number == null ? "" : number.replaceAll("[^0-9+]", ""));
				// The order of the list comes from the provider's DISPLAY_NAME sort, not from the
				// pinyin computed here.
				friend.setPingyin(name == null ? "" : PinyinUtils.toPinyin(name));
				list.add(friend);
			}
		} finally {
			// Closed in finally so the cursor is released even when PinyinUtils throws.
			cursor.close();
		}
		return list;
	}
}
