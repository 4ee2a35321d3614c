/*
 * Declares address-book lookups: listing all contact entries through a Context, and resolving one
 * Contact from a data Uri.
 */
package com.wellalia.wowojin.manager;

import android.content.Context;
import android.net.Uri;

import com.wellalia.wowojin.model.Contact;
import com.wellalia.wowojin.model.contact.ContactInfo;

import java.util.List;

public interface AddressBookManager {
    List<ContactInfo> findContacts(Context context);

    Contact findContactByDataUrl(Context context, Uri dataUrl);
}
