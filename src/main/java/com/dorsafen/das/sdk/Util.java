/*
 * Stateless static helpers that turn byte arrays into lowercase hex, single-line base64 and
 * 16-byte UUID form, and back.
 */
package com.dorsafen.das.sdk;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Conversions between byte arrays and hex, base64 and UUID forms.
 */
public final class Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Util() {
    }

    public static String ba2hex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends negative bytes, so the mask is needed: byte 0xAB (-85) >> 4
            // is -6, and -6 & 0xf is 10, giving 'a'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    public static byte[] hex2ba(String hex) {
        // Odd-length input drops its last character; non-hex pairs make parseInt throw
        // NumberFormatException.
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // "ff" parses to 255, and the cast gives byte -1.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    public static String ba2b64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] b642ba(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static byte[] uuid2ba(UUID uuid) {
        // Most significant half first, in ByteBuffer's default big-endian order.
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
    }
}
