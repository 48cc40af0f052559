/*
 * Network setup shared by all API singletons. One Retrofit and OkHttp pair is built lazily and
 * used by every subclass, so the base URL is fixed by whichever subclass is constructed first.
 * Each subclass then picks, call by call, whether its result is unwrapped by dispose or passed on
 * whole by disposeOriginal.
 */
package com.fenrora.lifetime.commonutils.api;

import com.fenrora.lifetime.commonutils.BuildConfig;
import com.fenrora.lifetime.commonutils.api.exception.ServerException;
import com.fenrora.lifetime.commonutils.bean.ApiResult;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the *Api singletons: builds the Retrofit service S named by initService and hands out
 * its calls on the io thread, answered on the main thread.
 *
 * The server is a setting: the system property "api.host" (e.g. http://127.0.0.1:8080/api/v1/),
 * read when the first service is built, else BuildConfig.API_HOST. While the property is set,
 * every request, also those with an absolute URL, goes to its scheme, host and port, keeping the
 * request's own path and query.
 */
public abstract class HttpApi<S> {

    public static final String HOST_PROPERTY = "api.host";

    /**
     * Shared by every subclass and created once, under the class lock in retrofit().
     */
    private static Retrofit retrofit;

    protected S apiService;

    /**
     * Runs before the subclass's own field initializers, so initService must not depend on
     * instance fields of the subclass.
     */
    public HttpApi() {
        apiService = retrofit().create(initService());
    }

    public abstract Class<S> initService();

    private static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            String baseUrl = System.getProperty(HOST_PROPERTY, BuildConfig.API_HOST);
            // Retrofit rejects a base URL whose path does not end in a slash, so for example
            // ".../api/v1" becomes ".../api/v1/".
            if (!baseUrl.endsWith("/")) {
                baseUrl += "/";
            }
            // The interceptor reads the property again on every request, so setting or changing it
            // later still redirects traffic even though the base URL stays fixed.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HostInterceptor()).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Unwraps the envelope: code 0 gives data, any other code a ServerException with the server's
     * code and msg. A success without data reaches the subscriber as a NullPointerException
     * (ExceptionEngine's Error.EMPTY).
     */
    protected <T> Observable<T> dispose(Observable<ApiResult<T>> observable) {
        return observable.map(new Function<ApiResult<T>, T>() {
            @Override
            public T apply(ApiResult<T> result) {
                if (!result.isSuccess()) {
                    throw new ServerException(result.code, result.msg);
                }
                return result.data;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keeps the whole answer; only the threads are set.
     */
    protected <T> Observable<T> disposeOriginal(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static class HostInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String host = System.getProperty(HOST_PROPERTY);
            HttpUrl target = host == null ? null : HttpUrl.parse(host);
            if (target != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
