/*
 * Byte multipliers for binary units: 1 KB is 1024 bytes, 1 MB is 1,048,576 and 1 GB is
 * 1,073,741,824.
 */
package com.zenroro.app.utils;

public class SizeUtil {
    public static final long KB_2_BYTE = 1024;
    public static final long MB_2_BYTE = (KB_2_BYTE * KB_2_BYTE);
    public static final long GB_2_BYTE = (KB_2_BYTE * KB_2_BYTE * KB_2_BYTE);
}
