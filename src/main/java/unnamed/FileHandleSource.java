/*
 * Reads bytes from a shared FileHandle as an okio Source, starting at a given offset and tracking
 * its own position. Each read copies the file straight into the sink's tail segment, chunk by
 * chunk, and holds the handle's monitor for every seek-and-read pair. close lowers the handle's
 * open-stream count under its lock. It closes the underlying file only when that count reaches
 * zero and the handle is already closed.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

import stubs.lib.okio.FileHandle;

public final class FileHandleSource implements Source {
    public final FileHandle fileHandle;
    /**
     * Next file offset to read; it advances only by the number of bytes a read returns.
     */
    public long position;
    public boolean closed;

    public FileHandleSource(FileHandle fileHandle, long position) {
        this.fileHandle = fileHandle;
        this.position = position;
    }


    @Override
    public final Timeout timeout() {
        // Reads block on file I/O with no deadline.
        return Timeout.NONE;
    }

    @Override
    public final void close() throws IOException {
        FileHandle fileHandle = this.fileHandle;
        // A second close returns here, so the shared count drops only once per source.
        if (this.closed) {
            return;
        }
        this.closed = true;
        ReentrantLock lock = fileHandle.lock;
        lock.lock();
        try {
            int i = fileHandle.openStreamCount - 1;
            fileHandle.openStreamCount = i;
            if (i != 0) {
                return;
            }
            if (!fileHandle.closed) {
                return;
            }
        } finally {
            lock.unlock();
        }
        // The reads hold this same monitor, so the file is never closed between another stream's
        // seek and its read.
        synchronized (fileHandle) {
            fileHandle.file.close();
        }
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        // The sink's tail segment is reached through okio's public cursor (its segments are
        // internal to okio): expandBuffer adds the writable room, resizeBuffer keeps only the bytes
        // read and gives an emptied segment back to the pool.
        Buffer.UnsafeCursor tail = null;
        try {
            if (!closed) {
                FileHandle fileHandle = this.fileHandle;
                long start = this.position;
                // A byteCount of 0 skips the loop and returns 0 with the sink untouched; negative
                // counts go to the Failures report below.
                if (byteCount >= 0L) {
                    long end = byteCount + start;
                    long current = start;
                    long result;
                    while (true) {
                        if (current < end) {
                            tail = sink.readAndWriteUnsafe();
                            tail.expandBuffer(1);
                            byte[] data = tail.data;
                            int offset = tail.start;
                            // Each chunk is bounded by the bytes left and by the room in the
                            // 8192-byte segment. Reading 10,000 bytes into an empty sink takes
                            // 8,192 and then 1,808.
                            int toRead = (int) Math.min(end - current, 8192 - offset);
                            int readCount;
                            // seek and read are paired under the handle's monitor because the file
                            // position is shared by every stream on this handle.
                            synchronized (fileHandle) {
                                fileHandle.file.seek(current);
                                readCount = 0;
                                while (readCount < toRead) {
                                    int read = fileHandle.file.read(data, offset + readCount, toRead - readCount);
                                    if (read != -1) {
                                        readCount += read;
                                        continue;
                                    }
                                    // -1 marks end of file before any byte of this chunk. A short
                                    // chunk keeps its bytes, and the next pass meets the end.
                                    if (readCount == 0) {
                                        readCount = -1;
                                    }
                                    break;
                                }
                            }
                            if (readCount != -1) {
                                tail.resizeBuffer(tail.offset + readCount);
                                long count = readCount;
                                current += count;
                                tail.close();
                                continue;
                            }
                            // Пустой сегмент возвращается в пул
                            tail.resizeBuffer(tail.offset);
                            tail.close();
                            // End of file on the first chunk returns -1 and leaves position
                            // unchanged; later chunks return the bytes read so far.
                            if (start == current) {
                                result = -1L;
                                break;
                            }
                        }
                        result = current - start;
                        break;
                    }
                    if (result != -1L) {
                        this.position += result;
                    }
                    return result;
                }
                Failures.illegalArgument(StringHelpers.concat("byteCount < 0: ", byteCount));
                return 0L;
            }
            Failures.illegalState("closed");
            return 0L;
        } catch (Throwable thrown) {
            // A chunk that failed leaves the sink as it was before the chunk.
            if (tail != null && tail.buffer != null) {
                tail.resizeBuffer(tail.offset);
                tail.close();
            }
            throw sneakyThrow(thrown);
        }
    }

    // Пробрасывает проверяемые исключения (IOException) без объявления в сигнатуре
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
