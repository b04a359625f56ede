/*
 * Adds no behaviour of its own; the constructor only hands the context to the reader it extends.
 */
package com.pelrevio.www.data.contacts;

import android.content.Context;

/**
 * The phone's contacts, as the launch screen names them; the same as
 * com.pelrevio.www.db.dao.ContactsHelper.
 */
public class ContactsHelper extends com.pelrevio.www.db.dao.ContactsHelper {

	public ContactsHelper(Context context) {
		super(context);
	}
}
