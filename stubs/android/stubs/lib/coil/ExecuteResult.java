package stubs.lib.coil;

import android.graphics.drawable.Drawable;

import coil.decode.DataSource;

/**
 * Stand-in: coil.intercept.EngineInterceptor.ExecuteResult (internal to coil), the result that
 * unnamed.TransformCoroutine takes in and gives back: drawable, sampled flag, data source and disk
 * cache key.
 */
public final class ExecuteResult {
    private final Drawable drawable;
    private final boolean isSampled;
    private final DataSource dataSource;
    private final String diskCacheKey;

    public ExecuteResult(Drawable drawable, boolean isSampled, DataSource dataSource, String diskCacheKey) {
        this.drawable = drawable;
        this.isSampled = isSampled;
        this.dataSource = dataSource;
        this.diskCacheKey = diskCacheKey;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean isSampled() {
        return isSampled;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public String getDiskCacheKey() {
        return diskCacheKey;
    }
}
