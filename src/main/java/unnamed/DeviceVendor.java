/*
 * Gathers unrelated helpers behind one class whose int kind picks what an instance's convert,
 * toString and construct return, with shared instances held as constants. Static code keeps the
 * timeout watchdog's linked list sorted by due time: schedule links a node in and signals when it
 * becomes first, and takeNext either unlinks a due node, returns null after a timed wait, or
 * returns the head sentinel once the list has stayed empty for the idle period. One image loader
 * is built lazily under the KIND_3 monitor. Other helpers classify the device maker, delete emoji
 * spans around a caret, and offer the quick settings tile.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.core.content.ContextCompat;
import androidx.core.os.ExecutorCompat;
import androidx.emoji2.text.EmojiSpan;

import com.dewise.assistant.R;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.crypto.tink.subtle.EngineWrapper;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;
import com.quaretro.assistant.OverlayTileService;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayDeque;
import java.util.Locale;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Mac;

import coil.ImageLoader;

import kotlin.Unit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;

import stubs.ui.AdManager;
import stubs.ui.AlertDialogBuilder;
import stubs.ui.AlertParams;
import stubs.ui.Assertions;
import stubs.ui.ConditionCheck;
import stubs.ui.ShapeModel;
import stubs.ui.Shutdownable;
import stubs.ui.WatchdogThread;
import stubs.ui.WatchdogTimeout;

/**
 * One class serves many roles. What convert, toString and construct do depends on kind. The KIND_*
 * constants are shared instances.
 */
public class DeviceVendor implements EngineWrapper, ObjectConstructor, MenuPresenter.Callback, Converter, ConditionCheck, Shutdownable {
    public final static DeviceVendor KIND_1 = new DeviceVendor(1);
    public final static DeviceVendor KIND_2 = new DeviceVendor(2);
    public final static DeviceVendor KIND_3 = new DeviceVendor(3);
    public final static DeviceVendor KIND_4 = new DeviceVendor(4);
    public final static DeviceVendor KIND_5 = new DeviceVendor(5);
    public final static DeviceVendor KIND_6 = new DeviceVendor(6);
    public final static DeviceVendor KIND_7 = new DeviceVendor(7);
    public final static DeviceVendor KIND_8 = new DeviceVendor(8);
    public final static DeviceVendor KIND_10 = new DeviceVendor(10);
    public final static DeviceVendor KIND_11 = new DeviceVendor(11);
    public final int kind;

    public DeviceVendor(int kind) {
        this.kind = kind;
    }


    /**
     * Sets node.timeoutAt and links node in after every entry due no later than it, so equal due
     * times keep arrival order. Example: a 5 s timeout with a deadline 2 s away gives timeoutAt =
     * now + min(5 s, 2 s) = now + 2 s. With neither a timeout nor a deadline there is nothing to
     * wait for, so AssertionError is thrown. The method takes no lock itself, though it reads
     * WatchdogTimeout.lock.
     */
    public final static void schedule(
            final WatchdogTimeout node,
            long timeoutNanos,
            boolean hasDeadline
    ) {
        ReentrantLock lock = WatchdogTimeout.lock;
        // The first call creates the sentinel head and starts the watchdog thread as a daemon, so
        // it never keeps the process alive.
        if (WatchdogTimeout.head == null) {
            WatchdogTimeout.head = new WatchdogTimeout();
            WatchdogThread watchdog = new WatchdogThread("Okio Watchdog");
            watchdog.setDaemon(true);
            watchdog.start();
        }

        long now = System.nanoTime();
        if (timeoutNanos != 0L && hasDeadline) {
            long deadline = node.deadlineNanoTime();
            node.timeoutAt = now + Math.min(timeoutNanos, deadline - now);
        } else if (timeoutNanos != 0L) {
            node.timeoutAt = now + timeoutNanos;
        } else if (hasDeadline) {
            node.timeoutAt = node.deadlineNanoTime();
        } else {
            throw new AssertionError();
        }

        // Due times are compared as offsets from the same now, because raw System.nanoTime values
        // may wrap and are only meaningful as differences.
        long remainingUntilDeadline = node.timeoutAt - now;

        WatchdogTimeout iterator = WatchdogTimeout.head;
        iterator.getClass();
        while (true) {
            WatchdogTimeout next = iterator.next;
            if (next == null) {
                break;
            }
            // Stops before the first entry due strictly later. Example: entries due in 1 s and 3 s
            // and a node due in 2 s, so the node lands between them.
            if (remainingUntilDeadline < next.timeoutAt - now) {
                break;
            }
            iterator = iterator.next;
        }

        node.next = iterator.next;
        iterator.next = node;

        // Inserting right after head makes node the earliest, so a waiter sleeping toward the old
        // first deadline is woken to recompute its wait.
        if (iterator == WatchdogTimeout.head) {
            WatchdogTimeout.condition.signal();
        }
    }

