/*
 * Search screen with three panes, one visible at a time: hot words plus history, live keyword
 * suggestions, and a results container. Typing drives the switching. Clearing the box returns to
 * hot words and history; other text asks the presenter for suggestions, and a suggestion reply
 * takes over only while the box still has focus. Every way to search (button, keyboard search key,
 * hot tag, history row, suggestion) ends in search, which fills the box, replaces the results
 * fragment and re-reads history.
 */
package com.fenrora.lifetime.mall.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.KeyboardUtils;
import com.fenrora.lifetime.commonutils.view.FlowTagLayout;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.MallSearchAdapter;
import com.fenrora.lifetime.mall.adapter.MallSearchKeywordAdapter;
import com.fenrora.lifetime.mall.bean.HisBean;
import com.fenrora.lifetime.mall.contract.MallSearchContract;
import com.fenrora.lifetime.mall.fragment.MallSortProductFragment;
import com.fenrora.lifetime.mall.presenter.MallSearchPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索：热搜词和本机搜索历史；输入时给出联想词；搜索后显示可排序、分页的结果，并记入历史。
 */
@Route(path = "/mall/search")
public class MallSearchActivity extends MVPBaseActivity<MallSearchContract.ISearchView, MallSearchPresenter>
        implements MallSearchContract.ISearchView {

    private EditText mInput;
    private RecyclerView mSearchRv;
    private RecyclerView mKeywordRv;
    private View mResultView;
    private MallSearchAdapter mSearchAdapter;
    private MallSearchKeywordAdapter mKeywordAdapter;
    /**
     * Kept here so a hot tag click can map its position back to a word. It starts empty and never
     * becomes null through notifyHotData.
     */
    private List<String> mHotItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_search);
        mInput = (EditText) findViewById(R.id.mall_search_input);
        mSearchRv = (RecyclerView) findViewById(R.id.mall_search_rv);
        mKeywordRv = (RecyclerView) findViewById(R.id.mall_search_keyword_rv);
        mResultView = findViewById(R.id.mall_search_result);
        findViewById(R.id.mall_search_btn).setOnClickListener(this);

        mSearchAdapter = new MallSearchAdapter(this);
        mSearchAdapter.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The tag position indexes the same list that was given to the adapter.
                search(mHotItems.get(position));
            }
        });
        mSearchAdapter.setOnHisItemClickListener(new MallSearchAdapter.OnHisItemClickListener() {
            @Override
            public void onHisItemClick(int position, String word) {
                search(word);
            }
        });
        mSearchAdapter.setOnClearHisListener(new MallSearchAdapter.OnClearHisListener() {
            @Override
            public void onClearHis() {
                // History on screen is refreshed only after the presenter reports the clear
                // through notifyClearHis.
                mPresenter.clearHistory();
            }
        });
        mSearchRv.setLayoutManager(new LinearLayoutManager(this));
        mSearchRv.setAdapter(mSearchAdapter);

        mKeywordAdapter = new MallSearchKeywordAdapter(this);
        mKeywordAdapter.setKeywordClickListener(new MallSearchKeywordAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(int position, String keyword) {
                search(keyword);
            }
        });
        mKeywordRv.setLayoutManager(new LinearLayoutManager(this));
        mKeywordRv.setAdapter(mKeywordAdapter);

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so spaces alone count as empty.
                String key = s.toString().trim();
                if (TextUtils.isEmpty(key)) {
                    // An empty box brings back the hot words and history pane and refreshes
                    // history.
                    show(mSearchRv);
                    mPresenter.getHisList();
                } else if (mInput.hasFocus()) {
                    // Suggestions are fetched only while the box has focus. search clears focus
                    // before its own setText, so filling in the chosen keyword does not start a
                    // lookup.
                    mPresenter.getWordByKey(key);
                }
            }
        });
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mInput.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // Both lists are requested at start, so the first pane is filled without any typing.
        mPresenter.getSearchForHot();
        mPresenter.getHisList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mall_search_btn) {
            search(mInput.getText().toString().trim());
        }
    }

    private void search(String keyword) {
        // Empty or blank keywords are ignored, so searching with an empty box does nothing.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Focus is cleared first. That way the setText below, which fires afterTextChanged, asks
        // for no suggestions, and any late suggestion reply is dropped by notifyKeywordData.
        mInput.clearFocus();
        mInput.setText(keyword);
        mInput.setSelection(keyword.length());
        KeyboardUtils.hideSoftInput((Activity) this);
        MallSortProductFragment fragment = new MallSortProductFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        // replace, not add, so each search drops the previous results fragment; the keyword
        // reaches the new one through its arguments.
        getSupportFragmentManager().beginTransaction().replace(R.id.mall_search_result, fragment).commit();
        show(mResultView);
        // History is re-read so the history pane is current when the box is cleared again.
        mPresenter.getHisList();
    }

    /**
     * 三块（热搜与历史、联想词、结果）一次只显示一块。
     */
    private void show(View view) {
        mSearchRv.setVisibility(view == mSearchRv ? View.VISIBLE : View.GONE);
        mKeywordRv.setVisibility(view == mKeywordRv ? View.VISIBLE : View.GONE);
        mResultView.setVisibility(view == mResultView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void notifyHisData(List<HisBean> data) {
        mSearchAdapter.setmHistoryItems(data);
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyHotData(List<String> data) {
        // A null reply becomes an empty list, so tag clicks never index a null list.
        mHotItems = data == null ? new ArrayList<String>() : data;
        mSearchAdapter.setmHotItems(mHotItems);
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyKeywordData(List<String> data) {
        // A reply that arrives after a search has taken focus away is ignored, which keeps the
        // results pane visible.
        if (!mInput.hasFocus()) {
            return;
        }
        mKeywordAdapter.setmItems(data);
        mKeywordAdapter.notifyDataSetChanged();
        show(mKeywordRv);
    }

    @Override
    public void notifyClearHis(boolean isOk) {
        // After a successful clear, history is re-read from the presenter rather than cleared
        // locally. A failed clear leaves the list as it was.
        if (isOk) {
            mPresenter.getHisList();
        }
    }
}
