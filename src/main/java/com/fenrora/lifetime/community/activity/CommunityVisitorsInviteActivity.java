/*
 * Collects a visitor's name and phone, typed or filled in from a contact chosen in the system
 * picker, checks them and asks the presenter to create the invitation. The presenter answers
 * through setData with a bean whose hash is drawn here as a QR bitmap. The typed path runs
 * onClick, then generateEwm, then setData. The contact path runs onActivityResult, then the
 * presenter's inquireContact and selectPhone, and only fills the fields; the user still has to
 * press generate.
 */
package com.fenrora.lifetime.community.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.bean.VisitorBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.KeyboardUtils;
import com.fenrora.lifetime.commonutils.util.RegexUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.contract.CommunityVisitorsInviteContract;
import com.fenrora.lifetime.community.presenter.CommunityVisitorsInvitePresenter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Visitor invitation: the visitor's name and phone (typed or picked from the contacts) make a gate
 * QR code for the user's default house.
 */
public class CommunityVisitorsInviteActivity extends MVPBaseActivity<CommunityVisitorsInviteContract.ICommunityVisitorsInviteView, CommunityVisitorsInvitePresenter> implements CommunityVisitorsInviteContract.ICommunityVisitorsInviteView {

    /**
     * Request code that onActivityResult checks to recognise the contact picker's result among
     * other activity results.
     */
    private static final int PICK_CONTACT = 1;
    private EditText nameEdit;
    private EditText phoneEdit;
    private ImageView qrImage;
    private TextView qrHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_visitors_invite);
        nameEdit = findViewById(R.id.visitor_name);
        phoneEdit = findViewById(R.id.visitor_phone);
        qrImage = findViewById(R.id.visitor_qr_image);
        qrHint = findViewById(R.id.visitor_qr_hint);
        findViewById(R.id.visitor_contact).setOnClickListener(this);
        findViewById(R.id.visitor_generate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.visitor_contact) {
            // ACTION_PICK on the contacts URI returns the chosen contact's URI as the result
            // intent's data, which onActivityResult hands to the presenter.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
        } else if (v.getId() == R.id.visitor_generate) {
            String name = nameEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            // The name is checked before the phone, so only the first failing field gets a toast;
            // because of the trim, a name made only of spaces counts as empty.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showWarningToast("请输入访客姓名");
            } else if (!RegexUtils.checkPhone(phone)) {
                ToastUtils.showWarningToast("请输入正确的手机号码");
            } else {
                KeyboardUtils.hideSoftInput(this);
                mPresenter.generateEwm(name, phone);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (result not OK) or a result with no URI is ignored, and the fields keep
        // whatever they held.
        if (requestCode == PICK_CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // inquireContact returns null or an array whose element 0 is the name and whose
            // element 1 is passed to selectPhone to get the number; the name is set even when
            // selectPhone returns null, and in that case the old phone text stays.
            String[] contact = mPresenter.inquireContact(data.getData());
            if (contact != null) {
                nameEdit.setText(contact[0]);
                String phone = mPresenter.selectPhone(contact[1]);
                if (phone != null) {
                    phoneEdit.setText(phone);
                }
            }
        }
    }

    @Override
    public void setData(VisitorBean visitorBean) {
        try {
            // The same size is used for the matrix and the bitmap, so each matrix cell maps to
            // exactly one pixel of the 480 by 480 image.
            int size = 480;
            BitMatrix matrix = new QRCodeWriter().encode(visitorBean.getQrCodeHash(), BarcodeFormat.QR_CODE, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // Fills the bitmap one pixel at a time, 480 × 480 = 230,400 setPixel calls: black
            // where the matrix bit is set, white elsewhere.
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            qrImage.setImageBitmap(bitmap);
            qrImage.setVisibility(View.VISIBLE);
            qrHint.setText("请将二维码发给访客，凭码通行");
        } catch (WriterException e) {
            ToastUtils.showErrorToast("二维码生成失败");
        }
    }
}
