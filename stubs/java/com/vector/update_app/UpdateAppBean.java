// Stand-in for AppUpdate (update_app; not served on Maven Central): only the members this app calls.
package com.vector.update_app;

import java.io.Serializable;

public class UpdateAppBean implements Serializable {

    String update;
    String newVersion;
    String apkFileUrl;
    String updateLog;
    boolean constraint;

    /** "Yes" when there is a newer version. */
    public UpdateAppBean setUpdate(String update) {
        this.update = update;
        return this;
    }

    /** A forced update: the dialog can't be put off. */
    public UpdateAppBean setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }

    public UpdateAppBean setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    public UpdateAppBean setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }
}
