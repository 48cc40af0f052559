// Stand-in for the RxPermissions library (RxJava 2): asks for runtime permissions and emits the answer.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * It asks the Activity through a headless fragment and emits, once, whether all of them were granted.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** Emits true when every permission is granted (asking for those not yet granted), else false. */
    public Observable<Boolean> request(final String... permissions) {
        // With no permissions at all this stub emits true, whereas RxPermissions throws an
        // IllegalArgumentException when asked for none.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (String permission : permissions) {
                        if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            missing.add(permission);
                        }
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                FragmentManager fm = mActivity.getFragmentManager();
                RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new RequestFragment();
                    fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                    fm.executePendingTransactions();
                }
                fragment.ask(missing.toArray(new String[0]), emitter);
            }
        });
    }

    /** Headless fragment that receives the answer to the permission request. */
    public static class RequestFragment extends Fragment {
        private final List<ObservableEmitter<Boolean>> mWaiting = new ArrayList<>();

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            mWaiting.add(emitter);
            requestPermissions(permissions, mWaiting.size());
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode < 1 || requestCode > mWaiting.size() || mWaiting.get(requestCode - 1) == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            ObservableEmitter<Boolean> emitter = mWaiting.set(requestCode - 1, null);
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
