/*
 * Computes the MD5 digest of a string encoded with the named charset and returns it as 32
 * lowercase hex characters.
 */
package com.zy.live.tools;

import java.security.MessageDigest;

/**
 * MD5 摘要, 小写十六进制
 */
public class MD5Util {

    public static String MD5Encode(String origin, String charsetName) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(charsetName));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff makes negative bytes unsigned, and %02x keeps the leading zero, e.g. byte
                // 0x0a gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // An unknown charset name (or a null origin) is rethrown as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
