package cn.jalvemex.utils.permission;

import android.support.annotation.NonNull;

/**
 * Implementations receive the granted or denied permission names as a non-null array.
 */
public interface PermissionCallback {

    /**
     * 用户已批准权限.
     * @param permissions 被批准的权限列表
     */
    void onPermissionGranted(@NonNull String[] permissions);

    /**
     * 用户拒绝权限.
     *
     * @param permissions 被拒绝的权限列表.
     */
    void onPermissionDenied(@NonNull String[] permissions);
}
