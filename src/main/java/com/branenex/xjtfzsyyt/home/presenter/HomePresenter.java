/*
 * Loads the parts of the home screen and pushes each result to the attached home view. Most public
 * methods start one independent request through MainApi or CommApi and report back through their
 * own SimpleSubscriber, checking mView before most view calls. Weather, air box and family member
 * loads call refreshCompleted on both success and failure, and the dynamic list calls it on
 * success, so a refresh is told it finished once per request that reports. getMineInfo builds its
 * result locally, and getFamilyMembers answers without a request when no user is logged in.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import android.text.TextUtils;

import com.branenex.xjtfzsyyt.home.api.MainApi;
import com.branenex.xjtfzsyyt.home.bean.CountDownBean;
import com.branenex.xjtfzsyyt.home.bean.FamilyMemberInfo;
import com.branenex.xjtfzsyyt.home.bean.WeatherBean;
import com.branenex.xjtfzsyyt.home.contract.HomeContract;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.AirBoxDataBean;
import com.fenrora.lifetime.commonutils.bean.DynamicBean;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.ThumbsUpBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.banner.BannerItem;
import com.fenrora.lifetime.mine.bean.CardCouponsBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Locale;

public class HomePresenter extends BasePresenterImpl<HomeContract.IHomeNewView>
        implements HomeContract.IHomeNewPresenter {

    /**
     * Page of the dynamic list most recently requested; it is set before the request starts and
     * read again when the response arrives, so the first-page flag follows the latest getDynamic
     * call, not necessarily the one that answered.
     */
    public int currentDynamicPage = 1;

    @Override
    public void getDynamic(int page, String idBiotope) {
        currentDynamicPage = page;

        // Requests five items per page for the given idBiotope; errors are ignored, leaving the
        // list and the refresh state untouched.
        CommApi.instance().getDynamciLists(Data.getUserId(), idBiotope, currentDynamicPage, 5).subscribe(new SimpleSubscriber<PageBean<DynamicBean>>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(PageBean<DynamicBean> pageBean) {
                if (mView != null && pageBean != null) {
                    mView.nonMoreData(pageBean.hasNext());
                    mView.refreshCompleted();
                    // The second argument is true only when the stored page is 1, e.g.
                    // getDynamic(1, id) passes true and getDynamic(3, id) passes false.
                    mView.onDynamicLoaded(pageBean.list, currentDynamicPage == 1);
                }
            }
        });
    }

    @Override
    public void getTicketRefsByUserId() {
        // Asks for the first page of up to ten coupons. mView must be non-null when this runs,
        // because its context is read while subscribing.
        MainApi.instance().getTicketRefsByUserId(Data.getUserId(), 1, 10)
                .flatMap(new Function<PageBean<CardCouponsBean>, ObservableSource<PageBean<CardCouponsBean>>>() {

                    @Override
                    public ObservableSource<PageBean<CardCouponsBean>> apply(@NonNull PageBean<CardCouponsBean> ticketBeanPageBean) throws Exception {
                        // A missing or empty list becomes an EMPTY ApiException, which sends it to
                        // the error toast and lets onNext take element 0 without an index error.
                        if (ticketBeanPageBean.list == null || ticketBeanPageBean.list.size() == 0) {
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        return Observable.just(ticketBeanPageBean);
                    }
                }).subscribe(new SimpleSubscriber<PageBean<CardCouponsBean>>(mView.getContext(), true, true) {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(PageBean<CardCouponsBean> bean) {
                if (bean != null && mView != null) {
                    mView.notifyCardCoupons(bean.list.get(0));
                }
            }
        });
    }

    @Override
    public FamilyMemberInfo getMineInfo(String cityName) {
        // Builds the header info locally with no request. The city name always goes into a fresh
        // DataMap. The avatar is copied only when both the user and its user info exist, and then
        // the nickname is "My home"; otherwise the nickname is "Not logged in" and no avatar is
        // set.
        FamilyMemberInfo info = new FamilyMemberInfo();
        info.setMap(new FamilyMemberInfo.DataMap());
        info.getMap().setCityName(cityName);
        if (Data.getUser() != null && Data.getUser().getUserInfo() != null) {
            info.setAvatar(Data.getUser().getUserInfo().getAvatar());
            info.setNickName("我家");
        } else {
            info.setNickName("未登录");
        }
        return info;
    }

    @Override
    public void addUserLikeById(String userId, String channelBusinessId, String isValid) {
        // mView's context is read while subscribing, so the view must be attached; isValid is
        // handed back to the view unchanged together with the returned list.
        CommApi.instance().addUserLikeById(userId, channelBusinessId, isValid).subscribe(new SimpleSubscriber<ThumbsUpBean>(mView.getContext(), true) {
            @Override
            protected void onError(ApiException ex) {
                if (mView != null) {
                    ToastUtils.showErrorToast(ex.getMsg());
                }
            }

            @Override
            public void onNext(ThumbsUpBean beans) {
                if (mView != null) {
                    mView.addUserLikeByIdSuccess(beans.getList(), isValid);
                }
            }
        });
    }

    @Override
    public void getWeather(String cityName) {
        MainApi.instance().getCurrentCityWeather(cityName).subscribe(new SimpleSubscriber<WeatherBean>() {
            @Override
            protected void onError(ApiException ex) {
                if (mView != null) {
                    // A failed lookup reports null weather, so the view gets a result on both
                    // paths and refreshCompleted runs either way.
                    mView.onWeatherLoaded(null);
                    mView.refreshCompleted();
                }
            }

            @Override
            public void onNext(WeatherBean weatherBean) {
                if (mView != null) {
                    mView.onWeatherLoaded(weatherBean);
                    mView.refreshCompleted();
                }
            }
        });
    }

    @Override
    public void getHomeAirBoxData() {
        MainApi.instance().getAirBoxData(Data.getUserId()).subscribe(new SimpleSubscriber<AirBoxDataBean>() {
            @Override
            protected void onError(ApiException ex) {
                if (mView != null) {
                    // On failure a placeholder bean is sent. The device counts as existing only
                    // when the error code equals 60003, and it is always marked offline.
                    AirBoxDataBean airBoxDataBean = new AirBoxDataBean();
                    airBoxDataBean.setDeviceExist(ex.getCode() == 60003);
                    airBoxDataBean.setOnline(false);
                    mView.onAirBoxDataChange(airBoxDataBean);
                    mView.refreshCompleted();
                }
            }

            @Override
            public void onNext(AirBoxDataBean airBoxDataBean) {
                // A successful response marks the device present, online and successful before the
                // air quality grade is derived.
                airBoxDataBean.setDeviceExist(true);
                airBoxDataBean.setOnline(true);
                airBoxDataBean.setSuccess(true);
                float hcho, pm2_5;
                String aqi;

                // A missing reading counts as 0, so a response with both strings empty grades as
                // 优; a non-numeric string makes Float.valueOf throw.
                if (TextUtils.isEmpty(airBoxDataBean.getHcho())) {
                    hcho = 0f;
                } else {
                    hcho = Float.valueOf(airBoxDataBean.getHcho());
                }

                if (TextUtils.isEmpty(airBoxDataBean.getPm2_5())) {
                    pm2_5 = 0f;
                } else {
                    pm2_5 = Float.valueOf(airBoxDataBean.getPm2_5());
                }
                // The first matching branch wins, so the worse of the two readings decides.
                // Example: hcho 0.05 with pm2_5 80 fails the first test, matches pm2_5 in [76,150)
                // and yields 中, although hcho alone would give 良.
                if (hcho >= 0.11 || pm2_5 >= 150) {
                    aqi = "差";
                } else if ((hcho >= 0.09 && hcho < 0.11) || (pm2_5 < 150 && pm2_5 >= 76)) {
                    aqi = "中";
                } else if ((hcho >= 0.04 && hcho < 0.09) || (pm2_5 < 76 && pm2_5 >= 36)) {
                    aqi = "良";
                } else {
                    aqi = "优";
                }

                airBoxDataBean.setAqi(aqi);

                // Only hcho is rewritten, as two decimals in the China locale, e.g. 0.1 becomes
                // "0.10" and an empty reading becomes "0.00"; pm2_5 keeps the server's string.
                airBoxDataBean.setHcho(String.format(Locale.CHINA,"%.2f", hcho));

                if (mView != null) {
                    mView.onAirBoxDataChange(airBoxDataBean);
                    mView.refreshCompleted();
                }
            }
        });
    }

    @Override
    public void getFamilyMembers() {
        // Without a login no request is made and the view gets null at once, the same signal as a
        // failed request, so refreshCompleted still runs.
        if (Data.isLogin()) {
            MainApi.instance().getFamilyMemberList(Data.getUserId()).subscribe(new SimpleSubscriber<List<FamilyMemberInfo>>() {
                @Override
                protected void onError(ApiException ex) {
                    if (mView != null) {
                        mView.onFamilyMemberLoaded(null);
                        mView.refreshCompleted();
                    }
                }

                @Override
                public void onNext(List<FamilyMemberInfo> familyMemberList) {
                    if (mView != null) {
                        mView.onFamilyMemberLoaded(familyMemberList);
                        mView.refreshCompleted();
                    }
                }
            });
        } else {
            if (mView != null) {
                mView.onFamilyMemberLoaded(null);
                mView.refreshCompleted();
            }
        }
    }

    @Override
    public void getBanner() {
        // Requests banners with the fixed argument "30"; errors are ignored and leave the current
        // banner as it is.
        CommApi.instance().getBanner("30").subscribe(new SimpleSubscriber<List<BannerItem>>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(List<BannerItem> bannerItems) {
                if (mView != null) {
                    // An empty list is turned into null, so the view has a single way to receive
                    // "no banners".
                    if (bannerItems != null && bannerItems.size() > 0) {
                        mView.setBanner(bannerItems);
                    } else {
                        mView.setBanner(null);
                    }
                }
            }
        });
    }

    @Override
    public void getHolidayActivity() {
        // Failures are ignored, so notifyHolidayDown is called only from a successful response.
        MainApi.instance().getHolidayActivity().subscribe(new SimpleSubscriber<CountDownBean>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(CountDownBean s) {
                if (mView != null) {
                        mView.notifyHolidayDown(s);
                }
            }
        });
    }

    /**
     * 将步数上传到服务器（仅在已登录时）
     *
     * @param number 步数
     */
    public void savePedometerNumberToServer(final int number) {
        if (Data.isLogin()) {
            // The step count is sent as its decimal string, e.g. 4213 becomes "4213". The reply
            // and any error are both discarded, so a failed upload is neither retried nor
            // reported.
            MainApi.instance().addMemberStepNumber(Data.getUserId(), "" + number).subscribe(new SimpleSubscriber<String>() {

                @Override
                protected void onError(ApiException ex) {

                }

                @Override
                public void onNext(String s) {

                }
            });
        }

    }
}
