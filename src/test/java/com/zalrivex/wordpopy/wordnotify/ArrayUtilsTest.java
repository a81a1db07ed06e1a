/*
 * Tests ArrayUtils.getNext and getLast. They return the element after or before a given value, or
 * a default when there is none. The last argument turns on wrap-around. Both object and primitive
 * arrays are covered.
 */
package com.zalrivex.wordpopy.wordnotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ArrayUtilsTest {
    private final String[] days = {"mon", "tue", "wed"};

    @Test
    public void nextAndLastWithAndWithoutLooping() {
        assertEquals("tue", ArrayUtils.getNext(days, "mon", "none", false));
        assertEquals("tue", ArrayUtils.getLast(days, "wed", "none", false));
        // "wed" is at the last index (2), so with no looping there is no next element and the
        // default "none" is returned; with looping the next element wraps to index 0, "mon".
        assertEquals("none", ArrayUtils.getNext(days, "wed", "none", false));
        assertEquals("none", ArrayUtils.getLast(days, "mon", "none", false));
        assertEquals("mon", ArrayUtils.getNext(days, "wed", "none", true));
        assertEquals("wed", ArrayUtils.getLast(days, "mon", "none", true));
    }

    @Test
    public void notFoundAndNullGiveTheDefault() {
        assertEquals("none", ArrayUtils.getNext(days, "sun", "none", true));
        // The three-argument overload has no default argument and returns null when the value is
        // not found.
        assertNull(ArrayUtils.getLast(days, "sun", true));
        // A null value matches the null element at index 0, so the next element is "b".
        assertEquals("b", ArrayUtils.getNext(new String[]{null, "b"}, null, true));
        assertEquals("none", ArrayUtils.getNext(new String[0], "mon", "none", true));
        assertEquals("none", ArrayUtils.getLast((String[]) null, "mon", "none", true));
    }

    @Test
    public void primitiveArrays() {
        assertEquals(30L, ArrayUtils.getNext(new long[]{10, 20, 30}, 20L, -1L, false));
        assertEquals(1, ArrayUtils.getLast(new int[]{1, 2}, 2, -1, false));
        // For primitive arrays, an empty array throws IllegalArgumentException instead of
        // returning the default, unlike the String overload.
        assertThrows(IllegalArgumentException.class, () -> ArrayUtils.getNext(new int[0], 1, -1, true));
        assertThrows(IllegalArgumentException.class, () -> ArrayUtils.getLast(new long[0], 1L, -1L, true));
    }
}
