/*
 * Derives a key as long as the input data, with the seed as the HMAC key: Hkdf extracts a PRK from
 * the data, then expands it with empty info.
 */
package com.avast.android.sdk.engine.obfuscated;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class KeyDerivation {

    public static byte[] deriveKey(byte[] data, long seed) throws DerivationException {
        try {
            byte[] key = ByteUtils.toByteArray(seed);
            // The 8-byte-ish seed encoding is the key; for example, 32 bytes of data need
            // ceil(32/20) = 2 HMAC-SHA1 blocks (40 bytes), truncated to 32. Empty data gives zero
            // blocks and an empty key.
            byte[] mac = Hkdf.computeHmac(key, data);
            byte[] derivedKey = Hkdf.expand(mac, Charset.defaultCharset().encode("").array(), data.length);
            return derivedKey;
        } catch (IOException e) {
            throw new DerivationException(e);
        } catch (InvalidKeyException e) {
            throw new DerivationException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new DerivationException(e);
        }
    }

}
