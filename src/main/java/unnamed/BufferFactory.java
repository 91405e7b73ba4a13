/*
 * Each create call allocates a fresh buffer. Any kind other than 0 yields the int array.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Makes the per-thread work buffers of HeroRoleClassifier.embed: kind 0 the model input (a
 * direct, native-order FloatBuffer of 3 x 224 x 224 floats, which ONNX Runtime reads without a
 * copy), kind 1 the 224 x 224 pixel array.
 */
public final class BufferFactory {
    private final int kind;

    public BufferFactory(int kind) {
        this.kind = kind;
    }

    public Object create() {
        if (this.kind == 0) {
            // 602112 bytes, which is 150528 floats for three 224 x 224 planes.
            return ByteBuffer.allocateDirect(3 * 224 * 224 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        return new int[224 * 224];
    }
}
