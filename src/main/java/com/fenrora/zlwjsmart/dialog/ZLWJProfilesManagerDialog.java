/*
 * Lists saved scene profiles in a dialog and routes each choice to a listener: opening, editing or
 * deleting a profile, or creating a new one. The constructor loads the profiles from ZLWJDbUtil
 * once, so the list is a snapshot taken at construction. Every action dismisses the dialog first
 * and then calls the listener. Delete also removes the profile from storage and shows a toast.
 * showDialog is the public entry point, because the listener setter is private.
 */
package com.fenrora.zlwjsmart.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.ysysmarthome.R;
import com.fenrora.zlwjsmart.bean.ZLWJProfilesBean;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;

import java.util.ArrayList;
import java.util.List;

public class ZLWJProfilesManagerDialog extends BaseDialog {
    /**
     * Filled only in the constructor. The adapter reads it directly, and nothing refreshes it
     * afterwards.
     */
    private List<ZLWJProfilesBean> profilesList = new ArrayList<>();
    private OnProfilesEditListener profilesEditListener;

    public ZLWJProfilesManagerDialog(Context context) {
        super(context);
        // Loaded here rather than in onCreateView, so the count is already known when onCreateView
        // sizes the list.
        profilesList.addAll(ZLWJDbUtil.getProfiles(context));
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView() {
        // The title and add-button labels are set in code after inflating rather than taken from
        // the layout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.zlwj_dialog_house_room_manager, null);
        ListView listView = rootView.findViewById(R.id.list_view);
        // More than five profiles caps the list at five 56dp rows. For example, eight profiles
        // give a list five rows high that scrolls. Five or fewer keep the layout's own height.
        if (profilesList.size() > 5) {
            listView.getLayoutParams().height = SizeUtils.dp2px(56) * 5;
        }
        listView.setAdapter(new Adapter());
        ((TextView) rootView.findViewById(R.id.title)).setText("情景模式");
        ((TextView) rootView.findViewById(R.id.add_name)).setText("添加情景模式");
        rootView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, the same order used by every row action.
                dismiss();
                if (profilesEditListener != null) {
                    profilesEditListener.onProfilesCreateClicked();
                }
            }
        });
        widthScale(0.8f);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * Private, so callers go through showDialog, which sets the listener before show().
     */
    private ZLWJProfilesManagerDialog setProfilesEditListener(OnProfilesEditListener profilesEditListener) {
        this.profilesEditListener = profilesEditListener;
        return this;
    }

    public static void showDialog(Context context, OnProfilesEditListener profilesEditListener) {
        ZLWJProfilesManagerDialog dialog = new ZLWJProfilesManagerDialog(context);
        dialog.setProfilesEditListener(profilesEditListener)
                .show();
    }

    /**
     * Each row binds its name, an optional icon and three click handlers to the profile at its
     * position.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return profilesList.size();
        }

        @Override
        public ZLWJProfilesBean getItem(int position) {
            return profilesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.zlwj_item_dialog_profiles_list, parent, false);
            }

            TextView profilesName = convertView.findViewById(R.id.name);
            ImageView iconView = convertView.findViewById(R.id.icon);
            profilesName.setText(getItem(position).getName());
            // An empty icon name skips the lookup. A name with no matching mipmap gives 0 from
            // getIdentifier, and no image is set.
            if (!TextUtils.isEmpty(getItem(position).getIcon())) {
                int resId = iconView.getResources().getIdentifier(getItem(position).getIcon(),
                        "mipmap", iconView.getContext().getPackageName());
                if (resId != 0) {
                    iconView.setImageResource(resId);
                }
            }
            // Listeners are replaced on every bind, so a recycled row acts on the position
            // captured in these closures for its current bind.
            convertView.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (profilesEditListener != null) {
                        profilesEditListener.onProfilesEditClicked(profilesList.get(position));
                    }
                }
            });
            convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Deletes the profile; the in-memory list is not changed, which is fine only
                    // because the dialog is already dismissed.
                    ZLWJDbUtil.deleteProfiles(getContext(), profilesList.get(position));
                    // On delete the listener receives no bean, only notice that storage has
                    // changed.
                    if (profilesEditListener != null) {
                        profilesEditListener.onProfilesDeleted();
                    }
                    // Reads the name from the in-memory list, which still holds the deleted
                    // profile.
                    ToastUtils.showSuccessToast(profilesList.get(position).getName() + "已删除！");
                }
            });
            // Tapping the row outside the edit and delete views opens the profile.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (profilesEditListener != null) {
                        profilesEditListener.onProfilesClicked(profilesList.get(position));
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Callbacks from the dialog. Each one fires only after the dialog has been dismissed.
     */
    public interface OnProfilesEditListener {
        void onProfilesCreateClicked();// add

        void onProfilesEditClicked(ZLWJProfilesBean bean);// edit

        void onProfilesDeleted();// delete

        void onProfilesClicked(ZLWJProfilesBean bean);// click
    }
}
