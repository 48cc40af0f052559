/*
 * Feedback form in which the user picks a feedback type from an expandable list, writes a
 * description, enters a phone number and submits from the toolbar's right view. The presenter
 * loads the types on create and hands them to notifyData, which fills the adapter. Both the header
 * text and submit read the checked type from the adapter. Input is validated in a fixed order, and
 * only a form that passes every check reaches the presenter's addFeedback.
 */
package com.fenrora.lifetime.mine.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.EmojiFilter;
import com.fenrora.lifetime.commonutils.util.RegexUtils;
import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.CountEditText;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineFeedTypeAdapter;
import com.fenrora.lifetime.mine.bean.FeedbackItem;
import com.fenrora.lifetime.mine.contract.MineFeedbackContract;
import com.fenrora.lifetime.mine.presenter.MineFeedbackPresenter;

import java.util.List;

/**
 * @描述 我的  -- 设置--反馈
 */
@Route(path = "/mine/feedBack")
public class MineSettingFeedbackActivity extends MVPBaseActivity<MineFeedbackContract.IView, MineFeedbackPresenter> implements MineFeedbackContract.IView {

    /**
     * Arrow icons for the type header: the up arrow while the list is open, the down arrow while
     * it is closed.
     */
    private Drawable upDrawable;
    private Drawable downDrawable;
	private TextView mineFeedbackType;

    private MineFeedTypeAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private CountEditText contentView;
	private EditText phoneView;
	/**
	 * True while the type list is expanded; it starts false, so the first tap expands the list.
	 */
	private boolean isuUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting_feedback);
		initView();
		initData();
    }

    private void initView() {
		initToolbar();
		// Turns the toolbar's right view into the submit button; onClick treats taps with id
		// toolbar_right as submit.
		mTbRightView.setText("提交");
		mTbRightView.setTextColor(0xFF3C6DF8);
		mTbRightView.setTextSize(17f);
		mTbRightView.setVisibility(View.VISIBLE);
		mineFeedbackType = (TextView) findViewById(R.id.mine_feedback_type);
		mineFeedbackType.setOnClickListener(this);
		contentView = (CountEditText) findViewById(R.id.mine_feedback_content);
		phoneView = (EditText) findViewById(R.id.mine_feedback_phone);

		mRecyclerView = (RecyclerView) findViewById(R.id.mine_feedback_type_rv);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setAutoMeasureEnabled(true);
		mRecyclerView.setLayoutManager(layoutManager);


		downDrawable = getResources().getDrawable(R.mipmap.mine_feedback_down);
		// setCompoundDrawables draws with the drawable's bounds, so both arrows get their minimum
		// size here first; without bounds they would not be drawn.
		downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
		upDrawable = getResources().getDrawable(R.mipmap.mine_feedback_up);
		upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());


		// The description is capped at 400 characters and has a minimum height of 200dp.
		contentView.setEtHint("描述一下您出现的问题吧...")
				.setEtMinHeight(SizeUtils.dp2px(200))
				.setLength(400)
				.setType("Percentage")
				.setLineColor("#FFFFFF")
				.show();
		// Emoji are filtered out of the description as it is typed.
		contentView.setFilters(new InputFilter[]{new
                EmojiFilter()});

		mAdapter = new MineFeedTypeAdapter(this);
		mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        if (mPresenter != null) {
            mPresenter.getFeedbackTypes();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mine_feedback_type) {
			if (isuUp) {
				// On collapse, the header shows the checked type's name, or the prompt if no type
				// is checked.
				mineFeedbackType.setCompoundDrawables(null, null, downDrawable, null);
				isuUp = false;
				mRecyclerView.setVisibility(View.GONE);
                if (mAdapter.getCheckedItem() != null)
                    mineFeedbackType.setText(mAdapter.getCheckedItem().name);
                else
                    mineFeedbackType.setText("请选择反馈类型");
			} else {
				isuUp = true;
				mineFeedbackType.setCompoundDrawables(null, null, upDrawable, null);
				mRecyclerView.setVisibility(View.VISIBLE);
                // While the list is expanded, the header always shows the prompt, whatever type is
                // checked.
                mineFeedbackType.setText("请选择反馈类型");
			}
        } else if (id == R.id.toolbar_right) {
            submit();
        }
    }

    @Override
    public void notifyData(List<FeedbackItem> list) {
        // Replaces the adapter's items and redraws the whole list.
        mAdapter.setItems(list);
        mAdapter.notifyDataSetChanged();
    }


    private void submit() {
        FeedbackItem checkItem = mAdapter.getCheckedItem();
        // A checked type with a null or empty id counts as not chosen.
        if (checkItem == null || checkItem.id == null || "".equals(checkItem.id)) {
            ToastUtils.showWarningToast("未选择反馈类型");
        } else if ("".equals(contentView.getText().toString())) {
            ToastUtils.showWarningToast("您还未填写反馈问题呢");
        } else if ("".equals(phoneView.getText().toString())) {
            ToastUtils.showWarningToast("您忘记留下联系电话了");
        } else if (!RegexUtils.isMobileExact(phoneView.getText().toString())) {
            ToastUtils.showWarningToast("联系电话格式错误");
        } else {
            if (mPresenter != null)
                mPresenter.addFeedback(checkItem.id, contentView.getText().toString(), phoneView.getText().toString());
        }

    }

    @Override
    public void finishActivity() {
        finish();
    }

}
