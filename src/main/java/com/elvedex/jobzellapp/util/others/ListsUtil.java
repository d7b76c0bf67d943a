package com.elvedex.jobzellapp.util.others;

import java.util.List;

public class ListsUtil {

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The size of the list, or 0 for null.
     */
    public static int sizeAllowingNull(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
