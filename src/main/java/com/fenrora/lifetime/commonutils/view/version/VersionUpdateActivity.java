/*
 * Shows a version-update prompt as an activity reached through an ARouter route. On creation it
 * inflates its layout and puts versionName into the title line with a fixed suffix. It wires the
 * update button to the held sureListener and the close button to finish(), and it hides the close
 * button when isFouce is set.
 */
package com.fenrora.lifetime.commonutils.view.version;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.base.BaseActivity;

import java.util.Locale;

@Route(path = "/common/versionUpdate")
public class VersionUpdateActivity extends BaseActivity {

    private boolean isFouce;
    private String desc;
    private String versionName;
    private TextView mineSettingDialogVersion;
    private TextView descView;
    private View closeView;
    private View.OnClickListener sureListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_update);
        initView();
    }

    private void initView() {
        // Touching outside the window does not finish the activity, so on-screen dismissal goes
        // only through the close button.
        setFinishOnTouchOutside(false);
        mineSettingDialogVersion = (TextView) findViewById(R.id.mine_setting_dialog_version);
        descView = (TextView) findViewById(R.id.mine_setting_dialog_version_dec);
        // Lets description text that is taller than the TextView be scrolled inside it.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        closeView = findViewById(R.id.mine_setting_dialog_close);
        // The listener held in sureListener at this moment is attached, so assigning the field
        // afterwards does not change the button.
        findViewById(R.id.mine_setting_dialog_update).setOnClickListener(sureListener);
        mineSettingDialogVersion.setText(String.format(Locale.getDefault(), "%s上线啦", versionName));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With isFouce set, the close button is taken out of the layout (GONE), so the finish()
        // listener above can no longer be triggered from it.
        if (isFouce) {
            closeView.setVisibility(View.GONE);
        }
    }

}
