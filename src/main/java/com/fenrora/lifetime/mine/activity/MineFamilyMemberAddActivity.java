/*
 * Collects a name and a phone number for a new family member, either typed in or picked from the
 * contacts, and leaves submission to the presenter, which reads the fields back through
 * getMemberName and getMemberPhone. Picking goes through the system contact picker, and the chosen
 * contact URI comes back in onActivityResult, where the presenter resolves it into a name and a
 * number.
 */
package com.fenrora.lifetime.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.MineFamilyMemberAddContract;
import com.fenrora.lifetime.mine.presenter.MineFamilyMemberAddPresenter;

/**
 * 添加家庭成员：填写（或从通讯录选择）昵称和手机号，发出邀请后分享邀请链接。
 */
@Route(path = "/mine/family/member/add")
public class MineFamilyMemberAddActivity extends MVPBaseActivity<MineFamilyMemberAddContract.View, MineFamilyMemberAddPresenter>
        implements MineFamilyMemberAddContract.View {

    /**
     * Lets onActivityResult tell the picker's result apart from any other result.
     */
    private static final int REQUEST_CONTACT = 1;

    private EditText mNameET;
    private EditText mPhoneET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_family_member_add);
        initToolbar();
        mNameET = (EditText) findViewById(R.id.mine_family_member_add_name);
        mPhoneET = (EditText) findViewById(R.id.mine_family_member_add_phone);
        findViewById(R.id.mine_family_member_add_contact).setOnClickListener(this);
        findViewById(R.id.mine_family_member_add_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mine_family_member_add_contact) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CONTACT);
        } else if (v.getId() == R.id.mine_family_member_add_submit) {
            // Nothing is passed here; the presenter pulls the field values through the getters
            // below.
            mPresenter.addMember();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, leaves both fields as they were.
        if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The array holds the name at index 0 and the number at index 1; a null array fills in
            // nothing.
            String[] contact = mPresenter.inquireContact(data.getData());
            if (contact != null) {
                mNameET.setText(contact[0]);
                // When the contact has no number, the presenter's selectPhone is asked, using the
                // contact's name.
                mPhoneET.setText(contact[1] != null ? contact[1] : mPresenter.selectPhone(contact[0]));
            }
        }
    }

    @Override
    public String getMemberName() {
        // Only leading and trailing spaces are removed from the name.
        return mNameET.getText().toString().trim();
    }

    /**
     * The number is not trimmed; instead every whitespace character and hyphen anywhere in it is
     * removed, so "12 34-56" becomes "123456".
     */
    @Override
    public String getMemberPhone() {
        // 通讯录里的号码可能带空格或横线
        return mPhoneET.getText().toString().replaceAll("[\\s-]", "");
    }
}
