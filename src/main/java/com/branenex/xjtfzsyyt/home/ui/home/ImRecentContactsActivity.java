package com.branenex.xjtfzsyyt.home.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.home.R;
import com.fenrora.lifetime.commonutils.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人：网易云信会话列表的位置。The IM SDK here has no server, so no session ever comes and the
 * page shows its empty hint.
 */
public class ImRecentContactsActivity extends BaseActivity {

    private final List<String> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_im_contacts);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitle());
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        ListView list = findViewById(R.id.im_contacts_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, contacts));
        findViewById(R.id.im_contacts_empty).setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
