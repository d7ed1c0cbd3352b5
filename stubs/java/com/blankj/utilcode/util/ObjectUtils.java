// Stand-in for AndroidUtilCode ObjectUtils (the served build is AndroidX-based): only the members this app calls.
package com.blankj.utilcode.util;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean isEmpty(CharSequence obj) {
        return obj == null || obj.toString().length() == 0;
    }
}
