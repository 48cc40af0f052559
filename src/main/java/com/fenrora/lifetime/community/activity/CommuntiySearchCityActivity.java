/*
 * Searches the local city database as the user types. Each text change clears the results and, for
 * non-empty trimmed input, asks SearchServiceCityManager for matching names and adds a tappable
 * row for each. Tapping a row passes the name to SelectCityActivity.choose and closes this screen.
 * The toolbar's left button also closes it. The "locationCity" extra is only shown as text.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.db.SearchServiceCityManager;

/**
 * 搜索城市：按输入的字查城市库，点结果即选中该城市（发出 CityEntity）并返回。
 */
@Route(path = "/community/CommuntiySearchCityActivity")
public class CommuntiySearchCityActivity extends BaseActivity {

    private LinearLayout resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitle());
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        String locationCity = getIntent().getStringExtra("locationCity");
        ((TextView) findViewById(R.id.location_city)).setText("当前城市：" + (locationCity == null ? "未定位" : locationCity));
        resultList = findViewById(R.id.search_result);
        ((EditText) findViewById(R.id.search_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search runs on every edit, on the main thread, with surrounding spaces
                // removed.
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        resultList.removeAllViews();
        // Deleting all the text leaves the results empty and skips the database query.
        if (keyword.isEmpty()) {
            return;
        }
        for (final String name : SearchServiceCityManager.getInstance(this).queryCityByKeyword(keyword)) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.payment_building_item, resultList, false);
            row.setText(name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // name is final in the loop, so each row passes its own city to choose before
                    // the screen closes.
                    SelectCityActivity.choose(name);
                    finish();
                }
            });
            resultList.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left toolbar button is handled here, and super.onClick is not called.
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
