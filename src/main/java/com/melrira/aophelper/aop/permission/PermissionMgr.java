/*
 * Checks runtime permissions for an Activity or Fragment and routes the answer to a
 * PermissionResultCallback. On API 23 and up, a check with any denied permission stores the
 * callback in mMap under the host class name and request code, then starts the request.
 * PermissionAspect later calls afterRequestPermissions, which finds that callback, picks granted,
 * rationale or denied, and then removes the entry. Below API 23 no request is made, and a camera
 * open test alone decides the answer. checkPermission must run before the result arrives, or the
 * callback is not found.
 */
package com.melrira.aophelper.aop.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 * 权限管理，单例<br/>
 *
 * checkPermission() 方法是检查权限状态，如果无权限，则通过 Activity / Fragment 的 requestPermissions() 发起权限请求<br/>
 * <br/>
 * afterRequestPermissions() 方法用来返回请求权限的结果，具体实现在私有方法 afterRequestPermissions() 中。<br/>
 * <br/>
 *
 * 在 Pointcut 中，通过注解@After("execution(* android.app.Activity.onRequestPermissionsResult(..))")
 * 拦截 Activity 的 onRequestPermissionsResult 方法进行传递，具体实现参考 PermissionAspect 。<br/>
 * <br/>
 * 请求结果根据用户的行为回调到监听器（ PermissionResultCallback ）中。<br/>
 * <br/>
 *
 * </pre>
 */

public class PermissionMgr {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PermissionMgr instance = null;

    private PermissionMgr() {
    }

    /**
     * Double-checked: the lock is taken only while instance is still null, so later calls return
     * without locking.
     */
    public static PermissionMgr getInstance() {
        if (instance == null)
            synchronized (PermissionMgr.class) {
                if (instance == null)
                    instance = new PermissionMgr();
            }
        return instance;
    }

    /**
     * 用来保存请求的权限部分, key是Activity或Fragment的class name
     */
    private HashMap<String, SparseArray<PermissionResultCallback>> mMap;

