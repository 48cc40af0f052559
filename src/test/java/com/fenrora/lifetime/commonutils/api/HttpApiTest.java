package com.fenrora.lifetime.commonutils.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.QiNiuToken;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.pay.PayEntry;
import com.fenrora.lifetime.commonutils.util.QiNiuUtils;
import com.fenrora.lifetime.commonutils.util.Utils;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import server.BackendServer;

/**
 * The request chain every presenter stands on: a CommApi call (relative paths under the API host
 * plus an absolute pay URL) through HttpApi.dispose to a SimpleSubscriber, with the server
 * replaced by a MockWebServer that "api.host" points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpApiTest {

    /**
     * Records the single outcome of a request: done is set by either callback, which is what await
     * waits for.
     */
    static class Result<T> extends SimpleSubscriber<T> {
        T data;
        ApiException error;
        boolean done;

        @Override
        public void onNext(T t) {
            // onComplete is not overridden, so a second onNext would simply overwrite data.
            data = t;
            done = true;
        }

        @Override
        protected void onError(ApiException ex) {
            error = ex;
            done = true;
        }
    }

    private MockWebServer server;
    private CommApi api;

    @Before
    public void setUp() throws Exception {
        // Gives the framework's Utils the Application before any request is built.
        Utils.init(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.start();
        // Each test gets a fresh server on its own port. Relative API paths resolve under
        // /api/v1/, as the path asserted in the first test shows.
        System.setProperty(HttpApi.HOST_PROPERTY, server.url("/api/v1/").toString());
        api = CommApi.instance();
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the property keeps the next test, or another class in the same JVM, from
        // reaching a server that has been shut down.
        System.clearProperty(HttpApi.HOST_PROPERTY);
        server.shutdown();
    }

    private static <T> Result<T> await(Observable<T> observable) throws InterruptedException {
        Result<T> result = new Result<>();
        observable.subscribe(result);
        long end = System.currentTimeMillis() + 10000;
        // Polls every 10 ms for at most 10 seconds, and idles the main looper each round so posted
        // callbacks run.
        while (!result.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer reached the subscriber", result.done);
        return result;
    }

    @Test
    public void codeZeroReachesOnNextWithTheDataAndAbsoluteUrlsGoToTheApiHost() throws Exception {
        // The body uses a code/msg/data envelope, in which code 0 means success and data is
        // unwrapped into a User.
        server.enqueue(new MockResponse().setBody(
                "{\"code\":0,\"msg\":\"ok\",\"data\":{\"userInfo\":{\"userId\":\"u1\",\"nickName\":\"小王\"},\"token\":\"t1\"}}"));
        Result<User> user = await(api.getUserInfo("u1", 1));
        assertNull(user.error);
        assertEquals("u1", user.data.getUserInfo().getUserId());
        assertEquals("t1", user.data.getToken());
        // takeRequest returns the recorded request, proving the relative path and both query
        // parameters in the order they were sent.
        assertEquals("/api/v1/user/info?userId=u1&userLevel=1", server.takeRequest().getPath());

        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":\"alipay-order\"}"));
        Result<String> pay = await(api.alipayPay("u1", new PayEntry("1", java.util.Collections.singletonList("o1"))));
        assertEquals("alipay-order", pay.data);
        // The absolute pay URL reached the same mock host, yet its path has no /api/v1 prefix.
        assertEquals("/pay/ali/app?userId=u1", server.takeRequest().getPath());
    }

    @Test
    public void nonZeroCodeReachesOnErrorWithTheServersCodeAndMessage() throws Exception {
        // A non-zero code arrives as an ApiException carrying the server's own code and message,
        // and data stays null.
        server.enqueue(new MockResponse().setBody("{\"code\":60003,\"msg\":\"设备不在线\",\"data\":null}"));
        Result<User> result = await(api.getUserInfo("u1", 1));
        assertNull(result.data);
        assertEquals(60003, result.error.getCode());
        assertEquals("设备不在线", result.error.getMsg());

        // A code a presenter raises itself (an empty page) passes through unchanged.
        assertEquals(Error.EMPTY, await(Observable.<String>error(new ApiException(Error.EMPTY))).error.getCode());
    }

    @Test
    public void networkFailureReachesOnErrorAsTheNoNetworkCase() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network and a server that has shut down together leave the request no way to
        // succeed.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.shutdown();

        Result<User> result = await(api.getUserInfo("u1", 1));
        assertEquals(Error.NETWORK_ERROR, result.error.getCode());
        assertEquals("网络连接失败", result.error.getMsg());
    }

    @Test
    public void anImageUploadedWithTheIssuedTokenIsServedUnderTheUsersPrefix() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            // Overrides the address set in setUp for this test only; tearDown clears the property
            // afterwards.
            System.setProperty(HttpApi.HOST_PROPERTY, backend.apiHost());
            QiNiuToken token = await(api.getQiNiuToken()).data;
            File image = File.createTempFile("avatar", ".png");
            byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
            Files.write(image.toPath(), bytes);

            // syncPut uploads on the calling thread with the issued token. The key's prefix comes
            // from PREFIX_USER, which the key assertion shows ends up as user_.
            ResponseInfo info = QiNiuUtils.getDefault().syncPut(image, QiNiuUtils.PREFIX_USER + "1.png", token.token, null);

            assertTrue(info.toString(), info.isOK());
            assertEquals("user_1.png", info.response.getString("key"));
            // The prefix the stand-in hands out with the user (see its user/info answer).
            try (InputStream in = new URL(backend.address() + "/files/user_1.png").openStream()) {
                // The file served back must match the uploaded bytes exactly.
                assertTrue(Arrays.equals(bytes, in.readAllBytes()));
            }
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            backend.stop();
        }
    }
}
