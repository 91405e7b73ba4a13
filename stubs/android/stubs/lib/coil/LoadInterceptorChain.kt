/*
 * Stand-in (not the library): coil's interceptor chain (coil.intercept.RealInterceptorChain,
 * internal to coil-base 2.x), which the R8-merged image-loading piece of RecommendationCoroutine
 * (kind 2) builds. It runs the interceptors in order as coil's does; the app never runs that kind.
 */
package stubs.lib.coil

import coil.EventListener
import coil.intercept.Interceptor
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.size.Size

class LoadInterceptorChain(
    val initialRequest: ImageRequest,
    val interceptors: List<Interceptor>,
    val index: Int,
    override val request: ImageRequest,
    override val size: Size,
    val eventListener: EventListener,
    val isPlaceholderCached: Boolean
) : Interceptor.Chain {

    override fun withRequest(request: ImageRequest): Interceptor.Chain =
        LoadInterceptorChain(initialRequest, interceptors, index, request, size, eventListener, isPlaceholderCached)

    override fun withSize(size: Size): Interceptor.Chain =
        LoadInterceptorChain(initialRequest, interceptors, index, request, size, eventListener, isPlaceholderCached)

    /**
     * Unlike coil's chain, which checks each later interceptor's request against the initial
     * request, this one checks nothing.
     */
    override suspend fun proceed(request: ImageRequest): ImageResult =
        interceptors[index].intercept(
            LoadInterceptorChain(initialRequest, interceptors, index + 1, request, size, eventListener, isPlaceholderCached)
        )
}