    /**
     * 在activity中检查权限状态，如果无权限，则发起权限请求
     *
     * @param permissions 权限组
     * @param requestCode 请求code
     * @param callback    回调监听
     */
    public void checkPermission(Activity act, String[] permissions, int requestCode, PermissionResultCallback callback) {

        // A null Activity returns without calling the callback at all.
        if (act == null) {
            return;
        }

        // afterRequestPermissions sets mMap to null once its last entry is gone, so it is created
        // again here.
        if (mMap == null) {
            mMap = new HashMap<>();
        }
        // Keyed by class name, so two instances of one Activity class share a SparseArray, and a
        // second check with the same requestCode replaces the earlier callback.
        SparseArray<PermissionResultCallback> callBacks = mMap.get(act.getClass().getName());
        if (callBacks == null) {
            callBacks = new SparseArray<>();
            mMap.put(act.getClass().getName(), callBacks);
        }

        //检查权限部分：版本兼容处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Null means every permission is granted; it is never an empty array.
            String[] deniedPermissions = getDeniedPermissions(act, permissions);
            if (deniedPermissions != null) {
                // Registered only for a request, before it is made, so the aspect can find it when
                // the result arrives; granted and pre-M answers keep nothing in the map.
                callBacks.put(requestCode, callback);
                // 发起权限请求
                act.requestPermissions(permissions, requestCode);
            } else {
                // Permission granted. 已经获取权限
                callback.onPermissionGranted();
            }
        } else {
            //如果沒有使用摄像头，即没有相机权限，回调权限通过
            if (checkCamera(permissions)) {
                // Permission granted. 已经获取权限
                callback.onPermissionGranted();
            } else {
                // Below API 23 the only check is checkCamera, so a denial always names just
                // CAMERA.
                callback.onPermissionDenied(new String[]{Manifest.permission.CAMERA});
            }
        }
    }

    /**
     * 在fragment中检查权限状态，如果无权限，则发起权限请求
     *
     * @param permissions 权限组
     * @param requestCode 请求code
     * @param callback    回调监听
     */
    public void checkPermission(Fragment fragment, String[] permissions, int requestCode, PermissionResultCallback callback) {

        // A null Fragment returns without calling the callback, as in the Activity version.
        if (fragment == null) {
            return;
        }

        if (mMap == null) {
            mMap = new HashMap<>();
        }
        // Keyed by the Fragment's own class name, which afterRequestPermissions(Fragment, ...)
        // uses to find it again.
        SparseArray<PermissionResultCallback> callBacks = mMap.get(fragment.getClass().getName());
        if (callBacks == null) {
            callBacks = new SparseArray<>();
            mMap.put(fragment.getClass().getName(), callBacks);
        }

        //检查权限部分：版本兼容处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The host Activity is used for the permission check.
            String[] deniedPermissions = getDeniedPermissions(fragment.getActivity(), permissions);
            if (deniedPermissions != null) {
                // Stored before the request so the result can find it, as in the Activity version.
                callBacks.put(requestCode, callback);
                // 发起权限请求
                fragment.requestPermissions(permissions, requestCode);
            } else {
                // Permission granted. 已经获取权限
                callback.onPermissionGranted();
            }
        } else {
            //如果沒有使用摄像头，即没有相机权限，回调权限通过
            if (checkCamera(permissions)) {
                // Permission granted. 已经获取权限
                callback.onPermissionGranted();
            } else {
                callback.onPermissionDenied(new String[]{Manifest.permission.CAMERA});
            }
        }
    }


    // 是否需要检测摄像头，一般使用相机权限即需要检测
    private boolean checkCamera(String[] permissions) {
        // Gives true when CAMERA is not among the permissions; otherwise the camera open test
        // decides.
        boolean needCheckCamera = false;
        for (String permission : permissions) {
            if (Manifest.permission.CAMERA.equals(permission)) {
                needCheckCamera = true;
                break;
            }
        }

        if (needCheckCamera) {
            // Opens and releases the real camera, so it works only while no one else holds it.
            return CameraUtil.isCameraUseable();
        }
        return true;
    }

    /**
     * 注解<p />
     * <pre>
     *     @After("execution(* android.app.Activity.onRequestPermissionsResult(..))")
     * </pre>
     * 调用了此方法，通知用户的权限请求结果
     */
    public void afterRequestPermissions(Activity act, int requestCode, String permissions[], int[] grantResults) {
        // The key must match the one checkPermission(Activity, ...) stored.
        afterRequestPermissions(act.getClass().getName(), act, requestCode, permissions, grantResults);
    }

    public void afterRequestPermissions(Fragment fragment, int requestCode, String permissions[], int[] grantResults) {
        // The key comes from the Fragment class, while the rationale and denied checks use its
        // host Activity.
        afterRequestPermissions(fragment.getClass().getName(), fragment.getActivity(), requestCode, permissions, grantResults);
    }

    private void afterRequestPermissions(String actClzName, Activity act, int requestCode, String permissions[], int[] grantResults) {

        // A result with no stored callback, whether never checked here or already handled, is
        // ignored.
        if (mMap != null) {
            SparseArray<PermissionResultCallback> callBacks = mMap.get(actClzName);
            if (callBacks != null) {
                PermissionResultCallback callback = callBacks.get(requestCode);
                if (callback != null) {
                    // An empty or null grantResults counts as not granted, so an interrupted
                    // request goes to the rationale or denied branch.
                    if (isAllPermissionsGranted(grantResults)) {
                        // Permission granted. 获取权限
                        callback.onPermissionGranted();
                    } else {
                        // 只要有一个被拒绝的权限需要显示理由，就回调 onShouldShowRationale；
                        // granted permissions and "don't ask again" show none, so they lead to
                        // onPermissionDenied.
                        boolean shouldShowRequestPermissionRationale = false;
                        // Every requested permission is tested, not only the denied ones, and one
                        // rationale is enough.
                        for (String per : permissions) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(act, per)) {
                                shouldShowRequestPermissionRationale = true;
                                break;
                            }
                        }

                        // 通知用户请求权限的结果
                        String[] deniedPermissions = getDeniedPermissions(act, permissions);
                        // The deniedPermissions array comes from the current permission state, not
                        // from grantResults, and is null when that check finds nothing denied.
                        if (shouldShowRequestPermissionRationale) {
                            callback.onShouldShowRationale(deniedPermissions);
                        } else {
                            callback.onPermissionDenied(deniedPermissions);
                        }
                    }
                    // Removed on every outcome, so each stored callback is called at most once.
                    callBacks.remove(requestCode);
                    if (callBacks.size() == 0) {
                        mMap.remove(actClzName);
                        // Emptied maps are dropped and mMap set to null; checkPermission creates
                        // it again when needed.
                        if (mMap.size() == 0) {
                            mMap = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: CAMERA and READ_CONTACTS with only CAMERA granted gives an array holding
     * READ_CONTACTS; all granted gives null.
     */
    private String[] getDeniedPermissions(Activity act, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // API 23 and up uses ContextCompat, older versions PermissionChecker, each compared
            // with its own granted constant.
            boolean isGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ContextCompat.checkSelfPermission(act, permission) == PackageManager.PERMISSION_GRANTED
                    : PermissionChecker.checkSelfPermission(act, permission) == PermissionChecker.PERMISSION_GRANTED;
            if (!isGranted) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            String[] deniedPermissions = new String[denied.size()];
            denied.toArray(deniedPermissions);
            return deniedPermissions;
        } else {
            return null;
        }
    }

    /**
     * 全部权限是否已经授权
     */
    private boolean isAllPermissionsGranted(int[] grantResults) {

        // Null or empty input gives false, never true.
        if (grantResults == null || grantResults.length == 0) return false;

        for (int res : grantResults) {
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
