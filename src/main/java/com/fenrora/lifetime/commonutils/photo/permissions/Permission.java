/*
 * Immutable value holding one permission's name, whether it was granted, and whether a rationale
 * should be shown; equality, hashing and text output all cover these three fields.
 */
package com.fenrora.lifetime.commonutils.photo.permissions;

public class Permission {

    // 权限名
    public final String name;
    // 权限是否被允许
    public final boolean granted;
    // 是否需要向用户说明申请该权限的理由
    public final boolean shouldShowRequestPermissionRationale;

    Permission(String name, boolean granted) {
        // The two-argument form leaves the rationale flag false.
        this(name, granted, false);
    }

    Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requiring the exact same class keeps equals symmetric if subclasses ever exist.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Permission that = (Permission) obj;

        if (granted != that.granted) {
            return false;
        }
        // name is dereferenced here, so instances are expected to carry a non-null name.
        return shouldShowRequestPermissionRationale == that.shouldShowRequestPermissionRationale && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // Example: with name hash h, granted true and rationale false, the result is (31h + 1) *
        // 31 + 0 = 961h + 31.
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
