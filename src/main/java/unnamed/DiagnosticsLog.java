/*
 * Keeps a size-capped diagnostics text log in a configurable folder, as static state shared by all
 * callers. log formats a timestamped line and queues it on a single background thread. appendLine
 * writes a line under a lock, first moving a full file aside to the previous-log name.
 * totalLogSize adds the lengths of both files. Logging stops silently while the folder is null or
 * enabled is false.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

/**
 * Текстовый журнал диагностики в папке {@link #logDirectory}.
 * При переполнении текущий файл уезжает в diagnostics.prev.log.
 */
public abstract class DiagnosticsLog {

    private static final String NAME = "diagnostics.log";
    private static final String PREV_NAME = "diagnostics.prev.log";
    private static final long MAX_SIZE = 256 * 1024;
    private static final String TAG = "DiagLog";

    /**
     * One worker thread, so queued tasks run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new SimpleThreadFactory(1));

    /**
     * Guards the size check, rotation and append in appendLine so two writers cannot rotate the
     * file or interleave lines.
     */
    public static final Object lock = new Object();

    /** Папка журнала; null — журнал выключен. */
    public static volatile File logDirectory;
    public static volatile boolean enabled = true;
    public static volatile boolean sessionActive;

    /**
     * Where the recommendation engine sends its audit text ("RecAudit"); App sets the formatter
     * that writes it into this log.
     */
    public static volatile Mapper auditSink;

    /** Ставит запись в фоновую очередь; вызывать можно из любого потока. */
    public static void log(String tag, final String message) {
        if (!enabled || logDirectory == null) return;

        final String line = formatEntry(System.currentTimeMillis(), tag, message);
        try {
            // After the executor is shut down, execute throws RejectedExecutionException and the
            // line is dropped with a warning.
            executor.execute(new RefreshTask(5, line));
        } catch (RejectedExecutionException e) {
            Log.w(TAG, "Очередь журнала диагностики закрыта", e);
        }
    }

    public static String formatEntry(long timestamp, String tag, String message) {
        // A new formatter on every call, because SimpleDateFormat is not thread-safe and log may
        // run on any thread. Locale.US keeps the digits fixed whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
        return sdf.format(new Date(timestamp)) + " [" + tag + "] " + message + "\n";
    }

    public static void appendLine(String line) {
        // Read once into a local so a concurrent change to logDirectory cannot switch folders
        // partway through a write.
        File dir = logDirectory;
        if (dir == null) return;
        try {
            synchronized (lock) {
                File file = new File(dir, NAME);
                long currentSize = file.exists() ? file.length() : 0;
                long lineBytes = line.length();

                // 256 КБ — потолок; при переполнении старое уезжает в .prev
                if (currentSize > 0 && currentSize + lineBytes > MAX_SIZE) {
                    File prev = new File(dir, PREV_NAME);
                    // The old file is deleted first because renameTo may fail when the target
                    // already exists.
                    if (prev.exists()) prev.delete();
                    file.renameTo(prev);
                }

                FileOutputStream fos = new FileOutputStream(new File(dir, NAME), true);
                try {
                    fos.write(line.getBytes(Charsets.UTF_8));
                } catch (Throwable t) {
                    try {
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(fos, t);
                    }
                }
                fos.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "Не удалось записать журнал диагностики", e);
        }
    }

    public static long totalLogSize() {
        File dir = logDirectory;
        if (dir == null) return 0;
        File[] files = {new File(dir, NAME), new File(dir, PREV_NAME)};
        long sum = 0;
        for (File f : files) {
            if (f.exists()) sum += f.length();
        }
        return sum;
    }

    public static String stackTraceOf(String threadName, Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            throwable.printStackTrace(pw);
        } finally {
            pw.close();
        }
        return "Поток " + threadName + "\n" + sw;
    }
}
