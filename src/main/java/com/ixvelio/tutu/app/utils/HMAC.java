/*
 * Computes an HMAC-SHA256 of UTF-8 data under a UTF-8 key and returns it as 64 lowercase hex
 * characters.
 */
package com.ixvelio.tutu.app.utils;

import java.io.IOException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256签名，结果为小写十六进制串
 */
public class HMAC {
    private static final String ALGORITHM = "HmacSHA256";

    public static String encryptHMAC(String data, String key) throws IOException {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM));
            byte[] bytes = mac.doFinal(data.getBytes("UTF-8"));
            StringBuilder sign = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0–255 so it formats as two digits,
                // e.g. byte -1 becomes "ff".
                sign.append(String.format("%02x", b & 0xff));
            }
            return sign.toString();
        } catch (Exception e) {
            // Any failure, including a null argument, surfaces as an IOException carrying the
            // original exception's text.
            throw new IOException(e.toString());
        }
    }
}
