package com.melrira.aophelper.aop.permission;

/**
 * 权限请求返回监听
 */

public interface PermissionResultCallback {

    /* 获取权限 */
    void onPermissionGranted();

    /* 权限被拒绝 */
    void onPermissionDenied(String[] deniedPermissions);

    /* 根据配置，应该显示一个特定的理由给用户。应用可以再次请求该权限，但需要提供额外的支持，可以解释为啥app需要这个权限 */
    void onShouldShowRationale(String[] deniedPermissions);
}
