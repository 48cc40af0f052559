/*
 * Screen for filing a new refund request or editing an existing one, for either a mall order or an
 * O2O order. onCreate injects the extras and then asks the presenter for form data. Whether isOTO
 * is set and whether refundReturnId is empty decide which of the four requests is used. The
 * presenter answers through the notify callbacks, which fill the fields, the maximum amount, the
 * image grid and the product list. Submitting checks the form, uploads newly picked images through
 * the presenter, and then notifyQiNiu merges in the keys of existing images and posts the request.
 * When goods are chosen again on the goods-list screen, an EventBus event replaces list and
 * reloads the mall data.
 */
package com.fenrora.lifetime.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.BaseQuickAdp;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.helper.AutoLinearLayoutManager;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.photo.PictureSelector;
import com.fenrora.lifetime.commonutils.photo.config.PictureMimeType;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.EmojiFilter;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.commonutils.util.RegexUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.ImageSelectorRecyclerView;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.AddRefundBean;
import com.fenrora.lifetime.mine.bean.AddRefundOTOBean;
import com.fenrora.lifetime.mine.bean.ProductsBean;
import com.fenrora.lifetime.mine.bean.RefundGoodsBackBean;
import com.fenrora.lifetime.mine.bean.RefundGoodsBean;
import com.fenrora.lifetime.mine.bean.RefundReason;
import com.fenrora.lifetime.mine.bean.RemarkImageBean;
import com.fenrora.lifetime.mine.bean.UpdateRefundBean;
import com.fenrora.lifetime.mine.bean.UpdateRefundOTOBean;
import com.fenrora.lifetime.mine.contract.MineRequestRefundContract;
import com.fenrora.lifetime.mine.dialog.MineRefundDialog;
import com.fenrora.lifetime.mine.presenter.MineRequestRefundPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请退款
 */
@Route(path = "/mine/MineRequestRefundActivity")
public class MineRequestRefundActivity extends MVPBaseActivity<MineRequestRefundContract.IMineRequestRefundView, MineRequestRefundPresenter> implements MineRequestRefundContract.IMineRequestRefundView, ImageSelectorRecyclerView.Delegate<LocalMedia> {


    //退款方式
    TextView refund_way;
    //退款原因
    TextView refund_reason;
    //备注
    EditText remarkEdit;
    //退款金额
    EditText refund_money_edit;
    //电话
    EditText phoneEdit;

    /**
     * Image grid whose add, delete and preview callbacks come back to this activity; it shows
     * either the server images in imgs or the last gallery result in imgUrls.
     */
    ImageSelectorRecyclerView mPublishImgRv;
    RecyclerView recyclerView;
    ImageView image_to_goods_list;
    /**
     * Refund type code, taken from the type dialog or from a loaded request; onClick refuses to
     * submit while it is empty.
     */
    String refundWayId;
    /**
     * Reason id, taken from the reason dialog or from a loaded request; it must be non-empty
     * before submit.
     */
    String refundReasonId;
    /**
     * Latest gallery result for request 188; onClick treats its first imgs.size() entries as the
     * server images already held in imgs and uploads only the entries after them.
     */
    List<LocalMedia> imgUrls;
    //最大可退款金额
    double amountMoney;
    //申请退款售后需要商品序号，集合
    ArrayList<String> list = new ArrayList<>();
    //修改退款的id
    @Autowired
    String refundReturnId;
    //已有的图片
    List<LocalMedia> imgs = new ArrayList<>();

    /**
     * Order being refunded; it is passed to every presenter load and post and to the goods-list
     * screen.
     */
    @Autowired
    String orderId;

