/*
 * Backs the add-family-member screen. Two methods read the device contacts through the view's
 * ContentResolver: one resolves a picked contact URI to a name and number, the other looks up a
 * number by exact display name. addMember validates the entered nickname and phone, then requests
 * invite data from the server and opens a share dialog with it.
 */
package com.fenrora.lifetime.mine.presenter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.RegexUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.FamilyShareBean;
import com.fenrora.lifetime.mine.contract.MineFamilyMemberAddContract;
import com.fenrora.lifetime.mine.dialog.MineMemberShareDialog;

public class MineFamilyMemberAddPresenter extends BasePresenterImpl<MineFamilyMemberAddContract.View> implements MineFamilyMemberAddContract.Presenter {

    @Override
    public String[] inquireContact(Uri contactsUri) {
        // Index 0 holds the display name and index 1 the first phone number. Index 1 stays null
        // when the contact has no number, and the whole result becomes null when the URI yields no
        // row.
        String[] contact = new String[2];
        ContentResolver cr = mView.getContext().getContentResolver();
        Cursor cursor = cr.query(contactsUri, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            // 取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);

            // 取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Phone numbers live in a separate data table keyed by CONTACT_ID, so a second query
            // filtered on the picked contact's _ID is needed. Only its first row is read.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null && phone.moveToFirst()) {
                contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phone.close();
            cursor.close();
        } else {
            contact = null;
        }

        return contact;
    }

    @Override
    public String selectPhone(String name) {
        String number;
        ContentResolver cr = mView.getContext().getContentResolver();

        // Scans every contact and stops at the first whose display name equals name exactly, case
        // included. A matching contact with no phone row is skipped and the scan continues.
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            if (name.equals(displayName)) {
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);

                if (phone != null && phone.moveToNext()) {
                    number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phone.close();
                    // Both cursors are closed before the early return.
                    cursor.close();
                    return number;
                }
            }
        }
        cursor.close();

        // No contact with that name and a phone number was found.
        return null;
    }

    @Override
    public void addMember() {
        final String memberName = mView.getMemberName();
        final String memberPhone = mView.getMemberPhone();
        // Checks run in order and stop at the first failure, each with its own warning: empty
        // nickname, nickname rule, empty phone, then the phone format check.
        if (TextUtils.isEmpty(memberName)) {
            ToastUtils.showWarningToast("请输入成员昵称");
            return;
        }
        if (!RegexUtils.isUsername(memberName)) {
            ToastUtils.showWarningToast("昵称规则为：长度为2-10个字符，可以是中文、英文、数字的组合");
            return;
        }
        if (TextUtils.isEmpty(memberPhone)) {
            ToastUtils.showWarningToast("请输入成员手机号码");
            return;
        }
        if (!RegexUtils.checkPhone(memberPhone)) {
            ToastUtils.showWarningToast("请输入正确的11位手机号码");
            return;
        }

        // The server builds invite share data from the user id, phone and nickname. A non-null
        // result opens the share dialog with that data and the entered phone; a null result shows
        // nothing, and errors toast the server message.
        MineApi.instance().getInviteUrl(Data.getUserId(), memberPhone, memberName).subscribe(new SimpleSubscriber<FamilyShareBean>(mView.getContext(), true) {

            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showShortToast(ex.getMsg());
            }

            @Override
            public void onNext(FamilyShareBean value) {
                if (value != null) {
                    MineMemberShareDialog mineMemberShareDialog = new MineMemberShareDialog(mView.getContext(), value, memberPhone);
                    mineMemberShareDialog.show();
                }
            }
        });
    }

}
