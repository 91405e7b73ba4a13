/*
 * File helpers: recursive deletion over a file-tree walk, whole-file UTF-8 reading and writing,
 * and placing the relative name "image_cache" under a cache directory. writeText hands the work to
 * writeChunked. writeChunked writes short strings with one getBytes call and encodes long ones in
 * fixed-size chunks, carrying one char from one chunk to the next. Reading and writing both close
 * their stream on success and on failure; on failure the throwable goes to closeFinally.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

import kotlin.text.Charsets;

import stubs.lib.kotlin.BaseUtils;
import stubs.lib.kotlin.FileTreeIterator;

public abstract class FileUtils extends BaseUtils {
    public static void deleteRecursively(File file) {
        FileTreeIterator it = new FileTreeIterator(new ChainIterable(file));
        boolean success = true;
        // A file that fails to delete does not stop the loop, so every remaining file in the walk
        // is still tried.
        while (it.hasNext()) {
            File file2 = (File) it.next();
            if ((!file2.delete() && file2.exists()) && success) {
                success = false;
            }
        }
    }

    public static String readText(File file) throws IOException {
        Charset charset = Charsets.UTF_8;
        InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charset);
        String content;
        try {
            // On any throwable the reader is closed through closeFinally and the throwable is
            // rethrown. On success the reader is closed normally before the text is returned.
            content = IoUtils.readText(reader);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                IoUtils.closeFinally(reader, th);
            }
        }
        reader.close();
        return content;
    }

    public static File resolveCacheDir(File cacheDir) {

        File file = new File("image_cache");
        String path = file.getPath();
        char c = File.separatorChar;
        int d = StringUtils.indexOf(path, c, 0, 4);
        int f = 0;
        // f is the length of any root prefix in the name. A single leading separator gives 1. Two
        // leading separators mark a share name, and the prefix runs past the next separator or to
        // the end. A separator right after ':' ends the prefix there, and a name with no separator
        // that ends in ':' counts as all prefix.
        if (d == 0) {
            if (path.length() <= 1 || path.charAt(1) != c) {
                f = 1;
            } else {
                int e2 = StringUtils.indexOf(path, c, 2, 4);
                if (e2 < 0) {
                    f = 1;
                } else {
                    int f2 = StringUtils.indexOf(path, c, e2 + 1, 4);
                    if (f2 >= 0) {
                        f = f2 + 1;
                    } else {
                        f = path.length();
                    }
                }
            }
        } else if (d <= 0 || path.charAt(d - 1) != ':') {
            if (d == -1 && StringUtils.endsWith(path, ':')) {
                f = path.length();
            }
        } else {
            f = d + 1;
        }
        // A rooted name is returned as is. "image_cache" has no separator or colon, so f stays 0
        // and the name is joined onto cacheDir.
        if (f > 0) {
            return file;
        }
        String e = cacheDir.toString();
        e.getClass();
        // Example: cacheDir "/data/cache" gives "/data/cache/image_cache". An empty directory
        // string, or one already ending in the separator, gets no extra separator.
        if (e.length() == 0 || StringUtils.endsWith(e, c)) {
            return new File(e + file);
        }
        return new File(e + c + file);
    }

    public static void writeText(File file, String data) {
        try {
            Charset charset = Charsets.UTF_8;
            java.io.FileOutputStream outputStream = new java.io.FileOutputStream(file);

            try {

                writeChunked(outputStream, data, charset);

            } catch (Throwable ex) {

                try {
                    throw ex;
                } finally {
                    IoUtils.closeFinally(outputStream, ex);
                }

            }

            outputStream.close();
        } catch (Throwable undeclared) {
            // IOException and any other failure leave unchanged through rethrow, so callers can
            // receive a checked exception that is never declared.
            throw rethrow(undeclared);
        }

    }

    /**
     * Strings under 16384 chars are encoded in one call. Longer strings go through an encoder that
     * replaces malformed or unmappable input, 8192 chars at a time. The byte buffer is sized for
     * 8192 chars at the encoder's worst-case bytes per char, for example 3 for UTF-8, giving 24576
     * bytes, so one chunk's output fits.
     */
    public static final void writeChunked(java.io.FileOutputStream outputStream, String text, Charset charsetValue) throws java.io.IOException {

        charsetValue.getClass();

        int maxCharsPerChunk = 8192;
        if (text.length() < 16384) {
            byte[] bytes = text.getBytes(charsetValue);
            bytes.getClass();
            outputStream.write(bytes);
            return;
        }

        CharsetEncoder encoder = charsetValue.newEncoder();
        java.nio.charset.CodingErrorAction action = java.nio.charset.CodingErrorAction.REPLACE;
        CharsetEncoder encoderWithReplace = encoder.onMalformedInput(action).onUnmappableCharacter(action);

        CharBuffer charBuffer = java.nio.CharBuffer.allocate(maxCharsPerChunk);

        CharsetEncoder safeEncoder = encoderWithReplace;
        CharsetEncoder tempEncoder = safeEncoder;
        float maxBytesPerChar = safeEncoder.maxBytesPerChar();
        float ceiledMax = (float) Math.ceil(maxBytesPerChar);
        int encodeCapacity = maxCharsPerChunk * (int) ceiledMax;
        ByteBuffer byteBuffer = java.nio.ByteBuffer.allocate(encodeCapacity);
        byteBuffer.getClass();

        // A char left unencoded by the previous chunk is kept at the start of the buffer
        int carriedChars = 0;
        int processedIndex = 0;
        while (processedIndex < text.length()) {

            // A carried char already sits in slot 0, so one fewer new char fits and the new chars
            // are copied in after it.
            int charsAvailable = maxCharsPerChunk - carriedChars;

            int remainingLength = text.length() - processedIndex;

            int toProcess = Math.min(charsAvailable, remainingLength);
            int nextIndex = processedIndex + toProcess;

            char[] charArray = charBuffer.array();
            charArray.getClass();

            text.getChars(processedIndex, nextIndex, charArray, carriedChars);
            ((Buffer) charBuffer).limit(toProcess + carriedChars);
            // A carry is assumed first and reset to 0 below when the encoder has consumed every
            // char.
            carriedChars = 1;
            boolean isLastChunk = nextIndex == text.length();
            CoderResult encodeResult = tempEncoder.encode(charBuffer, byteBuffer, isLastChunk);


            // Any result other than underflow, such as overflow, ends the loop through
            // throwCheckFailure.
            if (!encodeResult.isUnderflow()) {
                Preconditions.throwCheckFailure("Check failed.");
                break;
            }

            byte[] encodedBytes = byteBuffer.array();
            outputStream.write(encodedBytes, 0, byteBuffer.position());

            // An unconsumed char, such as the first half of a surrogate pair split at the chunk
            // edge, is moved to index 0 so the next chunk encodes it with the chars that follow.
            if (charBuffer.position() != charBuffer.limit()) {
                charBuffer.put(0, charBuffer.get());
            } else {
                carriedChars = 0;
            }

            java.nio.Buffer bufferAsBasic = charBuffer;
            bufferAsBasic.clear();
            java.nio.Buffer bytesBufferAsBasic = byteBuffer;
            bytesBufferAsBasic.clear();

            processedIndex = nextIndex;
        }

    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any throwable, checked or not, leaves unchanged;
        // the return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
