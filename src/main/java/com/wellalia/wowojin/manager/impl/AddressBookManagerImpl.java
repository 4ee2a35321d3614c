/*
 * Reads contacts from the Android contacts provider into the app's Contact and ContactInfo models.
 * findContactByDataUrl fills one Contact from a query on the given URI, and findContacts builds
 * one ContactInfo per named contact row. When a row's HAS_PHONE_NUMBER flag reads true, each
 * public method calls its createContactPhone overload. That overload runs a second query on the
 * phone data table, keyed by the contact's _ID, and writes the numbers into the object the public
 * method returns.
 */
package com.wellalia.wowojin.manager.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.wellalia.wowojin.manager.AddressBookManager;
import com.wellalia.wowojin.model.Contact;
import com.wellalia.wowojin.model.contact.ContactInfo;
import com.wellalia.wowojin.model.contact.PhoneNumber;
import com.galdador.foundation.apache.lang.StringUtils;
import com.galdador.foundation.lang.Closure;
import com.galdador.foundation.sqlite.CursorTemplate;
import com.galdador.foundation.sqlite.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressBookManagerImpl implements AddressBookManager {

	/**
	 * The URI must select a row with _ID, DISPLAY_NAME and HAS_PHONE_NUMBER columns, as Contacts
	 * rows have. The null projection returns every column, and the _ID read here becomes the
	 * CONTACT_ID that the phone lookup filters on.
	 */
	@Override
	public Contact findContactByDataUrl(final Context context, final Uri dataUrl) {
		// Created up front and returned even if the closure never runs, in which case this method
		// sets none of its fields.
		final Contact contact = new Contact();
		
		Cursor c = context.getContentResolver()
				.query(dataUrl, null, null, null, null);
        CursorTemplate.one(c, new Closure<Cursor>() {
            @Override
            public void execute(Cursor cursor) {
            	String id = CursorUtils.getString(cursor, BaseColumns._ID);
            	String name = CursorUtils.getString(cursor, Contacts.DISPLAY_NAME);
            	boolean hasPhoneNumber = CursorUtils.getBoolean(cursor, Contacts.HAS_PHONE_NUMBER);
            	contact.setContactId(id);
            	contact.setName(name);
            	if (hasPhoneNumber) {
            		createContactPhone(context, contact);
            	}
            }
        });
        
		return contact;
	}

	/**
	 * No contact ID is stored on the results; the ID is only handed to the phone lookup.
	 */
	@Override
	public List<ContactInfo> findContacts(final Context context) {
		final List<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
		// In SQL, NULL <> '' is not true, so rows with a NULL name are dropped along with rows
		// whose name is ''. No sort order is given, so the list follows provider order.
		String selection = Contacts.DISPLAY_NAME + "<>''";
		Cursor c = context.getContentResolver()
				.query(Contacts.CONTENT_URI, null, selection, null, null);
        CursorTemplate.each(c, new Closure<Cursor>() {
            @Override
            public void execute(Cursor cursor) {
                ContactInfo contactInfo = new ContactInfo();
            	String id = CursorUtils.getString(cursor, BaseColumns._ID);
            	String name = CursorUtils.getString(cursor, Contacts.DISPLAY_NAME);
            	boolean hasPhoneNumber = CursorUtils.getBoolean(cursor, Contacts.HAS_PHONE_NUMBER);
                contactInfo.setName(name);
            	if (hasPhoneNumber) {
            		createContactPhone(context, contactInfo, id);
            	}

            	contactInfos.add(contactInfo);
            }
        });
        
		return contactInfos;
	}
	
	// 使用ID的方式，收集全部号码
	private ContactInfo createContactPhone(final Context context, final ContactInfo contact, String id) {
		// Of these columns, only NUMBER and TYPE are read below.
		String[] projection = {
				CommonDataKinds.Phone.RAW_CONTACT_ID, // 0.原始联系人ID
	            CommonDataKinds.Phone.NUMBER, // 1.电话号码
	            CommonDataKinds.Phone.TYPE, // 2.电话类型 
	            CommonDataKinds.Phone.LABEL	// 3.电话标签
		};
		// The ID is bound through selectionArgs, so its value never becomes part of the SQL text.
		String selection = CommonDataKinds.Phone.CONTACT_ID + "=?";
		String[] selectionArgs = new String[] {
				id
		};
		Cursor c = context.getContentResolver()
				.query(Phone.CONTENT_URI, projection, selection, selectionArgs, null);
        CursorTemplate.each(c, new Closure<Cursor>() {
            @Override
            public void execute(Cursor cursor) {
            	int type = CursorUtils.getInt(cursor, CommonDataKinds.Phone.TYPE);
            	String number = CursorUtils.getString(cursor, CommonDataKinds.Phone.NUMBER);
            	// Every non-empty number is appended whatever its type, while null and '' are
            	// skipped.
            	if (StringUtils.isNotEmpty(number)) {
            		contact.getPhonenumber().add(new PhoneNumber(number));
            	}
            }
        });

    	return contact;
	}
	
	// 按住宅、手机类型设置号码
	private Contact createContactPhone(final Context context, final Contact contact) {
		String[] projection = {
				CommonDataKinds.Phone.RAW_CONTACT_ID, // 0.原始联系人ID
	            CommonDataKinds.Phone.NUMBER, // 1.电话号码
	            CommonDataKinds.Phone.TYPE, // 2.电话类型 
	            CommonDataKinds.Phone.LABEL	// 3.电话标签
		};
		// Filters on the ID already stored on the contact, so setContactId must run before this
		// call, as it does in findContactByDataUrl.
		String selection = CommonDataKinds.Phone.CONTACT_ID + "=?";
		String[] selectionArgs = new String[] {
				contact.getContactId()
		};
		Cursor c = context.getContentResolver()
				.query(Phone.CONTENT_URI, projection, selection, selectionArgs, null);
        CursorTemplate.each(c, new Closure<Cursor>() {
            @Override
            public void execute(Cursor cursor) {
            	int type = CursorUtils.getInt(cursor, CommonDataKinds.Phone.TYPE);
            	String number = CursorUtils.getString(cursor, CommonDataKinds.Phone.NUMBER);
            	// Only home and mobile types are kept, and numbers are stored without an emptiness
            	// check. Rows (HOME 111), (MOBILE 222), (HOME 333) give phone 333 and telephone
            	// 222, because a later row of one type overwrites an earlier one.
            	switch (type) {
            	case CommonDataKinds.Phone.TYPE_HOME:
            		contact.setPhone(number);
            		break;
            	case CommonDataKinds.Phone.TYPE_MOBILE:
            		contact.setTelephone(number);
            		break;
            	}
            }
        });

    	return contact;
	}

	private void populatePhone(final Contact contact, String mimeType, Cursor c) {
		if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
        	int type = CursorUtils.getInt(c, CommonDataKinds.Phone.TYPE);
        	String number = CursorUtils.getString(c, CommonDataKinds.Phone.NUMBER);
        	switch (type) {
        	case CommonDataKinds.Phone.TYPE_HOME:
        		contact.setPhone(number);
        		break;
        		
        	case CommonDataKinds.Phone.TYPE_MOBILE:
        		contact.setTelephone(number);
        		break;
        	}
 
        }
	}

}
