package cn.jpush.android.api;

import java.util.Set;

// Stand-in for JPush (not served on Maven Central): only the members this app calls.
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
