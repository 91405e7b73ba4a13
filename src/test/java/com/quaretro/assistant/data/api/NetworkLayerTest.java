/*
 * Exercises RetrofitClient's v1 service and its interceptors against StubBackend, running each
 * suspend call to completion with runBlocking. setUp wires auth to a fresh SecurePrefsStore and
 * records how many requests the backend has already seen. seen() and lines() then show only
 * requests made after that mark, and tests move the mark before each phase they check. The tests
 * cover bearer tokens and the refresh on 401, 429 retries governed by Retry-After, the
 * device-token header on device paths, and the per-call read-timeout header.
 */
package com.quaretro.assistant.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quaretro.assistant.TestEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.HttpException;
import stubs.backend.StubBackend;
import unnamed.SecurePrefsStore;

/** RetrofitClient set up as the app sets it up, against the stub backend on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkLayerTest {

    private StubBackend backend;
    private SecurePrefsStore prefs;
    private ApiV1Service api;
    /**
     * Index into backend.requests() where the current phase begins; the backend keeps the requests
     * of every earlier test in the sandbox.
     */
    private int mark;

    @Before
    public void setUp() {
        backend = TestEnv.backend();
        prefs = new SecurePrefsStore(RuntimeEnvironment.getApplication());
        RetrofitClient.INSTANCE.setupAuth(prefs);
        api = RetrofitClient.INSTANCE.getV1Instance();
        mark = backend.requests().size();
    }

    /** Runs one suspend call of the service to its end on this thread. */
    private static <T> T call(Function1<Continuation<? super T>, Object> suspendCall) throws InterruptedException {
        // The lambda ignores the scope and hands runBlocking's continuation straight to the
        // suspend function, which is how Java invokes a Kotlin suspend call; exceptions such as
        // HttpException surface from this method.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> suspendCall.invoke(continuation));
    }

    /** The requests the server saw since mark. */
    private List<StubBackend.Recorded> seen() {
        List<StubBackend.Recorded> all = backend.requests();
        return all.subList(mark, all.size());
    }

    /** seen() as "METHOD path-after-/api/v1/". */
    private List<String> lines() {
        List<String> out = new ArrayList<>();
        // Strips the prefix by its length, so every recorded path must start with /api/v1/; for
        // example GET /api/v1/devices becomes "GET devices".
        for (StubBackend.Recorded r : seen()) out.add(r.method() + " " + r.path().substring("/api/v1/".length()));
        return out;
    }

    private AuthResponse signIn(String email) throws InterruptedException {
        call(c -> api.authLogin(new AuthLoginRequest("email", email, null), c));
        // lastCodeFor reads back the code the backend issued for the login, so verify can complete
        // within the test.
        AuthResponse auth = call(c -> api.authVerify(new AuthVerifyRequest(email, backend.lastCodeFor(email)), c));
        // Stored under the names AuthActivity writes and TokenAuthenticator reads.
        prefs.prefs.edit().putString("auth_token", auth.getAccessToken())
                .putString("refresh_token", auth.getRefreshToken()).commit();
        return auth;
    }

    @Test
    public void signedInCallCarriesTokenAndRefreshesOn401() throws Exception {
        AuthResponse auth = signIn("refresh@example.com");
        call(c -> api.getDevices(c));
        // seen() still holds the login and verify requests, so the devices call is its last entry.
        assertEquals("Bearer " + auth.getAccessToken(), seen().get(seen().size() - 1).header("Authorization"));

        // After the tokens expire, the same call must be answered 401, refreshed once, and
        // replayed with a new access token that is also written to prefs along with a rotated
        // refresh token.
        backend.expireAccessTokens();
        mark = backend.requests().size();
        call(c -> api.getDevices(c));

        assertEquals(List.of("GET devices", "POST auth/refresh", "GET devices"), lines());
        String access = prefs.getAuthToken();
        assertNotEquals(auth.getAccessToken(), access);
        assertEquals("Bearer " + access, seen().get(2).header("Authorization"));
        String refresh = prefs.prefs.getString("refresh_token", null);
        assertTrue(refresh != null && !refresh.equals(auth.getRefreshToken()));
    }

    @Test
    public void refreshGivesUpWithoutOrWithABadRefreshToken() throws Exception {
        // Only an access token is stored, so the 401 reaches the caller as HttpException without
        // any refresh request.
        prefs.prefs.edit().putString("auth_token", "at.stale").commit();
        assertHttp(401);
        assertEquals(List.of("GET devices"), lines());

        // With an unknown refresh token, the refresh is attempted and itself rejected.
        prefs.prefs.edit().putString("refresh_token", "rt.unknown").commit();
        mark = backend.requests().size();
        assertHttp(401);
        // The refresh's own 401 is not refreshed again, and the stored tokens stay.
        assertEquals(List.of("GET devices", "POST auth/refresh"), lines());
        assertEquals("at.stale", prefs.getAuthToken());
    }

    /**
     * Passes only when the devices call throws HttpException with exactly this code; a success
     * fails the test, and any other exception propagates.
     */
    private void assertHttp(int code) throws InterruptedException {
        try {
            call(c -> api.getDevices(c));
            fail("expected HTTP " + code);
        } catch (HttpException e) {
            assertEquals(code, e.code());
        }
    }

    @Test
    public void a429WithRetryAfterIsRetriedOnce() throws Exception {
        // A Retry-After of 0 still counts as usable, so the request is replayed once and the
        // second attempt returns the normal hero list.
        backend.failNext("heroes/all", 429, Map.of("Retry-After", "0"));
        List<V1Hero> heroes = call(c -> api.getAllHeroes(c));
        assertFalse(heroes.isEmpty());
        assertEquals(List.of("GET heroes/all", "GET heroes/all"), lines());
    }

    @Test
    public void a429IsReturnedWithoutUsableRetryAfterAndAfterOneRetry() throws Exception {
        // Without Retry-After, the 429 is handed straight back with no second request.
        backend.failNext("app/update", 429, null);
        assertEquals(429, appUpdateStatus());
        assertEquals(List.of("GET app/update"), lines());

        // Two queued 429s: the first is retried once, and the second is returned as is, so there
        // is at most one retry.
        backend.failNext("app/update", 429, Map.of("Retry-After", "1"));
        backend.failNext("app/update", 429, Map.of("Retry-After", "1"));
        mark = backend.requests().size();
        assertEquals(429, appUpdateStatus());
        assertEquals(List.of("GET app/update", "GET app/update"), lines());
    }

    private int appUpdateStatus() throws InterruptedException {
        // getAppUpdate returns a retrofit2.Response, so a 429 arrives as a status code rather than
        // an HttpException.
        retrofit2.Response<AppUpdateInfo> response = call(c -> api.getAppUpdate(c));
        return response.code();
    }

    @Test
    public void retryAfterSecondsBecomeAClampedWait() {
        RateLimitInterceptor.Companion rate = RateLimitInterceptor.Companion;
        // Only a non-negative number of seconds counts: null, an HTTP date or -1 all give 0,
        // meaning no usable wait. "0" becomes 1000 ms, surrounding spaces are trimmed (" 5 " gives
        // 5000), and 120 seconds is capped at MAX_WAIT_MS.
        assertEquals(0L, rate.retryAfterMs(null));
        assertEquals(0L, rate.retryAfterMs("Wed, 21 Oct 2015 07:28:00 GMT"));
        assertEquals(0L, rate.retryAfterMs("-1"));
        assertEquals(1000L, rate.retryAfterMs("0"));
        assertEquals(5000L, rate.retryAfterMs(" 5 "));
        assertEquals(RateLimitInterceptor.MAX_WAIT_MS, rate.retryAfterMs("120"));
    }

    @Test
    public void deviceCallsCarryTheDeviceTokenAndTheMatrixTimeoutHeaderStaysHome() throws Exception {
        String uuid = "network-layer-test-device";
        retrofit2.Response<DeviceRegisterResponse> registered =
                call(c -> api.registerDevice(new DeviceRegisterRequest(uuid, "Pixel", "Android"), c));
        DeviceRegisterResponse reg = registered.body();
        // Storing the issued token is what makes later device calls carry it; the registration
        // itself went out before any token was stored.
        prefs.prefs.edit().putString("pik_device_token", reg.getDeviceToken()).commit();
        call(c -> api.getDeviceTrial(uuid, c));
        call(c -> api.getMatchupMatrix("counters", 20, c));

        List<StubBackend.Recorded> r = seen();
        assertEquals(List.of("POST device/register", "GET device/trial", "GET meta/matchups/matrix"), lines());
        assertNull(r.get(0).header("X-Device-Token"));   // none stored yet
        assertEquals(reg.getDeviceToken(), r.get(1).header("X-Device-Token"));
        // The matrix path is not a device path, so it gets no device token, and
        // PerCallTimeoutInterceptor's header never reaches the server.
        assertNull(r.get(2).header("X-Device-Token"));
        assertNull(r.get(2).header(PerCallTimeoutInterceptor.HEADER));
    }

    @Test
    public void deviceTokenPathsAreExactSuffixes() {
        DeviceTokenInterceptor.Companion paths = DeviceTokenInterceptor.Companion;
        // Matching uses exact, case-sensitive path suffixes: /device/useTrial matches, while
        // /devices, a sub-path of devices and a capitalized Device do not.
        assertTrue(paths.requiresDeviceToken("/api/v1/device/useTrial"));
        assertFalse(paths.requiresDeviceToken("/api/v1/devices"));
        assertFalse(paths.requiresDeviceToken("/api/v1/devices/device-1"));
        assertFalse(paths.requiresDeviceToken("/api/v1/Device/trial"));
    }

    @Test
    public void theTimeoutHeaderSetsThisCallsReadTimeoutOnlyWhenItIsANumber() throws Exception {
        List<String> atServer = new ArrayList<>();
        // The added interceptor runs after the client's own and answers 200 itself, recording each
        // call's final read timeout and whether the header was still present, without any network
        // traffic.
        OkHttpClient client = RetrofitClient.createV1Client().newBuilder().addInterceptor(chain -> {
            atServer.add(chain.readTimeoutMillis() + " " + chain.request().header(PerCallTimeoutInterceptor.HEADER));
            return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create("", null)).build();
        }).build();
        for (String value : new String[]{"100", "soon"}) {
            client.newCall(new Request.Builder().url(backend.baseUrl() + "meta/matchups/matrix")
                    .header(PerCallTimeoutInterceptor.HEADER, value).build()).execute().close();
        }
        // "100" becomes a 100-second read timeout (100000 ms) and the header is removed; "soon" is
        // not a number, so the default 60000 ms stays and the header passes through.
        assertEquals(List.of("100000 null", "60000 soon"), atServer);
    }
}
