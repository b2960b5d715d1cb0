/*
 * Decrypts Base64 text with AES in ECB mode without padding, using a key string returned by the
 * native decrypter library and calling Cipher through reflection.
 */
package com.teltario.mobilemanager.soc;

import android.util.Base64;
import android.util.Log;

import java.lang.reflect.Method;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Decrypter {
    private native String getKey();
    static {
        try {
            // A load failure is only logged; getKey then fails when called, with
            // UnsatisfiedLinkError.
            System.loadLibrary("decrypter");
        }
        catch (UnsatisfiedLinkError e) {
            android.util.Log.w("Decrypter", "Load libdecrypter failed, err: " + e.getMessage());
        }
    }

    @SuppressWarnings("rawtypes")
	private static byte[] decrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Class inst = Class.forName("javax.crypto.Cipher");
        Method m = inst.getDeclaredMethod("getInstance", new Class[] {String.class});
        // With NoPadding the decoded input must be a whole number of 16-byte blocks, and any
        // padding inside the plaintext stays in the output.
        Object obj = m.invoke(null, new Object[] {"AES/ECB/NoPadding"});
        Method m2 = obj.getClass().getDeclaredMethod("init", new Class[] {int.class, Key.class});
        // Exceptions thrown inside the reflected calls arrive wrapped in
        // InvocationTargetException.
        m2.invoke(obj, new Object[] {new Integer(Cipher.DECRYPT_MODE), skeySpec});
        byte[] decodedValue = Base64.decode(clear, Base64.DEFAULT);
        Method m3 = obj.getClass().getDeclaredMethod("doFinal", new Class[] {byte[].class});
        byte[] decryptedValue = (byte[])m3.invoke(obj, new Object[] {decodedValue});
        return decryptedValue;
    }

    public static String decrypt(String encrypted) throws Exception {
        // For AES, the key's UTF-8 bytes must be 16, 24 or 32 bytes long.
        byte[] raw = (new Decrypter()).getKey().getBytes("UTF-8");
        byte[] clear = encrypted.getBytes("UTF-8");
        byte[] result = decrypt(raw, clear);

        return new String(result, "UTF-8");
    }
}
