/*
 * Runs one of four small tasks held in three untyped slots, with kind deciding how the slots are
 * cast. Kinds 0 and 1 deliver a Retrofit call's response or failure to its callback. Kind 2 stores
 * a loaded bitmap and hands it on. Any other kind starts EmojiCompat font loading on a given
 * executor. Each slot's type must match the kind, or run fails with a ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubs.lib.emoji2.EmojiConfigs;
import stubs.lib.emoji2.EmojiLoadCallback;
import stubs.lib.retrofit.ExecutorCallback;

public final class ThreadTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ThreadTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ExecutorCallback holder = (ExecutorCallback) this.first;
                Callback callback = (Callback) this.second;
                Response response = (Response) this.third;
                Call okHttpCall = holder.call;
                // Cancellation is checked at delivery time, so a response for a cancelled call
                // reaches onFailure and never onResponse.
                if (okHttpCall.isCanceled()) {
                    callback.onFailure(okHttpCall, new IOException("Canceled"));
                } else {
                    callback.onResponse(okHttpCall, response);
                }
                return;
            case 1:
                ExecutorCallback holder2 = (ExecutorCallback) this.first;
                Callback callback2 = (Callback) this.second;
                Throwable t = (Throwable) this.third;
                callback2.onFailure(holder2.call, t);
                return;
            case 2:
                Bitmap bitmap = (Bitmap) this.first;
                String url = (String) this.second;
                Function1 callback3 = (Function1) this.third;
                // A null bitmap ends the task silently: nothing is cached and the callback is not
                // invoked.
                if (bitmap != null) {
                    // The bitmap is cached before the callback runs, so anything the callback
                    // triggers can already find it by url.
                    EmojiCache.cache.put(url, bitmap);
                    callback3.invoke(bitmap);
                    return;
                }
                return;
            default:
                final EmojiInitTask initTask = (EmojiInitTask) this.first;
                EmojiCompat.MetadataRepoLoaderCallback callback4 = (EmojiCompat.MetadataRepoLoaderCallback) this.second;
                final ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                try {
                    FontRequestEmojiCompatConfig fontResult = DefaultEmojiCompatConfig.create(initTask.context);
                    // A null config throws inside the try, so it takes the same failure path as
                    // any other error.
                    if (fontResult != null) {
                        fontResult.setLoadingExecutor(executor);
                        EmojiConfigs.loaderOf(fontResult).load(new EmojiLoadCallback(callback4, executor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable t2) {
                    // On failure the callback is told first and the executor is shut down after.
                    // On success the executor is left running for the loader.
                    callback4.onFailed(t2);
                    executor.shutdown();
                    return;
                }
        }
    }
}
