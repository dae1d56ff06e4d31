package com.jalsario.catapult.utils;

public class RangeUtil {

    private RangeUtil() {
        // Restrict instance.
    }

    /**
     * Returns closest number from integers to given target number.
     *
     * @param from   array of integers where value need to be find.
     * @param target number to which value must be found.
     * @return closest number to given target.
     */
    public static int findClosestNumberToTarget(final int[] from, final int target) {
        // from must be non-empty and sorted ascending, and an empty array throws on from[0]. For
        // {10, 20, 30}, a target of 24 gives 20 and a target of 25 gives 30.
        int left = 0;
        int right = from.length;
        int middle = 0;

        if (target <= from[0]) {
            return from[0];
        }

        if (target >= from[from.length - 1]) {
            return from[from.length - 1];
        }

        while (left < right) {
            middle = (left + right) / 2;
            if (from[middle] == target) {
                return from[middle];
            } else if (target < from[middle]) {
                if (middle > 0 && target > from[middle - 1]) {
                    return getClosest(from[middle - 1], from[middle], target);
                }
                right = middle;
            } else {
                if (middle < from.length - 1 && target < from[middle + 1]) {
                    return getClosest(from[middle], from[middle + 1], target);
                }
                left = middle + 1;
            }
        }
        return from[middle];
    }

    private static int getClosest(final int val1, final int val2,
                                  int target) {
        // A tie goes to the larger value: a target of 15 between 10 and 20 returns 20.
        if (target - val1 >= val2 - target) {
            return val2;
        } else {
            return val1;
        }
    }
}
