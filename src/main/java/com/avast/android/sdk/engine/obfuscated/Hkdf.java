package com.avast.android.sdk.engine.obfuscated;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * (H)KDF implementation. It try to respect HKDF from RFC 5869, but NOT FOR NEW DESIGN!!!
 */
public class Hkdf {

    /**
     * SecretKeySpec rejects an empty key, so an empty password is replaced by 20 bytes, the
     * HmacSHA1 output length.
     */
    private static Key toSecretKey(final byte[] password) {
        byte[] secret = password;

        if (password.length == 0) {
            secret = new byte[20]; // out len of HmacSHA1
        }

        return new SecretKeySpec(secret, "HmacSHA1");
    }

    private static byte[] hexToBytes(String s) {
        // An odd-length string gets a leading zero. For example, "a" becomes "0a", giving {0x0a}.
        if (s.length() % 2 != 0) s = "0" + s;

        byte[] r = new byte[s.length() / 2];
        for (int i = 0; i < r.length; ++i) {
            r[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }

        return r;
    }

    private static byte[] digest(final byte[] data, final Mac mac) {
        mac.update(data);
        byte[] digest = mac.doFinal();
        mac.reset();

        return digest;
    }

    /**
     * Extract phase.
     *
     * @param key
     *         Input bytes.
     * @param salt
     *         Salt.
     * @return PRK.
     */
    public static byte[] computeHmac(final byte[] key, final byte[] salt)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // key is the HMAC key and salt is the message. The result is always 20 bytes.
        Mac mac = createMac(key);
        return digest(salt, mac);
    }

    /**
     * Expand phase.
     *
     * @param prk
     *         Input PRK.
     * @param info
     *         Info.
     * @param outLen
     *         Return length.
     * @return Output key derivation.
     */
    public static byte[] expand(final byte[] prk, final byte[] info, final int outLen)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = createMac(prk);

        byte[] derr = new byte[0]; // T(i)
        byte[] blokk = new byte[0]; // Target

        // Number of 20-byte blocks needed. For example, outLen 50 gives 3 blocks, or 60 bytes, and
        // the copy below keeps the first 50. outLen 0 gives an empty result.
        int iter = (int) Math.ceil(outLen / 20.); // 20 == hashLen

        for (int i = 0; i < iter; i++) {
            // The counter i+1 is encoded as hex bytes. Up to 255 it is one byte; 256 becomes
            // "100", then "0100", giving {0x01, 0x00}.
            byte[] triplet = concat(derr, info, hexToBytes(Integer.toHexString(i + 1)));
            derr = digest(triplet, mac);
            blokk = concat(blokk, derr);
        }

        byte[] ret = new byte[outLen];
        // blokk is at least outLen long because iter rounds up.
        System.arraycopy(blokk, 0, ret, 0, outLen);

        return ret;
    }

    /**
     * Concatenates byte arrays into a new array. The input arrays are not modified.
     *
     * @param dst
     *         First byte array.
     * @param srcs
     *         Byte arrays appended after dst.
     * @return Concatenated bytes.
     */
    private static byte[] concat(final byte[] dst, final byte[]... srcs) {

        int totalLength = dst.length + 0;
        for (byte[] src : srcs) {
            totalLength += src.length;
        }

        byte[] result = new byte[totalLength];

        int copiedBytes = 0;
        System.arraycopy(dst, 0, result, copiedBytes, dst.length);
        copiedBytes += dst.length;

        for (byte[] src : srcs) {
            System.arraycopy(src, 0, result, copiedBytes, src.length);
            copiedBytes += src.length;
        }

        return result;
    }

    private static Mac createMac(final byte[] prk) throws NoSuchAlgorithmException, InvalidKeyException {
        final Mac mac = Mac.getInstance("HmacSHA1");
        assert (mac != null);
        mac.init(toSecretKey(prk));
        return mac;
    }
}
