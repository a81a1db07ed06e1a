/*
 * Small helpers: null-safe equality, and boxing of primitive long and int arrays into wrapper
 * arrays.
 */
package com.zalrivex.wordpopy.wordnotify;

public class ObjectUtils {
    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not.
     */
    public static boolean isEquals(Object actual, Object expected) {
        return actual == expected || (actual != null && actual.equals(expected));
    }

    /**
     * Copies element by element with autoboxing. An empty array gives an empty result, and a null
     * source throws NullPointerException.
     */
    public static Long[] transformLongArray(long[] source) {
        Long[] destin = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }

    public static Integer[] transformIntArray(int[] source) {
        Integer[] destin = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }
}