    /**
     * Null means a timed wait ended or was signalled with nothing yet due, so the caller should
     * ask again; head itself means the list stayed empty for the whole idle period; any other node
     * has expired and is already unlinked. InterruptedException from await propagates.
     */
    public static WatchdogTimeout takeNext() throws InterruptedException {
        WatchdogTimeout current = WatchdogTimeout.head;
        current.getClass();
        WatchdogTimeout next = current.next;

        if (next == null) {
            long startNanos = System.nanoTime();
            WatchdogTimeout.condition.await(WatchdogTimeout.idleTimeoutMillis, TimeUnit.MILLISECONDS);

            WatchdogTimeout afterWait = WatchdogTimeout.head;
            afterWait.getClass();
            // Both checks matter: a node may have been scheduled during the wait, or a signal may
            // end the wait before idleTimeoutNanos has passed.
            if (afterWait.next == null && (System.nanoTime() - startNanos) >= WatchdogTimeout.idleTimeoutNanos) {
                return WatchdogTimeout.head;
            }
            return null;
        }

        long now = System.nanoTime();
        long nextDeadline = next.timeoutAt;
        long remaining = nextDeadline - now;

        // Not yet due: sleep at most until its due time, then return null, since an earlier node
        // may have been inserted meanwhile.
        if (remaining > 0) {
            WatchdogTimeout.condition.await(remaining, TimeUnit.NANOSECONDS);
            return null;
        }

        WatchdogTimeout head = WatchdogTimeout.head;
        head.getClass();
        head.next = next.next;
        next.next = null;
        // Unlinks the expired first node and sets its state to 2 before handing it back.
        next.state = 2;
        return next;
    }


    /**
     * Process-wide image loader; volatile so getInstance's unlocked read sees a fully built object
     * once another thread has published it.
     */
    public static volatile ImageLoader instance;

    /**
     * Reads a calendar item style resource: padding from attribute indices 0 to 3, three colours,
     * a size and a shape appearance. A styleResId of 0 fails AdManager.checkArgument before
     * anything is read, and each padding edge is checked non-negative after the TypedArray is
     * recycled. The returned object is a DeviceVendor of kind 18.
     */
    public static DeviceVendor fromAttributes(Context context, int styleResId) {
        AdManager.checkArgument(
                "Cannot create a CalendarItemStyle with a styleResId of 0",
                styleResId != 0);

        TypedArray a =
                context.obtainStyledAttributes(styleResId, R.styleable.MaterialCalendarItem);

        // Index order is start 0, top 2, end 1, bottom 3, so the Rect takes them as (0, 2, 1, 3),
        // not in index order.
        final int paddingStart = a.getDimensionPixelOffset(0, 0);
        final int paddingTop = a.getDimensionPixelOffset(2, 0);
        final int paddingEnd = a.getDimensionPixelOffset(1, 0);
        final int paddingBottom = a.getDimensionPixelOffset(3, 0);
        Rect padding = new Rect(paddingStart, paddingTop, paddingEnd, paddingBottom);

        Checks.getColorStateList(context, a, 4);
        Checks.getColorStateList(context, a, 9);
        Checks.getColorStateList(context, a, 7);

        a.getDimensionPixelSize(8, 0);

        int shapeAppearanceId =
                a.getResourceId(5, 0);
        int baseShapeThemeId =
                a.getResourceId(6, 0);

        ShapeModel.builder(
                context,
                shapeAppearanceId,
                baseShapeThemeId,
                new AbsoluteCornerSize(0f)).build();

        // Recycling must follow the last read from a; padding lives in its own Rect, so the checks
        // below still work.
        a.recycle();
        DeviceVendor style = new DeviceVendor(18);
        AdManager.checkNonNegative(padding.left);
        AdManager.checkNonNegative(padding.top);
        AdManager.checkNonNegative(padding.right);
        AdManager.checkNonNegative(padding.bottom);
        return style;
    }



