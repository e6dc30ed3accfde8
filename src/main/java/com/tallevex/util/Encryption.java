/*
 * Provides AES helpers that write ciphertext as upper-case hex. generateToken encrypts a user id
 * under a key taken from 16 random bytes and appends that key material after a pipe. It then
 * encrypts the whole string again with the built-in key and lower-cases the hex. encrypt and
 * decrypt use the built-in key directly, and decrypt accepts hex of either case. Every cipher
 * failure surfaces as SecurityException.
 */
package com.tallevex.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Encryption {

    /**
     * The 16 ASCII characters give a 16-byte, AES-128 key.
     */
    private final static byte[] key = "AES_KEY_16_BYTES".getBytes();

    /** Provides a large string style token. **/
    public static String generateToken(long userID) {
        SecureRandom random;
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
        }
        catch (NoSuchAlgorithmException e) {
            throw new SecurityException("Couldn't create SecureRandom", e);
        }
        byte[] ivBytes = new byte[16];
        random.nextBytes(ivBytes);

        StringBuffer buffer = new StringBuffer();
        // Each random byte becomes two hex digits, 32 characters in all; the padding turns byte
        // 0x0A into "0a", not "a".
        for (int i = 0; i < ivBytes.length; i++ ) {
            String hex = Integer.toHexString(0xFF & ivBytes[i]);
            if (hex.length() == 1) //need to pad
                 buffer.append("0");
            buffer.append(hex);
        }

        byte[] reallySecure = buffer.toString().getBytes();
        // The inner key is the 16 characters at even positions 0, 2 ... 30 of that hex string.
        byte[] keyBytes = shortenKey(reallySecure);

        String cyphertext = encryptWith(Long.toString(userID), keyBytes);
        String iv = new String(reallySecure);
        // The text after the pipe is the whole hex string the inner key was taken from.
        String mainToken = cyphertext + "|" + iv; //put the iv in plain sight

        // Lower-casing is harmless for decrypt, because fromHex parses either case.
        return encryptWith(mainToken, key).toLowerCase();
    }

    /** Decrypt a message. **/
    public static String decrypt(String message) {
        return decryptWith(message, key);
    }

    /** Wraps the checked javax.crypto exceptions in a SecurityException. **/
    private static String decryptWith(String encrypted, byte[] keyBytes) {
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        try {
            // The bare "AES" name leaves mode and padding to the provider's default.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decrypted = cipher.doFinal(fromHex(encrypted));
            return new String(decrypted);
        } catch (Exception ex) {
            throw new SecurityException("Error decrypting", ex);
        }
    }

    private static String toHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer(buf.length * 2);
        for (int i = 0; i < buf.length; i++ ) {
            // Bytes are masked to 0..255, and values under 0x10 get a leading zero, so 0x05
            // becomes "05".
            if (((int) buf[i] & 0xff) < 0x10)
                strbuf.append("0");

            strbuf.append(Long.toString((int) buf[i] & 0xff, 16));
        }
        return strbuf.toString().toUpperCase();
    }

    /** Encrypt a message with the built-in key. **/
    public static String encrypt(String message) {
        return encryptWith(message, key);
    }

    /** Wraps the checked javax.crypto exceptions in a SecurityException. **/
    private static String encryptWith(String plaintext, byte[] keyBytes) {
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(plaintext.getBytes());
            return toHex(encrypted);
        } catch (Exception ex) {
            throw new SecurityException("Error encrypting", ex);
        }
    }

    private static byte[] shortenKey(byte[] from) {
        byte[] to = new byte[16];
        // Copies the bytes at even indices; the 32-byte input here fills all 16 slots.
        for(int i = 0; i < from.length; i += 2) {
            to[i/2] = from[i];
        }
        return to;
    }

    private static byte[] fromHex(String hex) {
        // An odd-length string loses its last character; a non-hex pair throws
        // NumberFormatException.
        byte[] binary = new byte[hex.length() / 2];
        for (int i = 0; i < binary.length; i++ ) {
            binary[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return binary;
    }
}
