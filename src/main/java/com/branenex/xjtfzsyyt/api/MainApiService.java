/*
 * A Retrofit interface: a GET to "ad" with the position code as a query parameter, returning ad
 * entries wrapped in ApiResult.
 */
package com.branenex.xjtfzsyyt.api;

import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.SplashBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MainApiService {

    //获取广告
    @GET("ad")
    Observable<ApiResult<List<SplashBean>>> getSplash(@Query("positionCode") String positionCode);
}
