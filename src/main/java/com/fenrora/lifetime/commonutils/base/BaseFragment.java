package com.fenrora.lifetime.commonutils.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment base: the fragment is the click listener of its views (subclasses override onClick).
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
