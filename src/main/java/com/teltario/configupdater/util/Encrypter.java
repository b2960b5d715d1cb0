/*
 * Decrypts a stream into a file using a cipher whose every parameter comes from the native methods
 * of a loaded library. createCipher derives a password-based key and sets up a cipher in decrypt
 * mode. decryptToFile feeds the input to that cipher in chunks, writes the plaintext, and wraps
 * any failure in EncryptException.
 */
package com.teltario.configupdater.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Encrypter {
    private native String getFA();

    private native int getIC();

    private native String getK();

    private native String getKA();

    public native String getL();

    private native byte[] getTI();

    private native String getT();

    private native byte[] getTS();

    static {
        System.loadLibrary("encrypter");
    }

    /**
     * Builds a new cipher on each call. The native password, salt and iteration count go through
     * the native key-factory algorithm to give a 128-bit key, the raw key bytes are rewrapped
     * under the native key algorithm name, and the cipher is set to decrypt with the native IV.
     */
    public final Cipher createCipher() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        SecretKey tmpKey = SecretKeyFactory.getInstance(getFA()).generateSecret(new PBEKeySpec(getK().toCharArray(), getTS(), getIC(), 128));
        SecretKeySpec secret = new SecretKeySpec(tmpKey.getEncoded(), getKA());
        Cipher cipher = Cipher.getInstance(getT());
        cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(getTI()));
        return cipher;
    }

    public void decryptToFile(InputStream inputStream, File outFile) throws EncryptException {
        if (inputStream == null || outFile == null) {
            throw new EncryptException("args error: inputStream=" + inputStream + ", outFile=" + outFile);
        }
        try {
            // Opening the stream creates or truncates outFile before any decryption, so a later
            // failure leaves only the bytes written so far; inputStream is never closed here.
            try (FileOutputStream outputStream = new FileOutputStream(outFile)) {
                Cipher cipher = createCipher();
                byte[] buf = new byte[1024];
                while (true) {
                    int bytes = inputStream.read(buf);
                    if (bytes == -1) {
                        break;
                    }
                    // update may hold back input it cannot yet process and return null or an empty
                    // array, so output can lag input until doFinal.
                    byte[] file = cipher.update(buf, 0, bytes);
                    if (file != null) {
                        outputStream.write(file);
                    }
                }
                // doFinal flushes the held-back tail as the transformation requires, and its
                // errors are wrapped below like any other.
                byte[] file2 = cipher.doFinal();
                if (file2 != null) {
                    outputStream.write(file2);
                }
            }
        } catch (Exception e2) {
            throw new EncryptException(e2);
        }
    }

    public static class EncryptException extends Exception {
        public EncryptException(String message) {
            super(message);
        }

        public EncryptException(Throwable cause) {
            super(cause);
        }
    }
}
