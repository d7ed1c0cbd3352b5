// Stand-in for AppUpdate (update_app; not served on Maven Central): only the members this app calls.
package com.vector.update_app;

/**
 * The steps of UpdateAppManager.checkNewApp; the caller overrides them.
 */
public class UpdateCallback {

    /** Turns the server's answer into the bean; the caller's protocol. */
    protected UpdateAppBean parseJson(String json) {
        return new UpdateAppBean();
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }

    protected void noNewApp() {
    }
}
