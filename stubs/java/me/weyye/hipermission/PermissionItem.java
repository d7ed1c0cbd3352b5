// Stand-in for HiPermission (not served on Maven Central): only the members this app calls.
package me.weyye.hipermission;

import java.io.Serializable;

public class PermissionItem implements Serializable {

    final String permission;
    final String permissionName;
    final int permissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}
