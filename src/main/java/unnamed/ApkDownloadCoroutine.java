/*
 * Runs one of two coroutine bodies, chosen by kind. Kind 0 downloads an update APK over HTTPS into
 * the app cache, checks its size and SHA-256 against the release info, and returns either the
 * finished file or the throwable that stopped it. Kind 1 restores overlay flags on an
 * OverlayService and redraws its HUD. Each constructor fixes kind and fills the fields that branch
 * reads. create copies those fields into a fresh instance for each run, and invoke calls create
 * and then invokeSuspend. owner and argument hold different types per kind, so the casts in each
 * branch must match the constructor that was used.
 */
package unnamed;

import android.content.Context;

import com.quaretro.assistant.OverlayService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ApkDownloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    /**
     * For kind 1 this is the ObjectRef whose element is a Boolean or null. For kind 0, create
     * stores the coroutine scope here, and the body never reads it.
     */
    public Object receiver;
    /**
     * For kind 0 this is the UpdateInfo; for kind 1 it is the OverlayService.
     */
    public final Object owner;
    /**
     * For kind 0 this is the Context used for the cache directory; for kind 1 it is the BooleanRef
     * shared with the caller.
     */
    public final Object argument;

    public ApkDownloadCoroutine(Ref.ObjectRef messageHolder, OverlayService overlayService, Ref.BooleanRef dismissFlag, Continuation continuation) {
        // Arity 2 matches the Function2 of scope and continuation that invoke receives.
        super(2, continuation);
        this.kind = 1;
        this.receiver = messageHolder;
        this.owner = overlayService;
        this.argument = dismissFlag;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // The new instance gets the same update and context, plus the scope passed in as
                // its receiver.
                ApkDownloadCoroutine coroutine = new ApkDownloadCoroutine((UpdateInfo) this.owner, (Context) this.argument, continuation);
                coroutine.receiver = obj;
                return coroutine;
            default:
                // The same Ref objects are handed on, so writes in the body reach the caller's
                // refs.
                return new ApkDownloadCoroutine((Ref.ObjectRef) this.receiver, (OverlayService) this.owner, (Ref.BooleanRef) this.argument, continuation);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (this.kind) {
            case 0:
                // Kind 0 hands the file or throwable produced by invokeSuspend back to the caller;
                // kind 1 drops its result and returns Unit.
                return ((ApkDownloadCoroutine) create(scope, continuation)).invokeSuspend(unit);
            default:
                ((ApkDownloadCoroutine) create(scope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0: {
                // A resumed result that carries a failure is rethrown here, before any work is
                // done.
                ResultKt.throwOnFailure(obj);
                UpdateInfo update = (UpdateInfo) this.owner;
                Context context = (Context) this.argument;
                Object outcome;
                try {
                    String apkUrl = update.release.getApkUrl();
                    HttpUrl httpUrl = null;
                    // HttpUrl.get throws on a malformed URL. That exception is swallowed so a bad
                    // URL ends in the same null check below.
                    try {
                        httpUrl = HttpUrl.get(apkUrl);
                    } catch (IllegalArgumentException ignored) {
                    }
                    if (httpUrl == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    // Plain http URLs are refused before any network call is made.
                    if (!httpUrl.isHttps()) {
                        throw new IllegalArgumentException("APK URL must use HTTPS");
                    }
                    OkHttpClient.Builder clientConfig = new OkHttpClient.Builder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    // Connecting and each write may take at most 30 seconds, and a read may wait
                    // 120 seconds between bytes.
                    clientConfig.connectTimeout(30L, timeUnit);
                    clientConfig.readTimeout(120L, timeUnit);
                    clientConfig.writeTimeout(30L, timeUnit);
                    TimeUnit timeUnit2 = TimeUnit.MINUTES;
                    // The call timeout caps the whole call, body reading included, at 3 minutes.
                    clientConfig.callTimeout(3L, timeUnit2);
                    OkHttpClient client = clientConfig.build();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(httpUrl);
                    Request request = requestBuilder.build();
                    // execute is synchronous, so it blocks the thread running this coroutine until
                    // headers arrive or a timeout fires.
                    Response response = client.newCall(request).execute();
                    File apkFile;
                    try {
                        if (!response.isSuccessful()) {
                            throw new IllegalStateException("HTTP " + response.code());
                        }
                        ResponseBody sizedBody = response.body();
                        long contentLength = sizedBody != null ? sizedBody.contentLength() : -1L;
                        // The declared length must be between 1 and 262144000 bytes. A missing
                        // body or an unknown length of -1, as with a response that sends no
                        // length, fails here.
                        if (contentLength < 1 || contentLength >= 262144001) {
                            throw new IllegalStateException("Unexpected APK size");
                        }
                        ResponseBody body = response.body();
                        if (body == null) {
                            throw new IllegalArgumentException("Required value was null.");
                        }
                        File file = new File(context.getCacheDir(), "app_updates");
                        // The result of mkdirs is ignored. If the directory cannot be made, the
                        // failure shows up when the output stream is opened.
                        file.mkdirs();
                        apkFile = new File(file, "dewise-" + update.release.getVersionCode() + ".apk");
                        // Bytes go to a .part sibling first, so a partial or bad download never
                        // sits under the final name.
                        File partFile = new File(file, apkFile.getName() + ".part");
                        // Any leftover part file from an earlier attempt is removed first.
                        partFile.delete();
                        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                        InputStream inputStream = body.source().inputStream();
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(partFile);
                            try {
                                byte[] buffer = new byte[8192];
                                long total = 0;
                                // The loop reads 8 KB chunks and counts bytes itself rather than
                                // trusting the header. Each chunk goes to both the digest and the
                                // file, so the hash covers exactly the bytes on disk.
                                while (true) {
                                    int read = inputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    total += (long) read;
                                    // The same 262144000-byte cap as the header check applies to
                                    // the bytes actually received.
                                    if (total > 262144000) {
                                        throw new IllegalStateException("APK is too large");
                                    }
                                    messageDigest.update(buffer, 0, read);
                                    fileOutputStream.write(buffer, 0, read);
                                }
                            } catch (Throwable th) {
                                // closeFinally closes the stream while keeping the original
                                // throwable, which is then rethrown to the outer handlers.
                                CloseableKt.closeFinally(fileOutputStream, th);
                                throw th;
                            }
                            fileOutputStream.close();
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(inputStream, th);
                            throw th;
                        }
                        inputStream.close();
                        if (partFile.length() <= 0) {
                            throw new IllegalStateException("APK is empty");
                        }
                        // The 32-byte digest becomes 64 lowercase hex characters, two per byte via
                        // %02x; for example, byte 0x0a gives 0a and byte -1 gives ff.
                        byte[] digestBytes = messageDigest.digest();
                        StringBuilder sb = new StringBuilder();
                        sb.append((CharSequence) "");
                        int length = digestBytes.length;
                        int count = 0;
                        for (int index = 0; index < length; index++) {
                            byte b = digestBytes[index];
                            count++;
                            if (count > 1) {
                                sb.append((CharSequence) "");
                            }
                            sb.append(String.format("%02x", b));
                        }
                        sb.append((CharSequence) "");
                        // The comparison ignores case, so an expected hash written in uppercase
                        // still matches.
                        if (!sb.toString().equalsIgnoreCase(update.release.getSha256())) {
                            throw new IllegalStateException("APK checksum mismatch");
                        }
                        // An older file with the final name is removed so the rename can take its
                        // place.
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        // renameTo reports failure by returning false rather than throwing, so the
                        // result is checked here.
                        if (!partFile.renameTo(apkFile)) {
                            throw new IllegalStateException("Cannot finalize APK");
                        }
                    } catch (Throwable th) {
                        // On any failure inside the block the response is closed, and the
                        // throwable carries on to the outer catch.
                        CloseableKt.closeFinally(response, th);
                        throw th;
                    }
                    response.close();
                    // Reached only when every check passed and the rename succeeded.
                    outcome = apkFile;
                } catch (Throwable th) {
                    // fetchUpdateApk turns the file or this throwable into the Result.
                    outcome = th;
                }
                return outcome;
            }
            default: {
                OverlayService overlayService = (OverlayService) this.owner;
                ResultKt.throwOnFailure(obj);
                // A null Boolean in the holder leaves both analysisRunning and the shared
                // BooleanRef as they were. A non-null value is written to both.
                Boolean flag = (Boolean) ((Ref.ObjectRef) this.receiver).element;
                if (flag != null) {
                    overlayService.analysisRunning = ((Ref.BooleanRef) this.argument).element = flag;
                }
                // Capture is unpaused and the HUD redrawn whether or not a flag was restored.
                overlayService.capturePaused = false;
                overlayService.updateHud();
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Builds the kind 0 download run. receiver stays null until create sets it to the scope.
     */
    public ApkDownloadCoroutine(UpdateInfo update, Context context, Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.owner = update;
        this.argument = context;
    }
}
