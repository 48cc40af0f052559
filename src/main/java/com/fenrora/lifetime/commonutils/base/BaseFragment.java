/*
 * Fragment base that is its own click listener, with an empty onClick for subclasses to override;
 * it also keeps the host activity in a field.
 */
package com.fenrora.lifetime.commonutils.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Fragment base: the fragment is the click listener of its views (subclasses override onClick).
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /** The activity the fragment is attached to. */
    protected FragmentActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assigned in onAttach, so the field is null before the fragment is first attached.
        activity = getActivity();
    }

    @Override
    public void onClick(View v) {
    }
}
