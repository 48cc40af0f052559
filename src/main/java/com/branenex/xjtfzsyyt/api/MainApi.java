/*
 * A lazily created singleton that exposes the ad endpoint of MainApiService as an Observable. Each
 * raw service call passes through the inherited dispose step.
 */
package com.branenex.xjtfzsyyt.api;

import com.fenrora.lifetime.commonutils.api.HttpApi;
import com.fenrora.lifetime.commonutils.bean.SplashBean;

import io.reactivex.Observable;

import java.util.List;

public class MainApi extends HttpApi<MainApiService> {
    private static MainApi api = null;
    @Override
    public Class<MainApiService> initService() {
        return MainApiService.class;
    }

    /**
     * Double-checked creation: the lock is taken only while api is still null, and the second
     * check stops two threads from both creating an instance.
     */
    public static MainApi instance(){
        if (api==null){
            synchronized (MainApi.class){
                if (api==null){
                    api = new MainApi();
                }
            }
        }
        return api;
    }

    public Observable<List<SplashBean>> getSplash(String positionCode){
        return dispose(apiService.getSplash(positionCode));
    }
}
