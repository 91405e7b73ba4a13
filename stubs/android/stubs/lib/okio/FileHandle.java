package stubs.lib.okio;

import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in: the private state of okio's FileHandle (its lock, open-stream count and closed flag)
 * and the RandomAccessFile of okio's JVM file handle, which unnamed.FileHandleSource (FileHandle's
 * private source) reads through and counts down on close; okio keeps them private.
 */
public class FileHandle {
    public final ReentrantLock lock = new ReentrantLock();
    public int openStreamCount;
    public boolean closed;
    public final RandomAccessFile file;

    public FileHandle(RandomAccessFile file) {
        this.file = file;
    }
}
