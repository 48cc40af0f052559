/*
 * Drives visitor invitation. Given a contact URI, inquireContact reads that contact's name and id,
 * and selectPhone then looks up a phone number for that id. generateEwm sends the name, the phone
 * and the current user's id to the server, and hands the returned VisitorBean to the view. The
 * lookups must run in that order, because selectPhone needs the id that inquireContact returns.
 * The two lookups reach mView without a null check; only the network callback checks it.
 */
package com.fenrora.lifetime.community.presenter;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.VisitorBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.contract.CommunityVisitorsInviteContract;

/**
 * Visitor invitation: reads a picked contact's name and phone and asks the server for the
 * visitor's gate code.
 */
public class CommunityVisitorsInvitePresenter extends BasePresenterImpl<CommunityVisitorsInviteContract.ICommunityVisitorsInviteView> implements CommunityVisitorsInviteContract.ICommunityVisitorsInvitePrensent {

    /**
     * Returns {name, contact id} of the picked contact, or null when it can't be read.
     */
    @Override
    public String[] inquireContact(Uri contactData) {
        // The projection order fixes the column indexes read below: 0 is the display name and 1 is
        // the contact id.
        Cursor cursor = mView.getContext().getContentResolver().query(contactData,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID}, null, null, null);
        // When the provider returns no cursor, null tells the caller the contact could not be
        // read.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read; an empty result gives null.
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1)} : null;
        } finally {
            // Closed in finally, so the cursor is released even if reading a column throws.
            cursor.close();
        }
    }

    @Override
    public String selectPhone(String contactId) {
        // The contact id is bound as a selection argument rather than joined into the query text.
        Cursor cursor = mView.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first number is taken if the contact has several. Spaces and hyphens are
            // stripped, so "123 4567-890" becomes "1234567890".
            return cursor.moveToFirst() ? cursor.getString(0).replace(" ", "").replace("-", "") : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void generateEwm(String visitorName, String visitorPhone) {
        BHouseApi.instance().generateEwm(visitorName, visitorPhone, Data.getUserId())
                .subscribe(new SimpleSubscriber<VisitorBean>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        // A failure only shows a toast; the view is not told, so its current data
                        // stays as it was.
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(VisitorBean visitorBean) {
                        // The view may have been detached while the request was running, so its
                        // result is delivered only while one is still attached.
                        if (mView != null) {
                            mView.setData(visitorBean);
                        }
                    }
                });
    }
}
