package com.quaretro.assistant;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.ImageReader;
import android.os.Build;
import android.os.IBinder;

import com.dewise.assistant.R;
import com.quaretro.assistant.data.local.HeroDao;

import java.lang.ref.WeakReference;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * The foreground overlay service, started with the MediaProjection consent ("resultCode",
 * "data"). This holds its lifecycle and the state the screens and helpers read; the capture and
 * draft analysis run on top of it.
 */
public final class OverlayService extends Service {

    private static final String CHANNEL_ID = "overlay";
    private static final int NOTIFICATION_ID = 1001;

    /** The running service; cleared when it stops. Read through {@link #isRunning()}. */
    public static WeakReference<OverlayService> instanceRef;

    public final CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
    public final CoroutineScope processingScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));

    public ImageReader imageReader;
    public HeroDao heroDao;
    public volatile boolean analysisRunning;
    public volatile boolean capturePaused;
    public boolean isTfliteReady;
    public String tfliteInitError;
    public String badgeText;
    public int badgeTextColor;

    public static boolean isRunning() {
        WeakReference<OverlayService> ref = instanceRef;
        return ref != null && ref.get() != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instanceRef = new WeakReference<>(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService, so it must go to the foreground right away.
        NotificationManager nm = getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_qs_overlay)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.overlay_started_info))
                .setOngoing(true)
                .build();
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        return START_NOT_STICKY;
    }

    /**
     * Redraws the overlay badge from badgeText/badgeTextColor and the pause state. The overlay
     * window comes with the capture part; until it exists there is nothing to redraw.
     */
    public void updateHud() {
    }

    @Override
    public void onDestroy() {
        WeakReference<OverlayService> ref = instanceRef;
        if (ref != null && ref.get() == this) {
            instanceRef = null;
        }
        CoroutineScopeKt.cancel(coroutineScope, null);
        CoroutineScopeKt.cancel(processingScope, null);
        if (imageReader != null) {
            imageReader.close();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
