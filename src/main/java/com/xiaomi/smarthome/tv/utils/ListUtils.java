/*
 * Computes the symmetric difference of two string lists: the entries present in only one of them.
 */
package com.xiaomi.smarthome.tv.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListUtils {

    /**
     * The larger list goes into a map with the value 1. Entries of the smaller list that match are
     * marked 2, and those that don't are added to the result at once. The leftover 1 entries are
     * appended in HashMap order. Example: old [a,b,c] and new [b,d] give d, then a and c. Neither
     * list may be null.
     */
    public static List<String> calcDiff(List<String> oldList, List<String> newList) {

        List<String> diffRes = new ArrayList<>();

        // Swapping puts the larger list in the map; the result is the same either way.
        if (newList.size() > oldList.size()) {
            List<String> temp = newList;
            newList = oldList;
            oldList = temp;
        }
        // Duplicates in the larger list collapse into one key, but each duplicate in the smaller
        // list that is not in the map is added again.
        Map<String, Integer> oldMap = new HashMap(oldList.size());

        for (String oldInfo : oldList) {
            oldMap.put(oldInfo, 1);
        }

        for (String newInfo : newList) {
            Integer oldIntget = oldMap.get(newInfo);
            if (oldIntget != null) {
                oldMap.put(newInfo, 2);
            } else {
                diffRes.add(newInfo);
            }
        }

        for (Map.Entry<String, Integer> entry : oldMap.entrySet()) {
            if (entry.getValue() == 1) {
                diffRes.add(entry.getKey());
            }
        }
        return diffRes;
    }
}
