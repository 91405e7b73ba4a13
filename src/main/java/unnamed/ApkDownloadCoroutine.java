package unnamed;

import android.content.Context;

import com.quaretro.assistant.OverlayService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class ApkDownloadCoroutine extends SuspendBlock implements BinaryFunction {
    public final int kind;
    public Object receiver;
    public final Object owner;
    public final Object argument;

    public ApkDownloadCoroutine(MessageHolder messageHolder, OverlayService overlayService, DismissFlag dismissFlag, SuspendContinuation continuation) {
        super(2, continuation);
        this.kind = 1;
        this.receiver = messageHolder;
        this.owner = overlayService;
        this.argument = dismissFlag;
    }

    @Override
    public final SuspendContinuation create(Object obj, SuspendContinuation continuation) {
        switch (this.kind) {
            case 0:
                ApkDownloadCoroutine coroutine = new ApkDownloadCoroutine((UpdateOffer) this.owner, (Context) this.argument, continuation);
                coroutine.receiver = obj;
                return coroutine;
            default:
                return new ApkDownloadCoroutine((MessageHolder) this.receiver, (OverlayService) this.owner, (DismissFlag) this.argument, continuation);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UnitValue unit = UnitValue.instance;
        TaskScope scope = (TaskScope) obj;
        SuspendContinuation continuation = (SuspendContinuation) obj2;
        switch (this.kind) {
            case 0:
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
                TaskScope coroutineScope = (TaskScope) this.receiver;
                ResultChecks.throwOnFailure(obj);
                UpdateOffer update = (UpdateOffer) this.owner;
                Context context = (Context) this.argument;
                Object outcome;
                try {
                    String apkUrl = update.release.getApkUrl();
                    WebAddress httpUrl = null;
                    try {
                        WebAddressBuilder urlBuilder = new WebAddressBuilder();
                        urlBuilder.parse(null, apkUrl);
                        httpUrl = urlBuilder.build();
                    } catch (IllegalArgumentException ignored) {
                    }
                    if (httpUrl == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    if (!httpUrl.isHttps) {
                        throw new IllegalArgumentException("APK URL must use HTTPS");
                    }
                    ClientConfig clientConfig = new ClientConfig();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientConfig.connectTimeoutMillis = TimeoutChecks.toMillis("timeout", 30L, timeUnit);
                    clientConfig.readTimeoutMillis = TimeoutChecks.toMillis("timeout", 120L, timeUnit);
                    clientConfig.writeTimeoutMillis = TimeoutChecks.toMillis("timeout", 30L, timeUnit);
                    TimeUnit timeUnit2 = TimeUnit.MINUTES;
                    clientConfig.callTimeoutMillis = TimeoutChecks.toMillis("timeout", 3L, timeUnit2);
                    HttpClient client = new HttpClient(clientConfig);
                    RequestBuilder requestBuilder = new RequestBuilder();
                    requestBuilder.url(httpUrl.url);
                    HttpRequest request = requestBuilder.build();
                    HttpResponse response = new HttpCall(client, request).execute();
                    File apkFile;
                    try {
                        if (!response.isSuccessful()) {
                            throw new IllegalStateException(("HTTP " + response.code).toString());
                        }
                        ResponsePayload sizedBody = response.body;
                        long contentLength = sizedBody != null ? sizedBody.contentLength() : -1L;
                        if (contentLength < 1 || contentLength >= 262144001) {
                            throw new IllegalStateException("Unexpected APK size");
                        }
                        ResponsePayload body = response.body;
                        if (body == null) {
                            throw new IllegalArgumentException("Required value was null.");
                        }
                        File file = new File(context.getCacheDir(), "app_updates");
                        file.mkdirs();
                        apkFile = new File(file, "dewise-" + update.release.getVersionCode() + ".apk");
                        File partFile = new File(file, apkFile.getName() + ".part");
                        partFile.delete();
                        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                        InputStream inputStream = body.source().inputStream();
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(partFile);
                            try {
                                byte[] buffer = new byte[8192];
                                long total = 0;
                                while (true) {
                                    int read = inputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    total += (long) read;
                                    if (total > 262144000) {
                                        throw new IllegalStateException("APK is too large");
                                    }
                                    messageDigest.update(buffer, 0, read);
                                    fileOutputStream.write(buffer, 0, read);
                                }
                            } catch (Throwable th) {
                                IoUtils.closeFinally(fileOutputStream, th);
                                throw th;
                            }
                            fileOutputStream.close();
                        } catch (Throwable th) {
                            IoUtils.closeFinally(inputStream, th);
                            throw th;
                        }
                        inputStream.close();
                        DownloadMarker marker = DownloadMarker.instance;
                        if (partFile.length() <= 0) {
                            throw new IllegalStateException("APK is empty");
                        }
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
                            sb.append((CharSequence) String.format("", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
                        }
                        sb.append((CharSequence) "");
                        if (!sb.toString().equalsIgnoreCase(update.release.getSha256())) {
                            throw new IllegalStateException("APK checksum mismatch");
                        }
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        if (!partFile.renameTo(apkFile)) {
                            throw new IllegalStateException("Cannot finalize APK");
                        }
                    } catch (Throwable th) {
                        IoUtils.closeFinally(response, th);
                        throw th;
                    }
                    response.close();
                    outcome = apkFile;
                } catch (Throwable th) {
                    outcome = new FailureOutcome(th);
                }
                return new OutcomeBox(outcome);
            }
            default: {
                OverlayService overlayService = (OverlayService) this.owner;
                ResultChecks.throwOnFailure(obj);
                Boolean flag = (Boolean) ((MessageHolder) this.receiver).value;
                if (flag != null) {
                    overlayService.analysisRunning = ((DismissFlag) this.argument).value = flag;
                }
                overlayService.capturePaused = false;
                overlayService.updateHud();
                return UnitValue.instance;
            }
        }
    }

    public ApkDownloadCoroutine(UpdateOffer update, Context context, SuspendContinuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.owner = update;
        this.argument = context;
    }
}