    /**
     * Lower-cases with Locale.ROOT so matching does not depend on the device language, passes the
     * result through StringUtils.trim, and turns a missing MANUFACTURER or BRAND into an empty
     * string so matchesAny never sees null. Groups are tried in a fixed order and the first hit
     * wins, so strings matching two groups get the earlier one; no hit gives OTHER.
     */
    public static Vendor detectVendor() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;

        String m = manufacturer != null
                ? StringUtils.trim(
                manufacturer.toLowerCase(Locale.ROOT)
        ).toString() : null;

        if (m == null) m = "";

        String b = brand != null
                ? StringUtils.trim(
                brand.toLowerCase(Locale.ROOT)
        ).toString() : null;

        if (b == null) b = "";

        if (matchesAny(m, b,
                "xiaomi", "redmi", "poco")) {
            return Vendor.XIAOMI;
        } else if (matchesAny(m, b,
                "samsung")) {
            return Vendor.SAMSUNG;
        } else if (matchesAny(m, b,
                "huawei", "honor")) {
            return Vendor.HUAWEI;
        } else if (matchesAny(m, b,
                "oppo", "realme", "oneplus")) {
            return Vendor.OPPO;
        } else if (matchesAny(m, b,
                "vivo", "iqoo")) {
            return Vendor.VIVO;
        }
        return Vendor.OTHER;
    }

    /**
     * The maker's Android shell as the diagnostics report names it, by detectVendor()'s group.
     */
    public static String getShellName() {
        switch (detectVendor()) {
            case XIAOMI:
                return "MIUI / HyperOS";
            case SAMSUNG:
                return "One UI";
            case HUAWEI:
                return "EMUI";
            case OPPO:
                return "ColorOS";
            case VIVO:
                return "Funtouch OS";
            default:
                return "Android";
        }
    }


    /**
     * True as soon as StringUtils.contains finds any keyword in either the maker or the brand
     * string, tried in keyword order; with no keywords it returns false.
     */
    public static boolean matchesAny(String m, String b, String... keywords) {
        for (String key : keywords) {
            if (StringUtils.contains(m, key) || StringUtils.contains(b, key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the EmojiSpans touching a caret-centred range, widened to cover each whole span.
     * Returns false if text is null, a length is negative, there is a selection rather than a
     * caret, a surrogate pair is broken, or no span is found. Plain text is never deleted here.
     */
    public static boolean deleteSpansAround(
            InputConnection ic,
            Editable text,
            int leftLength,
            int rightLength,
            boolean shouldDeleteSurrogatePairs
    ) {
        if (text == null || leftLength < 0 || rightLength < 0) {
            return false;
        }

        int selStart = Selection.getSelectionStart(text);
        int selEnd = Selection.getSelectionEnd(text);

        if (selStart == -1 || selEnd == -1 || selStart != selEnd) {
            return false;
        }

        int startBound;
        int endBound;

        // With surrogate handling, leftLength and rightLength count code points rather than chars,
        // and neither bound may fall inside a pair. Example: caret at 3 after one char and a
        // two-char pair, leftLength 1: the low surrogate at 2 sets foundHigh, the high at 1
        // completes the pair, so startBound is 1.
        if (shouldDeleteSurrogatePairs) {
            startBound = -1;
            int remaining = Math.max(leftLength, 0);
            int scanPos = selStart;
            int len = text.length();

            if (scanPos < 0 || len < scanPos || remaining < 0) {
                // invalid range: the bound stays -1
            } else if (remaining == 0) {
                startBound = scanPos;
            } else {
                boolean foundHigh = false;
                while (true) {
                    if (remaining == 0) {
                        startBound = scanPos;
                        break;
                    }
                    scanPos--;
                    if (scanPos < 0) {
                        // Reaching the start of text mid-pair means a lone low surrogate, so give
                        // up; otherwise fewer code points exist than asked and the bound clamps to
                        // 0.
                        if (foundHigh) {
                            return false;
                        } else {
                            startBound = 0;
                            break;
                        }
                    }
                    char c = text.charAt(scanPos);
                    if (foundHigh) {
                        if (!Character.isHighSurrogate(c)) {
                            return false;
                        }
                        remaining--;
                        foundHigh = false;
                    } else if (!Character.isSurrogate(c)) {
                        remaining--;
                    } else if (Character.isHighSurrogate(c)) {
                        // A high surrogate met first while walking left has no low half after it,
                        // so the text is malformed here.
                        return false;
                    } else {
                        foundHigh = true;
                    }
                }
            }

            endBound = -1;
            remaining = Math.max(rightLength, 0);
            scanPos = selEnd;
            len = text.length();

            if (scanPos < 0 || len < scanPos || remaining < 0) {
                // invalid range: the bound stays -1
            } else if (remaining == 0) {
                endBound = scanPos;
            } else {
                // Walking right mirrors the left scan: a high surrogate must be followed by a low
                // one, and running past the end clamps to len unless a pair is cut.
                boolean foundLow = false;
                while (true) {
                    if (remaining == 0) {
                        endBound = scanPos;
                        break;
                    }
                    if (scanPos >= len) {
                        if (foundLow) {
                            return false;
                        } else {
                            endBound = len;
                            break;
                        }
                    }
                    char c = text.charAt(scanPos);
                    if (foundLow) {
                        if (!Character.isLowSurrogate(c)) {
                            return false;
                        }
                        remaining--;
                        foundLow = false;
                        scanPos++;
                    } else if (!Character.isSurrogate(c)) {
                        remaining--;
                        scanPos++;
                    } else if (Character.isLowSurrogate(c)) {
                        return false;
                    } else {
                        scanPos++;
                        foundLow = true;
                    }
                }
            }

            if (startBound == -1 || endBound == -1) {
                return false;
            }
        } else {
            // Without surrogate handling the lengths count chars and are only clamped. Example:
            // caret 2 and leftLength 5 give startBound = max(-3, 0) = 0.
            startBound = Math.max(selStart - leftLength, 0);
            endBound = Math.min(selEnd + rightLength, text.length());
        }

        // Every EmojiSpan overlapping the range widens it to that span's full extent, so no emoji
        // is cut in half. Example: range 4 to 5 with a span at 3 to 7 deletes 3 to 7, along with
        // any plain text inside the bounds.
        EmojiSpan[] allSpans = text.getSpans(startBound, endBound, EmojiSpan.class);
        if (allSpans != null && allSpans.length > 0) {
            for (EmojiSpan span : allSpans) {
                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);
                startBound = Math.min(spanStart, startBound);
                endBound = Math.max(spanEnd, endBound);
            }

            startBound = Math.max(startBound, 0);
            endBound = Math.min(endBound, text.length());

            // Batching makes the editor treat the deletion as a single edit.
            ic.beginBatchEdit();
            text.delete(startBound, endBound);
            ic.endBatchEdit();

            return true;
        }

        return false;
    }



    /**
     * Double-checked creation: the unlocked volatile read serves the common case, and the second
     * read under the KIND_3 monitor makes racing first calls build only one loader through
     * Assertions.createSingleton.
     */
    public static final ImageLoader getInstance(Context context) {
        ImageLoader instance = DeviceVendor.instance;
        if (instance != null) {
            return instance;
        }
        synchronized (DeviceVendor.KIND_3) {
            instance = DeviceVendor.instance;
            if (instance == null) {
                context.getApplicationContext();
                instance = Assertions.createSingleton(context);
                DeviceVendor.instance = instance;
            }
            return instance;
        }
    }

    /**
     * Asks the system to offer adding OverlayTileService's tile, with the answer going to
     * TileAddCallback on the main thread. Before Android 13 (TIRAMISU) this system call does not
     * exist, and any exception from the request is caught; both cases report false to stall
     * directly, and a null stall is skipped.
     */
    public static void requestAddTile(Activity activity, CallbackHandler stall) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                StatusBarManager sm = activity.getSystemService(StatusBarManager.class);
                Executor executor;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    executor = ContextCompat.getMainExecutor(activity);
                } else {
                    executor = ExecutorCompat.create(new Handler(activity.getMainLooper()));
                }
                ComponentName componentName = new ComponentName(activity, OverlayTileService.class);
                Icon icon = Icon.createWithResource(activity, R.drawable.ic_qs_overlay);
                String label = activity.getString(R.string.qs_tile_overlay_label);
                sm.requestAddTileService(componentName, label, icon, executor, new TileAddCallback(activity, stall));
            } catch (Exception e) {
                if (stall != null) {
                    stall.invoke(Boolean.FALSE);
                }
            }
        } else if (stall != null) {
            stall.invoke(Boolean.FALSE);
        }
    }

    public static void showTileGuide(Activity host) {
        // The onboarding flag is saved before the dialog shows, so it counts as seen even if the
        // dialog is closed at once; apply writes it in the background.
        SharedPreferences prefs = host.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("qs_tile_onboarding_seen", true).apply();

        View view = LayoutInflater.from(host).inflate(R.layout.dialog_quick_settings_tile, null);

        AlertDialogBuilder builder = new AlertDialogBuilder(host);
        AlertParams params = (AlertParams) builder.params;
        params.view = view;
        params.cancelable = true;

        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout's own background and shape
            // show instead of the dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Button btnAuto = view.findViewById(R.id.btnAddTileAuto);
        Button btnClose = view.findViewById(R.id.btnCloseTileGuide);
        TextView hint = view.findViewById(R.id.tvAddTileAutoHint);

        // The automatic-add button and its hint share requestAddTile's Android 13 version gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            btnAuto.setVisibility(View.VISIBLE);
            hint.setVisibility(View.VISIBLE);
            btnAuto.setOnClickListener(new HostDialogClickListener(host, 4, dialog));
        } else {
            btnAuto.setVisibility(View.GONE);
            hint.setVisibility(View.GONE);
        }

        btnClose.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }


    @Override
    public boolean onOpenSubMenu(MenuBuilder store) {
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder store, boolean condition) {

    }

    @Override
    public Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider lets Mac pick the highest-priority installed provider that offers the
        // algorithm.
        return provider == null ? Mac.getInstance(algorithm) : Mac.getInstance(algorithm, provider);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * Kind 1 returns the value as a RequestBody. Every other kind closes a ResponseBody and returns
     * Unit. A value of the wrong type throws ClassCastException.
     */
    @Override
    public Object convert(Object value) {
        switch (this.kind) {
            case 1:
                return ((RequestBody) value);
            default:
                ResponseBody body = (ResponseBody) value;
                body.close();
                return Unit.INSTANCE;
        }
    }

    @Override
    public void shutdown() {
    }

    @Override
    public String toString() {
        // Only kind 8 has a fixed string; every other kind falls back to Object's class-and-hash
        // form.
        switch (this.kind) {
            case 8:
                return "coil.request.NullRequestData";
            default:
                return super.toString();
        }
    }

    /**
     * Kinds 19 to 22 pick a specific collection. Any other kind gets a LinkedTreeMap(true).
     */
    @Override
    public Object construct() {
        switch (this.kind) {
            case 20:
                return new ArrayDeque();
            case 21:
                return new ConcurrentSkipListMap();
            case 19:
                return new TreeSet();
            case 22:
                return new TreeMap();
            default:
                return new LinkedTreeMap(true);
        }
    }

}
