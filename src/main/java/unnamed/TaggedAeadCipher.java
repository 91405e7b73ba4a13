/*
 * Encrypt-then-MAC AEAD: the content cipher encrypts, a MAC tag is appended, and decrypt checks
 * that tag before decrypting.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.Mac;
import com.google.crypto.tink.subtle.Bytes;
import com.google.crypto.tink.subtle.IndCpaCipher;

import stubs.lib.ErrorHelper;

public final class TaggedAeadCipher implements Aead {
    public final IndCpaCipher primaryCipher;
    public final Mac macFunction;
    /**
     * Number of bytes split off as the tag in decrypt; it must equal the MAC output length, or
     * verification gets the wrong slices.
     */
    public final int tagLength;

    public TaggedAeadCipher(IndCpaCipher contentCipher, Mac macFunction, int i) {
        this.primaryCipher = contentCipher;
        this.macFunction = macFunction;
        this.tagLength = i;
    }

    @Override
    public final byte[] encrypt(byte[] bArr, byte[] bArr2) throws GeneralSecurityException {
        // Output is ciphertext followed by tag; the length field is big-endian, so 5 bytes of
        // associated data encode as 40 in 8 bytes. Null associated data counts as empty and gives
        // the same tag as an empty array.
        byte[] bArrEncrypt = this.primaryCipher.encrypt(bArr);
        if (bArr2 == null) {
            bArr2 = new byte[0];
        }
        // MAC covers associated data, ciphertext and the associated data length in bits
        return Bytes.concat(new byte[][] {bArrEncrypt, this.macFunction.computeMac(Bytes.concat(new byte[][] {bArr2, bArrEncrypt, Arrays.copyOf(ByteBuffer.allocate(8).putLong(bArr2.length * 8L).array(), 8)}))});
    }

    @Override
    public final byte[] decrypt(byte[] bArr, byte[] bArr2) throws GeneralSecurityException {
        if (bArr.length < this.tagLength) {
            ErrorHelper.fail("ciphertext too short");
            return null;
        }
        // With tagLength 16 and 100 input bytes, bytes 0 to 83 are the ciphertext and bytes 84 to
        // 99 are the tag.
        byte[] bArrCopyOfRange = Arrays.copyOfRange(bArr, 0, bArr.length - this.tagLength);
        byte[] bArrCopyOfRange2 = Arrays.copyOfRange(bArr, bArr.length - this.tagLength, bArr.length);
        if (bArr2 == null) {
            bArr2 = new byte[0];
        }
        // verifyMac throws on a bad tag, so the content cipher only runs on authenticated input.
        this.macFunction.verifyMac(bArrCopyOfRange2, Bytes.concat(new byte[][] {bArr2, bArrCopyOfRange, Arrays.copyOf(ByteBuffer.allocate(8).putLong(bArr2.length * 8L).array(), 8)}));
        return this.primaryCipher.decrypt(bArrCopyOfRange);
    }
}
