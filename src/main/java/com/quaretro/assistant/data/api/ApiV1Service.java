package com.quaretro.assistant.data.api;

import java.util.List;

import unnamed.ApiBody;
import unnamed.ApiResponse;
import unnamed.Body;
import unnamed.Continuation;
import unnamed.DELETE;
import unnamed.GET;
import unnamed.Headers;
import unnamed.PATCH;
import unnamed.POST;
import unnamed.Path;
import unnamed.Query;
import unnamed.Unit;

/**
 * Эндпоинты /api/v1/*.
 *
 * list-ручки → префикс {@code all}, тело «голый» List&lt;Dto&gt;.
 */
public interface ApiV1Service {

    // ================================================================
    // Public reads — голый List
    // ================================================================

    @GET("heroes/all")
    Object getAllHeroes(Continuation<? super List<V1Hero>> continuation);

    @GET("meta/all")
    Object getAllMeta(Continuation<? super List<V1MetaStats>> continuation);

    @GET("attributes/all")
    Object getAllAttributes(Continuation<? super List<V1HeroAttributes>> continuation);

    @GET("ratings/all")
    Object getAllRatings(Continuation<? super List<V1HeroRating>> continuation);

    /**
     * Despite the all suffix, this returns one V1BatchMatchups object, not a bare list like the
     * reads above.
     */
    @GET("meta/matchups/all")
    Object getAllMatchups(Continuation<? super V1BatchMatchups> continuation);

    /**
     * The header carries 100 as text. PerCallTimeoutInterceptor strips it before sending and
     * raises the read timeout to 100 s for this call only. That works only when it runs as an
     * application interceptor.
     */
    @GET("meta/matchups/matrix")
    @Headers(PerCallTimeoutInterceptor.HEADER + ": " +
             PerCallTimeoutInterceptor.HEAVY_READ_TIMEOUT_SECONDS)
    Object getMatchupMatrix(
            @Query("axis") String axis,
            @Query("depth") int depth,
            Continuation<? super V1MatchupMatrix> continuation);

    /**
     * Single-hero detail arrives wrapped in V1SingleResponse, unlike the bare lists above.
     */
    @GET("meta/hero/{heroId}")
    Object getHeroMeta(@Path("heroId") int heroId,
                       Continuation<? super V1SingleResponse<V1HeroMetaDetail>> continuation);

    @GET("meta/hero/{heroId}/matchups")
    Object getHeroMatchups(@Path("heroId") int heroId,
                           Continuation<? super V1HeroMatchups> continuation);

    /**
     * Returns the untyped ApiResponse<ApiBody>; decoding into a concrete shape is left to the
     * caller.
     */
    @GET("meta/matchups/classes")
    Object getClassMatchups(Continuation<? super ApiResponse<ApiBody>> continuation);

    /**
     * Same untyped wrapper as class matchups; the caller decodes the tuning payload.
     */
    @GET("engine/tuning")
    Object getEngineTuning(Continuation<? super ApiResponse<ApiBody>> continuation);

    // ================================================================
    // Device identity
    // ================================================================

    @POST("device/register")
    Object registerDevice(@Body DeviceRegisterRequest body,
                          Continuation<? super ApiResponse<DeviceRegisterResponse>> continuation);

    /**
     * Paths under device/ are the ones DeviceTokenInterceptor matches, so these calls also carry
     * X-Device-Token when a token is present.
     */
    @GET("device/trial")
    Object fetchDeviceTrial(@Query("device_uuid") String deviceUuid,
                            Continuation<? super ApiResponse<DeviceTrialResponse>> continuation);

    @POST("device/useTrial")
    Object consumeTrial(@Body DeviceTrialRequest body,
                        Continuation<? super ApiResponse<DeviceTrialResponse>> continuation);

    // ================================================================
    // Auth
    // ================================================================

    @POST("auth/login")
    Object authLogin(@Body AuthLoginRequest body,
                     Continuation<? super ApiResponse<AuthLoginResponse>> continuation);

    /**
     * verify and refresh return AuthResponse directly, without the ApiResponse wrapper that login
     * uses.
     */
    @POST("auth/verify")
    Object authVerify(@Body AuthVerifyRequest body,
                      Continuation<? super AuthResponse> continuation);

    @POST("auth/refresh")
    Object authRefresh(@Body RefreshRequest body,
                       Continuation<? super AuthResponse> continuation);

    // ================================================================
    // Subscription
    // ================================================================

    @GET("subscription/status")
    Object fetchSubscriptionStatus(Continuation<? super ApiResponse<SubscriptionStatusResponse>> continuation);

    @POST("subscription/activate")
    Object activateSubscription(@Body ActivateSubscriptionPayload body,
                                Continuation<? super ApiResponse<ActivateSubscriptionResponse>> continuation);

    // ================================================================
    // User profile / devices / account
    // ================================================================

    @PATCH("user/profile")
    Object fetchUserProfile(@Body UpdateProfilePayload body,
                            Continuation<? super UserProfile> continuation);

    @GET("devices")
    Object getDevices(Continuation<? super List<DeviceInfo>> continuation);

    @DELETE("account")
    Object deleteAccount(Continuation<? super ApiResponse<Unit>> continuation);

    /**
     * Answers with GeneralResponse rather than ApiResponse, unlike deleteAccount.
     */
    @DELETE("devices/{deviceUuid}")
    Object deleteDevice(@Path("deviceUuid") String deviceUuid,
                        Continuation<? super GeneralResponse> continuation);

    // ================================================================
    // Misc
    // ================================================================

    @GET("app/update")
    Object getAppUpdate(Continuation<? super ApiResponse<AppUpdateInfo>> continuation);

    /**
     * Same POST device/useTrial as consumeTrial, but the body is read as a bare
     * DeviceTrialResponse. Which mapping parses depends on whether the server wraps the body.
     */
    @POST("device/useTrial")
    Object useTrial(@Body DeviceTrialRequest body,
                    Continuation<? super DeviceTrialResponse> continuation);

    /**
     * Same GET as fetchSubscriptionStatus, read without the ApiResponse wrapper.
     */
    @GET("subscription/status")
    Object getSubscriptionStatus(Continuation<? super SubscriptionStatusResponse> continuation);

    /**
     * Same GET as fetchDeviceTrial, read without the ApiResponse wrapper.
     */
    @GET("device/trial")
    Object getDeviceTrial(@Query("device_uuid") String deviceUuid,
                          Continuation<? super DeviceTrialResponse> continuation);
}
