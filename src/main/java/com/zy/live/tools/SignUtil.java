/*
 * Signs request parameters for an HTTP API: each getSign adds an app key, secret and
 * current-millisecond timestamp, sorts the eligible keys, joins each key with its value, and
 * stores the uppercased MD5Util digest of that text under SIGN. One overload works on xUtils
 * RequestParams query parameters, the other on a plain Map, and both modify and return the object
 * passed in.
 */
package com.zy.live.tools;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

public class SignUtil {

    public static RequestParams getSign(RequestParams requestParams) {
        String signText = "";
        requestParams.addQueryStringParameter("APP_KEY", "YOUR_APP_KEY");
        requestParams.addQueryStringParameter("SECRET", "YOUR_SECRET");
        requestParams.addQueryStringParameter("TIMESTAMP", String.valueOf(System.currentTimeMillis()));
        // Keys sort by String.compareTo, so uppercase sorts before lowercase: APP_KEY=a, SECRET=s,
        // TIMESTAMP=123, id=5 gives "APP_KEYaSECRETsTIMESTAMP123id5".
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return obj1.compareTo(obj2);
            }
        });

        for (KeyValue keyValue : requestParams.getQueryStringParams()) {
            // SIGN, paging and TIME_SLOT parameters, and null values, are kept out of the signed
            // text.
            if (!keyValue.key.equals("SIGN") &&
                    !keyValue.key.equals("PAGE_SIZE") &&
                    !keyValue.key.equals("PAGE_NUM") &&
                    !keyValue.key.equals("TIME_SLOT") &&
                    keyValue.value != null) {
                map.put(keyValue.key, (String) keyValue.value);
            }
        }
        Set<String> set = map.keySet();
        for (String key : set) {
            signText += key + map.get(key).toString();
        }

        // The digest is taken over the UTF-8 bytes of the joined text.
        requestParams.addQueryStringParameter("SIGN", MD5Util.MD5Encode(signText, "utf-8").toUpperCase());
        return requestParams;
    }

    public static Map getSign(Map map) {
        String signText = "";
        map.put("APP_KEY", "YOUR_APP_KEY");
        map.put("SECRET", "YOUR_SECRET");
        map.put("TIMESTAMP", String.valueOf(System.currentTimeMillis()));
        Map<String, String> sorted = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return obj1.compareTo(obj2);
            }
        });
        Set<String> setUnSort = map.keySet();
        for (String key : setUnSort) {
            // Unlike the RequestParams overload, null values are not skipped here.
            if (!key.equals("SIGN") &&
                    !key.equals("PAGE_SIZE") && !key.equals("PAGE_NUM")
                    && !key.equals("TIME_SLOT")) {
                sorted.put(key, map.get(key).toString());
            }
        }
        Set<String> set = sorted.keySet();
        for (String key : set) {
            signText = signText + key + sorted.get(key).toString();
            // Rewrites each signed value as its toString form, so the map holds exactly the
            // strings that were hashed.
            map.put(key, sorted.get(key).toString());
        }
        map.put("SIGN", MD5Util.MD5Encode(signText, "utf-8").toUpperCase());
        return map;
    }


}
