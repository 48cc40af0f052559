/*
 * Shows one notice, fetched by the id from the intent extra "notice_id". The title, property name
 * and time go into TextViews, and the HTML body is rendered in a WebView. No request is made when
 * the extra is absent, and retry after an error repeats the same request.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.NoticeBean;
import com.fenrora.lifetime.community.contract.CommunityNoticeDetailsContract;
import com.fenrora.lifetime.community.presenter.CommunityNoticeDetailsPresenter;

@Route(path = "/community/notice_details")
public class CommunityNoticeDetailsActivity extends MVPBaseActivity<CommunityNoticeDetailsContract.ICommunityNoticeDetailsView, CommunityNoticeDetailsPresenter> implements CommunityNoticeDetailsContract.ICommunityNoticeDetailsView {

    TextView notice_details_name;
    TextView notice_details_content;
    TextView notice_details_property;
    TextView notice_details_time;
    WebView webView;
    /**
     * Stays null when the intent has no "notice_id", and every request is skipped in that case.
     */
    String noticeId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_notice_details);
        initStateLayout(R.id.state_layout);
        notice_details_name = findViewById(R.id.notice_details_name);
        notice_details_content = findViewById(R.id.notice_details_content);
        notice_details_property = findViewById(R.id.notice_details_property);
        notice_details_time = findViewById(R.id.notice_details_time);
        webView = findViewById(R.id.notice_details_content_web);
        if (getIntent() != null) {
            noticeId = getIntent().getStringExtra("notice_id");
        }
        // Without an id the page stays empty and no request is sent.
        if (noticeId != null) {
            mPresenter.getNoticeDetail(noticeId);
        }
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // Retry only makes sense with an id; otherwise nothing is sent.
        if (noticeId != null) {
            mPresenter.getNoticeDetail(noticeId);
        }
    }

    @Override
    public void notifyDetail(NoticeBean notice) {
        // Filled from the presenter's result; the body is handled separately below.
        notice_details_name.setText(notice.getNoticeTitle());
        notice_details_property.setText(notice.getPropertyName());
        notice_details_time.setText(notice.getCreateTime());
        // The notice body is HTML and is rendered in the WebView; loading with a base URL keeps '%'
        // and '#' in it as literal characters.
        webView.loadDataWithBaseURL(null, notice.getNoticeContent(), "text/html", "UTF-8", null);

    }
}
