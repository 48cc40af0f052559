/*
 * Shows the contact ids of the IM recent sessions in a plain text list. onCreate binds an adapter
 * to the contacts list first, then asks the NIM message service for recent contacts, and the reply
 * comes back later in a callback. The callback fills that same list, refreshes the adapter and
 * sets the empty hint, which is also shown when the query fails or throws. The toolbar's left
 * button closes the page.
 */
package com.branenex.xjtfzsyyt.home.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.home.R;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人：网易云信的最近会话，按 SDK 给出的顺序列出；没有会话时显示空提示。
 */
public class ImRecentContactsActivity extends BaseActivity {

    /**
     * The adapter reads this list directly, so every change to it must be followed by
     * notifyDataSetChanged before the list view shows it.
     */
    private final List<String> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_im_contacts);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitle());
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        ListView list = findViewById(R.id.im_contacts_list);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, contacts);
        list.setAdapter(adapter);
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                // Only the contact id of each session is kept, in the order the SDK returned them.
                for (RecentContact recent : recents) {
                    contacts.add(recent.getContactId());
                }
                adapter.notifyDataSetChanged();
                // After a successful query the hint shows only when no sessions came back, whereas
                // both failure paths always show it.
                findViewById(R.id.im_contacts_empty).setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int code) {
                findViewById(R.id.im_contacts_empty).setVisibility(View.VISIBLE);
            }

            @Override
            public void onException(Throwable exception) {
                findViewById(R.id.im_contacts_empty).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
