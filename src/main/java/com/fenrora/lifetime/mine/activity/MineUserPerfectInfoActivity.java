/*
 * Lets the user complete or change their profile: an avatar chosen from a sideways-scrolling
 * carousel, a sex choice made with two checkboxes, and a nickname. An "isRegister" intent extra
 * picks the mode. Register mode is full screen and shows a skip link; edit mode shows a toolbar
 * and pre-fills the nickname. A custom avatar comes from the camera or the gallery. A camera photo
 * goes to ImageCropActivity, then to the presenter's compressImage, and comes back through
 * notifyCompressFinish. A gallery pick is compressed by the picker and added straight to the
 * carousel. Submit passes the centred HeaderItem to the presenter, while getNickName and getSex
 * give back the form values.
 */
package com.fenrora.lifetime.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.photo.PictureSelector;
import com.fenrora.lifetime.commonutils.photo.config.PictureMimeType;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.EmojiFilter;
import com.fenrora.lifetime.commonutils.util.FileConstants;
import com.fenrora.lifetime.commonutils.util.RegexUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.LoadingDialog;
import com.fenrora.lifetime.commonutils.view.StateButton;
import com.fenrora.lifetime.commonutils.view.discretescrollview.DiscreteScrollView;
import com.fenrora.lifetime.commonutils.view.discretescrollview.transform.ScaleTransformer;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineCompleteHeaderAdapter;
import com.fenrora.lifetime.mine.bean.HeaderItem;
import com.fenrora.lifetime.mine.contract.MineUserInfoSettingContract;
import com.fenrora.lifetime.mine.presenter.MineUserInfoSettingPresenter;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/mine/perfectInfo")
public class MineUserPerfectInfoActivity extends MVPBaseActivity<MineUserInfoSettingContract.MineUserInfoSettingView, MineUserInfoSettingPresenter>
        implements MineUserInfoSettingContract.MineUserInfoSettingView,
        DiscreteScrollView.CurrentItemChangeListener<MineCompleteHeaderAdapter.ViewHolder>,
        DiscreteScrollView.ScrollStateChangeListener<MineCompleteHeaderAdapter.ViewHolder> {
    /**
     * Request code for the camera capture. The gallery picker and the crop screen use the literal
     * codes 188 and 3, and onActivityResult tells all three apart by code.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_ALBUM = 2;

    private CheckBox mBoyCK;
    private CheckBox mGirlCK;
    private EditText mNickName;
    private TextView mSkipTV;
    private StateButton mSubmitSB;
    private DiscreteScrollView mHeaderRV;
    private LoadingDialog mLoading;

    private Uri imageUri;
    /**
     * Absolute path of the photo the camera is asked to write. It is saved in onSaveInstanceState
     * because the activity can be recreated while the camera app is in front. Without it, the
     * camera result could not be forwarded to the crop screen.
     */
    private String cameraFileName;

    /**
     * true stands for boy (sex 1) and false for girl (sex 0), and getSex turns it back into that
     * int. It stays false unless checkSex is called with 1.
     */
    private boolean mSex = false;//男孩，女孩
    /**
     * Defaults to true, so register mode is used when the intent carries no "isRegister" extra.
     */
    private boolean isRegister = true;
    /**
     * Set only in onCurrentItemChanged, for positions other than the last one. It stays null until
     * the carousel reports a current item, and setUserInfo receives it as it is.
     */
    private HeaderItem mHeaderItem;
    private MineCompleteHeaderAdapter mHeaderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().hasExtra("isRegister")) {
            isRegister = getIntent().getBooleanExtra("isRegister", false);
        }
        // The window flags and action-bar hiding run before super.onCreate and setContentView, so
        // register mode is laid out full screen from the start.
        if (isRegister) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        } else {
            initToolbar();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_perfect_info);
        // Restores the pending camera path after recreation, so a camera result that arrives later
        // can still be forwarded to the crop screen.
        if (savedInstanceState != null) {
            cameraFileName = savedInstanceState.getString("cameraFileName");
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraFileName", cameraFileName);
    }

    @Override
    protected void onDestroy() {
        // Before teardown, posts the pending user dialog object held by Data to the default
        // EventBus, when there is one.
        if (Data.getUserDialog() != null) {
            EventBus.getDefault().post(Data.getUserDialog());
        }
        super.onDestroy();
    }

    private void initView() {
        mLoading = new LoadingDialog(this).setLoadingText("正在提交资料");
        mBoyCK = (CheckBox) findViewById(R.id.mine_complete_sex_boy);
        mGirlCK = (CheckBox) findViewById(R.id.mine_complete_sex_girl);
        mSkipTV = (TextView) findViewById(R.id.mine_complete_skip);
        mNickName = (EditText) findViewById(R.id.mine_complete_nike_name);
        // Limits input to 10 characters and passes it through EmojiFilter. getNickName then checks
        // the text again with RegexUtils.isUsername on submit.
        mNickName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new EmojiFilter()});
        mSubmitSB = (StateButton) findViewById(R.id.mine_complete_submit);
        LinearLayout infoRootLL = (LinearLayout) findViewById(R.id.mine_complete_info_root);
        TextView headTitleTV = (TextView) findViewById(R.id.mine_complete_info_head_title);
        TextView headHintTV = (TextView) findViewById(R.id.mine_complete_info_head_hint);
        // All four views send clicks to this activity; onClick tells them apart by view id.
        mBoyCK.setOnClickListener(this);
        mGirlCK.setOnClickListener(this);
        mSkipTV.setOnClickListener(this);
        mSubmitSB.setOnClickListener(this);
        //头像设置
        mHeaderRV = (DiscreteScrollView) findViewById(R.id.mine_complete_headers);
        // Sets a 150 ms snap animation and shrinks items that are off-centre down to 70% size.
        mHeaderRV.setItemTransitionTimeMillis(150);
        mHeaderRV.setCurrentItemChangeListener(this);
        mHeaderRV.setScrollStateChangeListener(this);
        mHeaderRV.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.7f).build());
        mHeaderAdapter = new MineCompleteHeaderAdapter(this);
        mHeaderRV.setAdapter(mHeaderAdapter);
        // Starts centred on the adapter's pre-selected avatar rather than on index 0.
        mHeaderRV.scrollToPosition(mHeaderAdapter.getSelectedPosition());
        // Tapping the adapter's add item opens the camera/album sheet.
        mHeaderAdapter.setAddItemClickedListener(new MineCompleteHeaderAdapter.OnAddItemClickedListener() {
            @Override
            public void onAddItemClicked() {
                openSheetDialog();
            }
        });
        if (isRegister) {
            mSkipTV.setVisibility(View.VISIBLE);
        } else {
            mSkipTV.setVisibility(View.GONE);
            // Edit mode halves the top margin with integer division, for example 40 becomes 20 and
            // 15 becomes 7. A null params object is skipped.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) infoRootLL.getLayoutParams();
            if (params != null) {
                params.topMargin = params.topMargin / 2;
            }
            headTitleTV.setText("更改头像");
            headHintTV.setText("除系统头像外，你也可以自定义头像");
        }
        initData();
    }

    private void initData() {
        // Pre-fills the form only when logged in with user info. Sex is applied in both modes, but
        // the nickname only in edit mode, so registration starts with an empty name field.
        if (Data.isLogin() && Data.getUser().getUserInfo() != null) {
            int sex = Data.getUser().getUserInfo().getSex();
            if (!isRegister) {
                String nickName = Data.getUser().getUserInfo().getNickName();
                mNickName.setText(nickName == null ? "" : nickName);
            }
            checkSex(sex);
        }
    }

    private void openSheetDialog() {
        final String[] stringItems = {"拍摄", "从相册中选取"};
        // Sheet position 0 takes a photo and position 1 picks from the album; onOperItemClick maps
        // the tapped position to these actions.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.title("自定义头像").itemTextSize(20f).itemTextColor(0xFF3C3C3C)
                .titleTextSize_SP(13f).titleTextColor(0xFF8F8E94).cornerRadius(12f).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // The camera path needs both CAMERA and storage-write permission.
                    // RxPermissions emits a single true only when every requested permission is
                    // granted.
                    RxPermissions rxPermissions = new RxPermissions(MineUserPerfectInfoActivity.this);
                    rxPermissions
                            .request(
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {//同意了其权限
                                        openCamera();
                                    } else {
                                        ToastUtils.showErrorToast("相机,存储访问权限被拒绝！");
                                    }
                                }
                            });
                } else if (position == 1) {
                    openAlbum();
                }
                // Dismisses the sheet right away. The permission result and the camera or picker
                // launch arrive later, asynchronously.
                dialog.dismiss();
            }
        });
    }

    private void openCamera() {
        File dir = new File(FileConstants.APP_ROOT_DIR, "/IMAGE");
        // If the directory still does not exist after mkdirs, the method does nothing and gives no
        // message.
        if (!dir.exists()) dir.mkdirs();
        if (dir.exists()) {
            // The millisecond timestamp gives each capture its own file name.
            cameraFileName = dir.getAbsolutePath() + "/ysy_" + System.currentTimeMillis() + ".png";
            // From API 23, the capture target is a FileProvider content URI whose authority is the
            // package name plus ".provider". Older versions pass a plain file URI.
            if (Build.VERSION.SDK_INT >= 23) {
                String authority = getPackageName() + ".provider";
                imageUri = FileProvider.getUriForFile(this, authority, new File(cameraFileName));
            } else {
                imageUri = Uri.fromFile(new File(cameraFileName));
            }

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Grants URI read access to whichever camera app handles the intent, alongside passing
            // the output URI in EXTRA_OUTPUT.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    private void openAlbum() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {//同意了其权限
                            // Opens the picker for images only, with single selection and
                            // compression enabled. The result returns to onActivityResult with
                            // code 188.
                            PictureSelector.create(MineUserPerfectInfoActivity.this)
                                    .openGallery(PictureMimeType.ofImage())//图片
                                    .theme(R.style.picture_QQ_style)//主题样式
                                    .imageSpanCount(4)// 每行显示个数 int
                                    .isCamera(false)// 是否显示拍照按钮 true or false
                                    .previewImage(true)// 是否可预览图片 true or false
                                    .selectionMode(1)// 单选
                                    .compress(true)// 是否压缩 true or false
                                    .compressMode(1)
                                    .forResult(188);//结果回调onActivityResult code
                        } else {
                            ToastUtils.showErrorToast("存储访问权限被拒绝！");
                        }
                    }
                });
    }

    /**
     * sex 0 checks girl and 1 checks boy. Any other value leaves both checkboxes and mSex as they
     * were.
     */
    private void checkSex(int sex) {
        if (sex == 0) {//女
            mBoyCK.setChecked(false);
            mGirlCK.setChecked(true);
            mSex = false;
        } else if (sex == 1) {
            mBoyCK.setChecked(true);
            mGirlCK.setChecked(false);
            mSex = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Each checkbox click applies checkSex again. This keeps the pair mutually exclusive and
        // stops a second tap from unchecking the current choice.
        if (v.getId() == R.id.mine_complete_sex_boy) {
            checkSex(1);
        } else if (v.getId() == R.id.mine_complete_sex_girl) {
            checkSex(0);
        } else if (v.getId() == R.id.mine_complete_skip) {
            // Skip closes the screen without submitting anything.
            finish();
        } else if (v.getId() == R.id.mine_complete_submit) {
            if (mPresenter != null) {
                mPresenter.setUserInfo(mHeaderItem);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful capture is sent to the crop screen with the saved path, which is why
        // cameraFileName has to survive recreation.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, ImageCropActivity.class);
            intent.putExtra("PHOTO_PATH", cameraFileName);
            startActivityForResult(intent, 3);
        }
        // Only the first selected item is used, by its compressed path. The new avatar is
        // appended, and the carousel scrolls to the last entry of the item list to centre it.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
            if (mSelectList == null || mSelectList.size() == 0) return;
            mHeaderAdapter.addCustomNewItem(mSelectList.get(0).getCompressPath());
            mHeaderAdapter.notifyDataSetChanged();
            mHeaderRV.smoothScrollToPosition(mHeaderAdapter.getItems().size() - 1);
        }
        // The crop screen returns its output under "path". The presenter compresses it, and the
        // result arrives in notifyCompressFinish.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            if (mPresenter != null) {
                mPresenter.compressImage(path);
            }
        }
    }

    @Override
    public void notifyCompressFinish(String compressPath) {
        // Adds the compressed custom avatar the same way a gallery pick is added: append, refresh,
        // then scroll to the new last entry.
        mHeaderAdapter.addCustomNewItem(compressPath);
        mHeaderAdapter.notifyDataSetChanged();
        mHeaderRV.smoothScrollToPosition(mHeaderAdapter.getItems().size() - 1);
    }

    @Override
    public void showOrHideProgress(boolean isShow) {
        // Calling with true shows the dialog only if it is not already visible. Calling with false
        // always dismisses it.
        if (isShow && !mLoading.isShowing()) {
            mLoading.show();
        } else if (!isShow) {
            mLoading.dismiss();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public String getNickName() {
        // Returns null after showing a one-button rule dialog when RegexUtils.isUsername rejects
        // the text, so a null result means the submit should stop.
        String nickName = mNickName.getText().toString();
        if (!RegexUtils.isUsername(nickName)) {
            final NormalDialog normalDialog = new NormalDialog(this);
            normalDialog.setCanceledOnTouchOutside(false);
            normalDialog.content("昵称规则为：\n长度为2-10个字符，可以是中文、英文、数字的组合").isTitleShow(false).btnNum(1).btnText("我知道了").show();
            normalDialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    normalDialog.dismiss();
                }
            });
            return null;
        }
        return nickName;
    }

    @Override
    public int getSex() {
        return mSex ? 1 : 0;
    }


    @Override
    public void onCurrentItemChanged(MineCompleteHeaderAdapter.ViewHolder viewHolder, int adapterPosition) {
        // Moves the highlight to the newly centred position.
        mHeaderAdapter.notifyColorFilter(adapterPosition);
        // The last adapter position cannot stay selected; the carousel bounces back one step
        // instead. For example, with 6 items, landing on 5 scrolls to 4, which triggers this
        // callback again and records item 4 in mHeaderItem.
        if (adapterPosition == mHeaderAdapter.getItemCount() - 1) {
            mHeaderRV.smoothScrollToPosition(adapterPosition - 1);//调用最后一个回头
        } else {
            if (viewHolder != null) {
                mHeaderItem = (HeaderItem) mHeaderAdapter.getItems().get(adapterPosition);
            }
        }
    }

    @Override
    public void onScrollStart(MineCompleteHeaderAdapter.ViewHolder currentItemHolder, int adapterPosition) {
        // Passes -1 to clear the highlight while the carousel is moving; it comes back in
        // onCurrentItemChanged.
        mHeaderAdapter.notifyColorFilter(-1);
    }

    @Override
    public void onScrollEnd(MineCompleteHeaderAdapter.ViewHolder currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onScroll(float scrollPosition) {

    }

}
