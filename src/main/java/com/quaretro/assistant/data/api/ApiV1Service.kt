/*
 * Declares the /api/v1 endpoints as Retrofit suspend functions, each of which sends its request
 * when awaited and returns the parsed body. Methods typed to a bare DTO throw an HttpException on
 * a non-2xx status. Methods returning Response hand the status and error body to the caller
 * instead. Several paths are declared twice, once per body shape, so callers pick the mapping that
 * matches the server's answer.
 */
package com.quaretro.assistant.data.api;

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Эндпоинты /api/v1/….
 *
 * list-ручки → префикс {@code all}, тело «голый» List&lt;Dto&gt;.
 */
public interface ApiV1Service {

    // ================================================================
    // Public reads — голый List
    // ================================================================

    @GET("heroes/all")
    suspend fun getAllHeroes(): List<V1Hero>

    /**
     * A bare JSON array parsed straight into V1MetaStats; an error status throws instead of
     * returning.
     */
    @GET("meta/all")
    suspend fun getAllMeta(): List<V1MetaStats>

    /**
     * Same bare-list shape; an empty array gives an empty list.
     */
    @GET("attributes/all")
    suspend fun getAllAttributes(): List<V1HeroAttributes>

    /**
     * Same bare-list shape as the other all reads, without a wrapper.
     */
    @GET("ratings/all")
    suspend fun getAllRatings(): List<V1HeroRating>

    /**
     * Despite the all suffix, this returns one V1BatchMatchups object, not a bare list like the
     * reads above.
     */
    @GET("meta/matchups/all")
    suspend fun getAllMatchups(): V1BatchMatchups

    /**
     * The header carries 100 as text. PerCallTimeoutInterceptor strips it before sending and
     * raises the read timeout to 100 s for this call only. That works only when it runs as an
     * application interceptor.
     */
    @GET("meta/matchups/matrix")
    @Headers(PerCallTimeoutInterceptor.HEADER + ": " +
             PerCallTimeoutInterceptor.HEAVY_READ_TIMEOUT_SECONDS)
    /**
     * Both arguments become query parameters, e.g. getMatchupMatrix("a", 3) requests
     * meta/matchups/matrix?axis=a&depth=3.
     */
    suspend fun getMatchupMatrix(
            @Query("axis") axis: String,
            @Query("depth") depth: Int,
    ): V1MatchupMatrix

    /**
     * Single-hero detail arrives wrapped in V1SingleResponse, unlike the bare lists above.
     */
    @GET("meta/hero/{heroId}")
    suspend fun getHeroMeta(@Path("heroId") heroId: Int): V1SingleResponse<V1HeroMetaDetail>

    /**
     * heroId fills the path, e.g. 42 requests meta/hero/42/matchups; the body is read bare,
     * without the wrapper that getHeroMeta uses.
     */
    @GET("meta/hero/{heroId}/matchups")
    suspend fun getHeroMatchups(@Path("heroId") heroId: Int): V1HeroMatchups

    /**
     * Returns the untyped ApiResponse<ApiBody>; decoding into a concrete shape is left to the
     * caller.
     */
    @GET("meta/matchups/classes")
    suspend fun getClassMatchups(): Response<ResponseBody>

    /**
     * Same untyped wrapper as class matchups; the caller decodes the tuning payload.
     */
    @GET("engine/tuning")
    suspend fun getEngineTuning(): Response<ResponseBody>

    // ================================================================
    // Device identity
    // ================================================================

    @POST("device/register")
    suspend fun registerDevice(@Body body: DeviceRegisterRequest): Response<DeviceRegisterResponse>

    /**
     * Paths under device/ are the ones DeviceTokenInterceptor matches, so these calls also carry
     * X-Device-Token when a token is present.
     */
    @GET("device/trial")
    suspend fun fetchDeviceTrial(@Query("device_uuid") deviceUuid: String): Response<DeviceTrialResponse>

    /**
     * Spends a trial on the server; the Response form lets the caller read a refusal's status
     * without an exception.
     */
    @POST("device/useTrial")
    suspend fun consumeTrial(@Body body: DeviceTrialRequest): Response<DeviceTrialResponse>

    // ================================================================
    // Auth
    // ================================================================

    @POST("auth/login")
    suspend fun authLogin(@Body body: AuthLoginRequest): Response<AuthLoginResponse>

    /**
     * verify and refresh return AuthResponse directly, without the ApiResponse wrapper that login
     * uses.
     */
    @POST("auth/verify")
    suspend fun authVerify(@Body body: AuthVerifyRequest): AuthResponse

    /**
     * Like verify, a non-2xx answer throws rather than returning a Response, so callers must catch
     * it.
     */
    @POST("auth/refresh")
    suspend fun authRefresh(@Body body: RefreshRequest): AuthResponse

    // ================================================================
    // Subscription
    // ================================================================

    @GET("subscription/status")
    suspend fun fetchSubscriptionStatus(): Response<SubscriptionStatusResponse>

    /**
     * Returns Response, so a failed activation's status reaches the caller without an exception.
     */
    @POST("subscription/activate")
    suspend fun activateSubscription(@Body body: ActivateSubscriptionPayload): Response<ActivateSubscriptionResponse>

    // ================================================================
    // User profile / devices / account
    // ================================================================

    @PATCH("user/profile")
    suspend fun fetchUserProfile(@Body body: UpdateProfilePayload): UserProfile

    /**
     * A bare list; an error status throws.
     */
    @GET("devices")
    suspend fun getDevices(): List<DeviceInfo>

    /**
     * Response<Unit>: only the status is used and no body is parsed.
     */
    @DELETE("account")
    suspend fun deleteAccount(): Response<Unit>

    /**
     * Answers with GeneralResponse rather than ApiResponse, unlike deleteAccount.
     */
    @DELETE("devices/{deviceUuid}")
    suspend fun deleteDevice(@Path("deviceUuid") deviceUuid: String): GeneralResponse

    // ================================================================
    // Misc
    // ================================================================

    @GET("app/update")
    suspend fun getAppUpdate(): Response<AppUpdateInfo>

    /**
     * Same POST device/useTrial as consumeTrial, but the body is read as a bare
     * DeviceTrialResponse. Which mapping parses depends on whether the server wraps the body.
     */
    @POST("device/useTrial")
    suspend fun useTrial(@Body body: DeviceTrialRequest): DeviceTrialResponse

    /**
     * Same GET as fetchSubscriptionStatus, read without the ApiResponse wrapper.
     */
    @GET("subscription/status")
    suspend fun getSubscriptionStatus(): SubscriptionStatusResponse

    /**
     * Same GET as fetchDeviceTrial, read without the ApiResponse wrapper.
     */
    @GET("device/trial")
    suspend fun getDeviceTrial(@Query("device_uuid") deviceUuid: String): DeviceTrialResponse
}
