/*
 * Edits one remote-panel key passed in by openForResult. The user types a name, picks a command
 * type with the radio group, and then picks either a stored preset from the spinner or free text.
 * Each type change runs showCommands, which rewrites the bean's command type, reloads the matching
 * presets from ZLWJDbUtil and hooks the spinner so every selection copies its command into the
 * bean. Save reads the chosen command again, checks that name and command are filled, and returns
 * the edited bean with RESULT_OK; back, or a failed check, sets no result.
 */
package com.fenrora.zlwjsmart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.ysysmarthome.R;
import com.fenrora.zlwjsmart.bean.ZLWJControlCommandBean;
import com.fenrora.zlwjsmart.bean.ZLWJPanelKeyBean;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置遥控面板上一个按键：名称与命令（无线、继电器、条件预设码，或自定义）
 */
public class ZLWJCreatePanelKeyActivity extends BaseActivity {

    /**
     * Key of the serialized ZLWJPanelKeyBean, used both in the starting intent and in the result
     * intent.
     */
    public static final String EXTRA_PANEL_KEY = "panel_key";

    private ZLWJPanelKeyBean keyBean;
    /**
     * Presets for the current command type, in spinner order, so spinner position i is index i
     * here; it is left empty for the custom type.
     */
    private final List<ZLWJControlCommandBean> commandList = new ArrayList<>();
    private EditText nameEditor;
    private EditText customEditor;
    private Spinner commandSpinner;

    /**
     * The caller receives the edited bean in onActivityResult under requestCode.
     */
    public static void openForResult(Fragment from, ZLWJPanelKeyBean keyBean, int requestCode) {
        Intent intent = new Intent(from.getContext(), ZLWJCreatePanelKeyActivity.class);
        intent.putExtra(EXTRA_PANEL_KEY, keyBean);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zlwj_activity_create_panel_key);
        keyBean = (ZLWJPanelKeyBean) getIntent().getSerializableExtra(EXTRA_PANEL_KEY);
        nameEditor = findViewById(R.id.key_name);
        customEditor = findViewById(R.id.custom_editor);
        commandSpinner = findViewById(R.id.command_spinner);
        nameEditor.setText(keyBean.getName());
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        RadioGroup typeGroup = findViewById(R.id.radio_group);
        // Set before check() below, so that call can reach showCommands and fill the spinner for
        // the stored type.
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> showCommands(checkedId));
        String type = keyBean.getCommand_type();
        // Maps the stored type to a button: "1", "4" and "10" each pick their own button, and any
        // other value, null included, falls back to wireless, which showCommands then stores as
        // "2".
        typeGroup.check("1".equals(type) ? R.id.rly_relay : "4".equals(type) ? R.id.condition
                : "10".equals(type) ? R.id.custom : R.id.wireless);
        // Runs after the check, so the custom text lands in the editor that showCommands has just
        // made visible.
        if ("10".equals(type)) {
            customEditor.setText(keyBean.getCommand());
        }
    }

    private void showCommands(int checkedId) {
        boolean custom = checkedId == R.id.custom;
        customEditor.setVisibility(custom ? View.VISIBLE : View.GONE);
        commandSpinner.setVisibility(custom ? View.GONE : View.VISIBLE);
        // The bean's type follows the button at once: custom gives "10", rly_relay "1", condition
        // "4", and anything else "2"; the preset query below uses this value.
        keyBean.setCommand_type(custom ? "10" : checkedId == R.id.rly_relay ? "1" : checkedId == R.id.condition ? "4" : "2");
        commandList.clear();
        if (!custom) {
            commandList.addAll(ZLWJDbUtil.getSynchronizedCommands(this, keyBean.getCommand_type()));
        }
        List<String> names = new ArrayList<>();
        // Preselects the preset whose command equals the key's current command; with several
        // matches the last wins, and with none index 0 is shown. E.g. commands [A, B, C] and key
        // command B give selected 1.
        int selected = 0;
        for (int i = 0; i < commandList.size(); i++) {
            names.add(commandList.get(i).getName());
            if (commandList.get(i).getCommand().equals(keyBean.getCommand())) {
                selected = i;
            }
        }
        commandSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        commandSpinner.setSelection(selected);
        commandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection writes straight into keyBean, so the bean already holds the
                // chosen preset before Save is pressed.
                keyBean.setCommand(commandList.get(position).getCommand());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        } else if (v.getId() == R.id.save) {
            String name = nameEditor.getText().toString().trim();
            // The command is read again at save time: custom text is trimmed from the editor,
            // otherwise the spinner's current preset is used; an empty preset list yields "" so
            // the check below rejects it.
            if ("10".equals(keyBean.getCommand_type())) {
                keyBean.setCommand(customEditor.getText().toString().trim());
            } else {
                keyBean.setCommand(commandList.isEmpty() ? ""
                        : commandList.get(commandSpinner.getSelectedItemPosition()).getCommand());
            }
            // Name is checked before command. The bean's command is already overwritten even when
            // a check fails, but no result is set until both pass.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showWarningToast("请输入按键名称");
            } else if (TextUtils.isEmpty(keyBean.getCommand())) {
                ToastUtils.showWarningToast("请选择按键命令");
            } else {
                keyBean.setName(name);
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PANEL_KEY, keyBean));
                finish();
            }
        }
    }
}
