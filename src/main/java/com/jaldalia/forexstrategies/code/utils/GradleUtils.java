/*
 * String helpers for Base64 round-trips in UTF-8 and for turning byte arrays into UTF-8 strings.
 * One of them first removes a repeating per-byte offset. A charset failure prints the stack trace
 * and yields "".
 */
package com.jaldalia.forexstrategies.code.utils;

import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class GradleUtils {
    public static String fromBase64(@NonNull String string) {
        // A blank input returns "" without decoding. Invalid Base64 makes Base64.decode throw
        // IllegalArgumentException, which is not caught here.
        if (string.trim().length() == 0) return "";

        byte[] bytes = Base64.decode(string, Base64.DEFAULT);
        String wrapedString = "";
        try {
            // StandardCharsets exists from API 19. Older versions use the charset name, which
            // declares the checked UnsupportedEncodingException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                wrapedString = new String(bytes, StandardCharsets.UTF_8);
            } else {
                wrapedString = new String(bytes, "UTF-8");
            }
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return wrapedString;
    }

    public static String toBase64(@NonNull String string) {
        String wrapedString = "";
        try {
            byte[] bytes;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                bytes = string.getBytes(StandardCharsets.UTF_8);
            } else {
                bytes = string.getBytes("UTF-8");
            }
            // The DEFAULT flag wraps output lines at 76 characters and ends the output with a
            // newline.
            wrapedString = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return wrapedString;
    }

    /**
     * Subtracts 1, 2, … 7 from consecutive bytes, then restarts at 1. Byte 0 loses 1, byte 6 loses
     * 7, and byte 7 loses 1 again. The result is cast back to byte, so 0 minus 1 becomes -1.
     */
    public static String getDecodedStringFromBytes(@NonNull byte[] bytes) {
        if (bytes == null || bytes.length == 0) return "";
        int step = 0;
        byte[] decodedBytes = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            step++;
            if (step > 7) step = 1;
            decodedBytes[i] = (byte) (bytes[i] - step);
        }
        return getStringFromBytes(decodedBytes);
    }

    public static String getStringFromBytes(@NonNull byte[] bytes) {
        if (bytes == null || bytes.length == 0) return "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new String(bytes, StandardCharsets.UTF_8);
        } else {
            try {
                return new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e){
                e.printStackTrace();
                return "";
            }
        }
    }
}
