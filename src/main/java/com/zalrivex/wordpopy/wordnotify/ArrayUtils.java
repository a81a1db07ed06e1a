/*
 * Finds a neighbour of a target value in an array. getNext and getLast locate the first element
 * that ObjectUtils.isEquals matches, then return the element after or before it, optionally
 * wrapping around the ends. They return a default when the array is null or empty, the target is
 * absent, or the target sits at an end with no wrapping. The three-argument overloads use null as
 * that default. The long and int overloads convert through ObjectUtils and delegate, but they
 * throw on an empty array instead of returning the default.
 */
package com.zalrivex.wordpopy.wordnotify;

public class ArrayUtils {

    /**
     * 检查当前数组是否为空，如果为空则返回true
     *
     * @param array 当前数组
     * @param <V>   泛型
     * @return 如果为空则返回true，其他情况返回false
     */
    public static <V> boolean isEmpty(V[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 获得目标数据的下一个数据
     *
     * @param <V>            数组中的数据类型
     * @param array          数组，为null或者为空时返回默认对象
     * @param target         目标数据
     * @param defaultV       如果未找到，返回的默认对象
     * @param loopLookingFor 是否需要循环查找,如果为true，当目标位置为数组的末尾时，会返回数组的第一个数据
     * @return 下一个目标数据, 如果没有找到或者不存在下一个，则返回默认对象
     */
    public static <V> V getNext(V[] array, V target, V defaultV, boolean loopLookingFor) {
        if (isEmpty(array)) {
            return defaultV;
        }
        int index = -1;
        // Only the first match counts: in [a, b, a] with target a, getNext returns b.
        for (int i = 0; i < array.length; ++i) {
            if (ObjectUtils.isEquals(target, array[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return defaultV;
        } else if (index == array.length - 1) {
            // For example, [1, 2, 3] with target 3 gives 1 when wrapping, else defaultV.
            return loopLookingFor ? array[0] : defaultV;
        } else {
            // Same as array[index + 1]; the increment has no other effect.
            return array[++index];
        }
    }

    /**
     * 获得目标数据的上一个数据
     *
     * @param <V>            数组中的数据类型
     * @param array          数组，为null或者为空时返回默认对象
     * @param target         目标数据
     * @param defaultV       如果未找到，返回的默认对象
     * @param loopLookingFor 是否需要循环查找,如果为true，当目标位置为数组的开始时，会返回数组的最后一个数据
     * @return 上一个目标数据，如果没有找到或者不存在上一个则返回默认对象
     */
    public static <V> V getLast(V[] array, V target, V defaultV, boolean loopLookingFor) {
        if (isEmpty(array)) {
            return defaultV;
        }
        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (ObjectUtils.isEquals(target, array[i])) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return defaultV;
        } else if (index == 0) {
            // For example, [1, 2, 3] with target 1 gives 3 when wrapping, else defaultV.
            return loopLookingFor ? array[array.length - 1] : defaultV;
        } else {
            return array[--index];
        }
    }

    /**
     * Returns null when the target is missing or no neighbour exists.
     */
    public static <V> V getLast(V[] array, V target, boolean loopLookingFor) {
        return getLast(array, target, null, loopLookingFor);
    }

    public static <V> V getNext(V[] array, V target, boolean loopLookingFor) {
        return getNext(array, target, null, loopLookingFor);
    }

    /**
     * A null source throws NullPointerException at the length check. For example, {10, 20, 30}
     * with curr 20 returns 10, and with curr 10 and loop false returns defaultValue.
     */
    public static long getLast(long[] source, long curr, long defaultValue, boolean loop) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtils.transformLongArray(source), curr, defaultValue, loop);
    }

    /**
     * For example, {10, 20, 30} with curr 30 and loop true returns 10; the boxed result is unboxed
     * to long.
     */
    public static long getNext(long[] source, long curr, long defaultValue, boolean loop) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtils.transformLongArray(source), curr, defaultValue, loop);
    }

    /**
     * Same as the long version, for int: {1, 2} with curr 1 and loop true returns 2.
     */
    public static int getLast(int[] source, int curr, int defaultValue, boolean loop) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtils.transformIntArray(source), curr, defaultValue, loop);
    }

    /**
     * Same as the long version, for int: {1, 2} with curr 2 and loop false returns defaultValue.
     */
    public static int getNext(int[] source, int curr, int defaultValue, boolean loop) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtils.transformIntArray(source), curr, defaultValue, loop);
    }
}
