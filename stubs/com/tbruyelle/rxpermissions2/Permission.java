/*
 * Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, AndroidX line), not served on
 * Maven Central: the result for one permission, or for several combined.
 */
package com.tbruyelle.rxpermissions2;

import java.util.List;
import java.util.stream.Collectors;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    /** The combined result of several permissions. */
    public Permission(List<Permission> permissions) {
        this(permissions.stream().map(p -> p.name).collect(Collectors.joining(", ")),
                permissions.stream().allMatch(p -> p.granted),
                permissions.stream().anyMatch(p -> p.shouldShowRequestPermissionRationale));
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
