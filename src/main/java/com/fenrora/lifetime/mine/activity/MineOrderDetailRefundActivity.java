/*
 * Shows the refund detail of one order, loaded by the "orderId" extra. The presenter passes an
 * OrderRefundDetail to showRefoundDetail, which fills seven labelled text views. No loading state
 * is set before the request. A failed load repeats the same request from refreshDataWhenError.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.OrderRefundDetail;
import com.fenrora.lifetime.mine.contract.MineOrderDetailRefundContract;
import com.fenrora.lifetime.mine.presenter.MineOrderDetailRefundPresenter;

/**
 * 订单的退款详情：状态、金额、原因、申请时间、编号和处理进度。
 */
@Route(path = "/mine/orderDetail/refund")
public class MineOrderDetailRefundActivity extends MVPBaseActivity<MineOrderDetailRefundContract.View, MineOrderDetailRefundPresenter>
        implements MineOrderDetailRefundContract.View {

    private String orderId;
    private TextView mStateTV;
    private TextView mMoneyTV;
    private TextView mTypeTV;
    private TextView mReasonTV;
    private TextView mTimeTV;
    private TextView mSnTV;
    private TextView mProgressTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_detail_refund);
        orderId = getIntent().getStringExtra("orderId");
        initStateLayout(R.id.state_layout);
        mStateTV = (TextView) findViewById(R.id.mine_refund_detail_state);
        mMoneyTV = (TextView) findViewById(R.id.mine_refund_detail_money);
        mTypeTV = (TextView) findViewById(R.id.mine_refund_detail_type);
        mReasonTV = (TextView) findViewById(R.id.mine_refund_detail_reason);
        mTimeTV = (TextView) findViewById(R.id.mine_refund_detail_time);
        mSnTV = (TextView) findViewById(R.id.mine_refund_detail_sn);
        mProgressTV = (TextView) findViewById(R.id.mine_refund_detail_progress);
        mPresenter.getOrderRefoundDetail(orderId);
    }

    @Override
    public void showRefoundDetail(OrderRefundDetail detail) {
        mStateTV.setText(detail.getRefundStateDescribe());
        // MoneyUtils.getMoney formats the raw amount, which is placed after the label and the yuan
        // sign.
        mMoneyTV.setText("退款金额：¥" + MoneyUtils.getMoney(detail.getReturnAmount()));
        mTypeTV.setText("退款方式：" + detail.getRefundTypeName());
        // The reason is the only labelled field guarded against null here. An absent reason leaves
        // just the label.
        mReasonTV.setText("退款原因：" + (detail.getRefundReasonInfo() == null ? "" : detail.getRefundReasonInfo()));
        mTimeTV.setText("申请时间：" + detail.getRefundApplyTime());
        mSnTV.setText("退款编号：" + detail.getRefundSn());
        // Each progress entry goes on its own line. For example, two entries "a" and "b" become
        // "a\nb", and a null list clears the view.
        mProgressTV.setText(detail.getShowDescribeList() == null ? "" : TextUtils.join("\n", detail.getShowDescribeList()));
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getOrderRefoundDetail(orderId);
    }
}
