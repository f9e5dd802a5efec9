/*
 * Replacement for XXPermissions (com.hjq.permissions, served only from JitPack): one permission of a request.
 */
package com.hjq.permissions.permission.base;

public final class IPermission {
    private final String name;
    private final String requestName;

    /** requestName: the runtime permission asked for on this device, null when none is needed here. */
    public IPermission(String name, String requestName) {
        this.name = name;
        this.requestName = requestName;
    }

    public String getPermissionName() {
        return name;
    }

    public String getRequestName() {
        return requestName;
    }
}