    /**
     * True selects the O2O requests and beans, false the mall ones; it also hides the goods-list
     * button and limits the type dialog to refund-only.
     */
    @Autowired
    boolean isOTO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_request_refund);
        EventBus.getDefault().register(this);
        // Injection has to run before initData, because the mode branch and the add-or-update
        // choice read the injected isOTO and refundReturnId.
        ARouter.getInstance().inject(this);
        initData();
        initView();
    }

    private void initData() {
        list.clear();
        // The cleared list is replaced by the goods serial numbers from the launch extra;
        // getStringArrayListExtra returns null when no such extra was sent.
        list = getIntent().getStringArrayListExtra("list");
        if (isOTO) {
            getOTOData();
        } else {
            getMallData();
        }
        //七牛
        if (mPresenter != null)
            mPresenter.getQiNiuToken(false, null);
    }

    //商城的申请退款
    private void getMallData() {
        // An empty refundReturnId means a new request, so the add data is loaded; otherwise the
        // existing request is loaded for editing. Both calls send the selected goods serials.
        if (TextUtils.isEmpty(refundReturnId)) {
            mPresenter.getAddApplyRefund(orderId, list);
        } else {
            mPresenter.getUpdateApplyRefund(orderId, refundReturnId, list);
        }
    }

    //o2o的申请退款
    private void getOTOData() {
        // O2O loads carry no goods list; the same empty test on refundReturnId chooses between add
        // and update.
        if (TextUtils.isEmpty(refundReturnId)) {
            mPresenter.getAddApplyRefundOTO(orderId);
        } else {
            mPresenter.getUpdateApplyRefundOTO(orderId, refundReturnId);
        }
    }

    private void initView() {
        initStateLayout(R.id.loading_status);
        mPublishImgRv = findViewById(R.id.push_prove);
        recyclerView = findViewById(R.id.item_recycler);

        refund_way = findViewById(R.id.refund_way);
        refund_reason = findViewById(R.id.refund_reason);
        remarkEdit = findViewById(R.id.remark);
        refund_money_edit = findViewById(R.id.refund_money_edit);
        phoneEdit = findViewById(R.id.phone_edit);
        image_to_goods_list = findViewById(R.id.image_to_goods_list);
        //设置输入内容最长为200
        remarkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200), new EmojiFilter()});

        // The activity itself is the click listener, and onClick dispatches on the view id.
        image_to_goods_list.setOnClickListener(this);
        // O2O refunds have no goods selection, so the button that opens the goods list is hidden.
        if (isOTO) {
            image_to_goods_list.setVisibility(View.GONE);
        } else {
            image_to_goods_list.setVisibility(View.VISIBLE);
        }
        refund_way.setOnClickListener(this);
        refund_reason.setOnClickListener(this);
        mPublishImgRv.setDelegate(this);

        refund_money_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Clears the field and warns when the typed amount is over amountMoney. For example,
            // with amountMoney 50.0, typing 60 empties the field, while a lone "." fails to parse
            // and is left alone. setText("") re-enters this method with empty text, and the
            // isEmpty check ends that second pass.
            @Override
            public void afterTextChanged(Editable editable) {
                //如果金额大于最大可申请金额
                if (!TextUtils.isEmpty(editable)) {
                    double money;
                    try {
                        money = Double.parseDouble(editable.toString());
                    } catch (NumberFormatException e) {
                        //输入尚未构成数字，如只有小数点
                        return;
                    }
                    if (money > amountMoney) {
                        refund_money_edit.setText("");
                        ToastUtils.showWarningToast("退款金额不能大于订单金额");
                    }
                }
            }
        });
    }

    //图片
    @Override
    public void onClickAddPhotoItem(ImageSelectorRecyclerView helper, View view, int position, ArrayList<LocalMedia> models) {
        // Opens the gallery with request code 188, which onActivityResult checks. The current grid
        // selection is handed in, so the result replaces the whole set, up to the grid's maximum
        // count.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)         //主题样式
                .maxSelectNum(helper.getMaxItemCount())                 //最大图片选择数量 int
                .minSelectNum(1)                        //最小选择数量 int
                .imageSpanCount(4)                      // 每行显示个数 int
                .selectionMode(2)                       //选择模式
                .isCamera(true)                         //是否显示拍照按钮 true or false
                .compress(true)                         //是否压缩 true or false
                .compressMode(1)                        //压缩模式
                .selectionMedia(helper.getSelectedImages())   //当前已选中的图片 List<LocalMedia> list
                .forResult(188);
    }

    @Override
    public void onClickDeletePhotoItem(ImageSelectorRecyclerView helper, View view, int position, LocalMedia model, ArrayList<LocalMedia> models) {
        // Existing server images sit at the front of the grid in the same order as imgs. A
        // position below imgs.size() is therefore also dropped from imgs, so it is neither skipped
        // at upload nor resubmitted.
        helper.removeItem(position);
        if (position < imgs.size()) {
            imgs.remove(position);
        }
    }

    @Override
    public void onClickPreviewPhotoItem(ImageSelectorRecyclerView helper, View view, int position, LocalMedia model, ArrayList<LocalMedia> models) {
        // Preview uses each item's compress path; for server images the notify methods set it to
        // the image URL, so both new and existing images open in the common preview screen.
        ArrayList<String> mImagePathList = new ArrayList<>();
        for (LocalMedia localMedia : models) {
            mImagePathList.add(localMedia.getCompressPath());
        }
        ARouter.getInstance().build("/common/preview")
                .withStringArrayList("imgArray", mImagePathList)
                .withInt("currentPageOnStart", position)
                .navigation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 188 is used; both branches store the
        // selection in imgUrls and show it in the grid.
        if (resultCode == RESULT_OK) {
            if (imgs.size() == 0) {
                switch (requestCode) {
                    case 188:
                        imgUrls = PictureSelector.obtainMultipleResult(data);
                        if (imgUrls != null) {
                            mPublishImgRv.setData(imgUrls);
                        }
                        break;
                }
            } else {
                if (requestCode == 188) {
                    imgUrls = PictureSelector.obtainMultipleResult(data);
                    if (imgUrls != null) {
                        mPublishImgRv.setData(imgUrls);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Checks run in this order: type, reason, amount, non-empty phone, then phone format. The
        // first failure shows a toast and ends the click.
        if (id == R.id.refund_commit) {
            if (TextUtils.isEmpty(refundWayId)) {
                ToastUtils.showWarningToast("请选择退款方式");
                return;

            }
            if (TextUtils.isEmpty(refundReasonId)) {
                ToastUtils.showWarningToast("请选择退款原因");
                return;
            }
            if (TextUtils.isEmpty(refund_money_edit.getText())) {
                ToastUtils.showWarningToast("请输入退款金额");
                return;
            }
            if (TextUtils.isEmpty(phoneEdit.getText())) {
                ToastUtils.showWarningToast("请输入电话号码");
                return;
            }
            if (!RegexUtils.checkPhone(phoneEdit.getText().toString())) {
                ToastUtils.showWarningToast("请输入正确的电话号码");
                return;
            }
            // New images are uploaded first and the submit finishes in notifyQiNiu, which also
            // adds the existing images; with no images at all the request is posted with null.
            if (imgUrls != null) {
                if (imgUrls.size() > 0) {
                    //有图片
                    //再提交所有的照片
                    if (imgs.size() == 0) {
                        //第一次请求
                        mPresenter.pushPhoto(imgUrls);
                    } else {
                        //二次请求
                        List<LocalMedia> localMediaArrayList = new ArrayList<>();
                        // Takes only the entries after the server images. For example, 2 entries
                        // in imgs and 5 selected images upload the entries at indexes 2, 3 and 4.
                        for (int i = imgs.size(); i < imgUrls.size(); i++) {
                            localMediaArrayList.add(imgUrls.get(i));
                        }
                        mPresenter.pushPhoto(localMediaArrayList);
                    }
                } else {
                    // The two posts take arguments in different orders: O2O takes amount, reason,
                    // remark and phone, while the mall post takes reason, amount, phone and
                    // remark, plus the goods list.
                    if (isOTO) {
                        mPresenter.postApplyRefundOTO(refundReturnId, orderId,
                                refundWayId,
                                refund_money_edit.getText().toString(),
                                refundReasonId,
                                remarkEdit.getText() + "",
                                phoneEdit.getText().toString(), null);
                    } else {
                        //无图片
                        mPresenter.postApplyRefund(refundReturnId, orderId,
                                refundWayId,
                                refundReasonId,
                                refund_money_edit.getText().toString(),
                                phoneEdit.getText().toString(),
                                remarkEdit.getText() + "",
                                null, list);
                    }
                }
            } else if (imgs.size() > 0) {
                //只有原来的图片
                notifyQiNiu(new ArrayList<String>());
            } else {
                // Reached when no gallery result exists and no server images are held; it makes
                // the same image-less posts as the empty-selection branch.
                if (isOTO) {
                    mPresenter.postApplyRefundOTO(refundReturnId, orderId,
                            refundWayId,
                            refund_money_edit.getText().toString(),
                            refundReasonId,
                            remarkEdit.getText() + "",
                            phoneEdit.getText().toString(), null);
                } else {
                    //无图片
                    mPresenter.postApplyRefund(refundReturnId, orderId,
                            refundWayId,
                            refundReasonId,
                            refund_money_edit.getText().toString(),
                            phoneEdit.getText().toString(),
                            remarkEdit.getText() + "",
                            null, list);
                }
            }
        } else if (id == R.id.refund_reason) {
            //退款原因
            mPresenter.getRefundReason();
        } else if (id == R.id.refund_way) {
            //退款方式
            MineRefundDialog dialog = new MineRefundDialog(this);
            // Within this branch, this local list of types hides the field list that holds goods
            // serials.
            List<RefundReason> list = new ArrayList<>();

            // Type codes differ by mode: O2O offers only REFUND, while the mall offers
            // REFUND_MONEY_GOODS first and then REFUND_MONEY.
            RefundReason refundOnlyReason = new RefundReason(isOTO ? "REFUND" : "REFUND_MONEY", "仅退款");
            if (!isOTO) {
                RefundReason refundReturnReason = new RefundReason(isOTO ? "REFUND_RETURN" : "REFUND_MONEY_GOODS", "退款退货");
                list.add(refundReturnReason);
            }
            list.add(refundOnlyReason);
            dialog.setRefundList(list);
            dialog.show();
            dialog.setTitleName("退款方式");
            dialog.setNoteMessage("请选择一项退款方式");
            dialog.setCommitCallBack(new MineRefundDialog.CommitCallBack() {
                @Override
                public void callBack(String name, String id) {
                    // The code, not the shown label, is what later goes into the post.
                    refundWayId = id;
                    refund_way.setText(name);
                }
            });
        } else if (id == R.id.image_to_goods_list) {
            //跳转选择商品列表
            ARouter.getInstance().build("/mine/MineRefundGoodsListActivity")
                    .withString("refundReturnId", refundReturnId)
                    .withStringArrayList("list", this.list)
                    .withString("orderId", orderId)
                    .navigation();
        }
    }

    @Override
    public void notifyRefundReason(List<RefundReason> refundReason) {
        // Called with the reasons fetched by getRefundReason; the picked id is kept for submission
        // and its name is shown.
        MineRefundDialog dialog = new MineRefundDialog(this);
        dialog.setRefundList(refundReason);
        dialog.show();
        dialog.setTitleName("退款原因");
        dialog.setNoteMessage("请选择一种退款原因");
        dialog.setCommitCallBack(new MineRefundDialog.CommitCallBack() {
            @Override
            public void callBack(String name, String id) {
                refundReasonId = id;
                refund_reason.setText(name);
            }
        });
    }

    //错误布局刷新点击
    @Override
    public void refreshDataWhenError(int type) {
        // Repeats the same add-or-update load that initData chose, after the error layout is
        // tapped.
        super.refreshDataWhenError(type);
        if (isOTO) {
            getOTOData();
        } else
            getMallData();
    }

    //修改申请退款数据
    @Override
    public void notifyUpdateApplyRefund(UpdateRefundBean updateRefundBean) {
        // Both mall callbacks go to notifyData, which tells edit from add by refundReturnId rather
        // than by the bean passed in.
        notifyData(updateRefundBean);
    }


    //增加申请退款数据
    @Override
    public void notifyAddApplyRefund(AddRefundBean addRefundBean) {
        notifyData(addRefundBean);
    }

    //修改申请O2O退款数据
    @Override
    public void notifyUpdateApplyRefundOTO(UpdateRefundOTOBean addRefundBean) {
        // Both O2O callbacks go to notifyDataOTO, which also chooses the cast by refundReturnId.
        notifyDataOTO(addRefundBean);
    }


    //增加申请O2O退款数据
    @Override
    public void notifyAddApplyRefundOTO(AddRefundOTOBean addRefundBean) {
        notifyDataOTO(addRefundBean);
    }

    /**
     * The bean is cast according to refundReturnId, so an edit must deliver an UpdateRefundOTOBean
     * and a new request an AddRefundOTOBean, or the cast throws ClassCastException.
     */
    private void notifyDataOTO(Serializable addRefundBean) {

        //商品list
        List<ProductsBean> productList = null;

        //修改数据
        if (!TextUtils.isEmpty(refundReturnId)) {
            UpdateRefundOTOBean updateRefundBean = (UpdateRefundOTOBean) addRefundBean;
            amountMoney = updateRefundBean.getAmount();
            productList = updateRefundBean.getProductList();
            //联系电话
            phoneEdit.setText(updateRefundBean.getUserPhone());
            //退款方式
            if (TextUtils.equals(updateRefundBean.getType(), "0")) {
                // A stored type of "0" is labelled refund-only and any other value
                // refund-and-return; the raw type becomes refundWayId, so it is resubmitted
                // unchanged.
                refund_way.setText("仅退款");
            } else {
                refund_way.setText("退款退货");
            }
            refundWayId = updateRefundBean.getType();
            //退款原因
            refund_reason.setText(updateRefundBean.getReason());
            refundReasonId = updateRefundBean.getReasonId();
            //描述
            remarkEdit.setText(updateRefundBean.getRemark());
            //图片
            if (updateRefundBean.getRefundVoucher() != null && updateRefundBean.getRefundVoucher().size() != 0) {
                // Each voucher becomes a LocalMedia whose paths hold the full URL for display and
                // whose refund field holds the image key that notifyQiNiu sends again. imgs is
                // appended to here without being cleared first.
                for (int i = 0; i < updateRefundBean.getRefundVoucher().size(); i++) {
                    //获取localmedia
                    LocalMedia localMedia = new LocalMedia();

                    localMedia.setCompressPath(updateRefundBean.getRefundVoucher().get(i).getFullImageUrl());
                    localMedia.setPath(updateRefundBean.getRefundVoucher().get(i).getFullImageUrl());
                    localMedia.setRefund(updateRefundBean.getRefundVoucher().get(i).getImageUrl());
                    imgs.add(localMedia);
                }
                mPublishImgRv.setData(imgs);
            }
        } else {
            //增加
            AddRefundOTOBean updateRefundBean = (AddRefundOTOBean) addRefundBean;
            amountMoney = updateRefundBean.getAmount();
            productList = updateRefundBean.getProducts();

        }

        //最大退款金额
        refund_money_edit.setText(MoneyUtils.getMoney(amountMoney));
        // Before this, the amount field was set to amountMoney; that equals the maximum, so it
        // passes the watcher's greater-than check. With no products the list is left unset.
        if (productList != null) {
            CommonRecyclerAdp recyclerAdp;
            // More than one product gives a horizontal strip of images only; a single product
            // gives a vertical row with image, name, price prefixed "¥", and a count prefixed "x".
            if (productList.size() > 1) {
                recyclerView.setLayoutManager(new AutoLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                recyclerAdp = new CommonRecyclerAdp<ProductsBean>(this,
                        productList, R.layout.aftermarket_list_item_item) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, ProductsBean item, int Position) {
                        //图片
                        helper.setVisible(R.id.item_item_image, true);
                        helper.setImageByUrl(R.id.item_item_image, item.getProductImageUrl());

                    }
                };
            } else {
                recyclerView.setLayoutManager(new AutoLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                //更多的样子
                recyclerAdp = new CommonRecyclerAdp<ProductsBean>(this, productList, R.layout.aftermarket_list_item_item_more) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, ProductsBean item, int Position) {
                        helper.setVisible(R.id.mine_orderRecycler_itemProduct, true);
                        //图片
                        helper.setImageByUrl(R.id.mine_orderRecycler_itemProductImg, item.getProductImageUrl());
                        //名称
                        helper.setText(R.id.mine_orderRecycler_itemProductName, item.getProductName());
                        //价格
                        helper.setText(R.id.mine_orderRecycler_itemProductMoney, "¥" + MoneyUtils.getMoney(item.getProductPrice()));
                        //数量
                        helper.setText(R.id.mine_orderRecycler_itemProductNum, "x" + item.getProductNum());
                    }
                };
            }
            recyclerView.setAdapter(recyclerAdp);
        }
    }

    /**
     * Runs again after every goods re-selection. imgs is cleared first, so an edit reload lists
     * the server images once.
     */
    private void notifyData(Serializable addRefundBean) {
        //清空图片
        mPublishImgRv.setData(null);
        imgs.clear();

        //商品list
        List<RefundGoodsBean> productList = null;
        //修改数据
        if (!TextUtils.isEmpty(refundReturnId)) {
            // As in the O2O path, an edit must deliver an UpdateRefundBean and a new request an
            // AddRefundBean, or the cast fails.
            UpdateRefundBean updateRefundBean = (UpdateRefundBean) addRefundBean;
            amountMoney = updateRefundBean.getReturnSysMaxAmount();
            productList = updateRefundBean.getProductList();
            //联系电话
            phoneEdit.setText(updateRefundBean.getContactMobile());
            //退款方式
            if (TextUtils.equals(updateRefundBean.getRefundType(), "REFUND_MONEY")) {
                // REFUND_MONEY is labelled refund-only and any other type refund-and-return,
                // matching the two codes the type dialog offers in mall mode.
                refund_way.setText("仅退款");
            } else {
                refund_way.setText("退款退货");
            }
            //退款原因
            refund_reason.setText(updateRefundBean.getReasonInfo());
            refundWayId = updateRefundBean.getRefundType();
            // Unlike the O2O path, the amount field gets the amount requested before, and the
            // maximum appears only in the hint set below.
            refundReasonId = updateRefundBean.getReasonId();

            //退款金额
            refund_money_edit.setText(MoneyUtils.getMoney(updateRefundBean.getReturnAmount()));
            //描述
            remarkEdit.setText(updateRefundBean.getReasonContent());
            //图片
            if (updateRefundBean.getRefundImageList() != null && updateRefundBean.getRefundImageList().size() != 0) {
                // Each stored image becomes a LocalMedia: the URL feeds the grid and preview, and
                // the image key goes into the refund field for resubmission.
                for (int i = 0; i < updateRefundBean.getRefundImageList().size(); i++) {
                    //获取localmedia
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCompressPath(updateRefundBean.getRefundImageList().get(i).getImageUrl());
                    localMedia.setPath(updateRefundBean.getRefundImageList().get(i).getImageUrl());
                    localMedia.setRefund(updateRefundBean.getRefundImageList().get(i).getImage());
                    imgs.add(localMedia);
                }
                mPublishImgRv.setData(imgs);
            }
        } else {
            //增加
            AddRefundBean updateRefundBean = (AddRefundBean) addRefundBean;
            // For a new request the amount field keeps whatever was typed; only the hint shows the
            // maximum, as "最多¥" followed by MoneyUtils' formatting.
            amountMoney = updateRefundBean.getReturnSysMaxAmount();
            productList = updateRefundBean.getProductList();
        }

        //最大退款金额
        refund_money_edit.setHint("最多¥" + MoneyUtils.getMoney(amountMoney));

        CommonRecyclerAdp recyclerAdp;
        // Uses the same split by product count as the O2O list, but the single-product row shows
        // only image and name.
        if (productList.size() > 1) {
            recyclerView.setLayoutManager(new AutoLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerAdp = new CommonRecyclerAdp<RefundGoodsBean>(this,
                    productList, R.layout.aftermarket_list_item_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, RefundGoodsBean item, int Position) {
                    //图片
                    helper.setVisible(R.id.item_item_image, true);
                    helper.setImageByUrl(R.id.item_item_image, item.getProductImagUrl());

                }
            };
        } else {
            recyclerView.setLayoutManager(new AutoLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            //更多的样子
            recyclerAdp = new CommonRecyclerAdp<RefundGoodsBean>(this, productList, R.layout.aftermarket_list_item_item_more) {
                @Override
                protected void convert(BaseAdapterHelper helper, RefundGoodsBean item, int Position) {
                    helper.setVisible(R.id.mine_orderRecycler_itemProduct, true);
                    //图片
                    helper.setImageByUrl(R.id.mine_orderRecycler_itemProductImg, item.getProductImagUrl());
                    //名称
                    helper.setText(R.id.mine_orderRecycler_itemProductName, item.getProductName());
                }
            };
        }
        recyclerView.setAdapter(recyclerAdp);
        // Tapping any product reopens the goods-list screen with the current serials; a new choice
        // comes back through onEventBus, which reloads this data.
        recyclerAdp.setOnInViewClickListener(R.id.root_layout, new BaseQuickAdp.onInternalClickListenerImpl<RefundGoodsBean>() {
            @Override
            public void OnClickListener(View parentV, View v, Integer position, RefundGoodsBean values) {
                super.OnClickListener(parentV, v, position, values);
                //跳转选择商品列表
                ARouter.getInstance().build("/mine/MineRefundGoodsListActivity")
                        .withStringArrayList("list", list)
                        .withString("refundReturnId", refundReturnId)
                        .withString("orderId", orderId)
                        .navigation();
            }
        });
    }



    //七牛云返回的url
    @Override
    public void notifyQiNiu(List<String> url) {
        //先加原来的
        for (int i = 0; i < imgs.size(); i++) {
            // Keys of kept server images are added after the newly uploaded keys, so new images
            // come first in the post. When onClick passes an empty list, only the existing keys
            // are sent.
            url.add(imgs.get(i).getRefund());
        }
        //仅o2o
        if (isOTO) {
            // O2O sends one comma-joined string: each key is prefixed with a comma and
            // substring(1) drops the first one, so [a, b] becomes ",a,b" and then "a,b".
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < url.size(); i++) {
                sb.append(",");
                sb.append(url.get(i));
            }
            String imgstring = sb.toString().substring(1);

            mPresenter.postApplyRefundOTO(refundReturnId, orderId, refundWayId,
                    refund_money_edit.getText().toString(),
                    refundReasonId,
                    remarkEdit.getText() + "",
                    phoneEdit.getText().toString(), imgstring);
        } else {

            // The mall post takes the key list itself, together with the goods serials in list.
            mPresenter.postApplyRefund(refundReturnId, orderId,
                    refundWayId,
                    refundReasonId,
                    refund_money_edit.getText().toString(),
                    phoneEdit.getText().toString(),
                    remarkEdit.getText() + "",
                    url, list);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 选择退款商品后的返回  会通知这里重新获取数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(RefundGoodsBackBean bean) {
        // Replaces the goods serials with the new choice and reloads the mall data, which runs
        // notifyData again with fresh products and the new maximum.
        if (bean != null) {
            list.clear();
            list.addAll(bean.getRefundGoodsList());
            getMallData();
        }

    }

}
