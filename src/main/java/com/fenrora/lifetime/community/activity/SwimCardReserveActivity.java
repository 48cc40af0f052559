/*
 * Collects the swimmer's name and phone and the card chosen in a radio group, checks them, and
 * routes to the card payment screen. All values go as strings in a single Bundle under "params":
 * the card label, the price from the button's tag, an order id from the button's resource entry
 * name, the name and the phone. Checks stop at the first failing field with a warning toast, and
 * nothing is sent until both checks pass.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.util.RegexUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.R;

/**
 * Swim card reservation: the card kind, the swimmer's name and phone; goes on to the card payment
 * with them in "params", the card's id (its button's name) as the order paid for.
 */
public class SwimCardReserveActivity extends BaseActivity {

    private RadioGroup cardGroup;
    private EditText nameEdit;
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swim_card_reserve);
        cardGroup = findViewById(R.id.swim_card_group);
        nameEdit = findViewById(R.id.swim_reserve_name);
        phoneEdit = findViewById(R.id.swim_reserve_phone);
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        findViewById(R.id.swim_reserve_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        } else if (v.getId() == R.id.swim_reserve_commit) {
            // Both inputs are trimmed, so a name made only of spaces counts as empty.
            String name = nameEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showWarningToast("请输入姓名");
            } else if (!RegexUtils.checkPhone(phone)) {
                ToastUtils.showWarningToast("请输入正确的手机号码");
            } else {
                // A card must be checked at this point, because its label, tag and id all come
                // from the checked button's view.
                View card = findViewById(cardGroup.getCheckedRadioButtonId());
                Bundle params = new Bundle();
                params.putString("cardName", ((android.widget.TextView) card).getText().toString());
                // The price is the button's tag, so each card button in the layout needs a String
                // tag or this cast fails.
                params.putString("price", (String) card.getTag());
                // The order id is the id's name as declared in the layout: a button declared
                // "@+id/year_card" gives "year_card", so renaming a button id changes the order id
                // sent.
                params.putString("orderId", getResources().getResourceEntryName(card.getId()));
                params.putString("name", name);
                params.putString("phone", phone);
                ARouter.getInstance().build("/community/swim_card_pay").withBundle("params", params).navigation();
            }
        }
    }
}
