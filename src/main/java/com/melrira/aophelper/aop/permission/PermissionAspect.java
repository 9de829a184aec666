package com.melrira.aophelper.aop.permission;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

/**
 * <pre>
 * 这个类主要做了两件事。<br/>
 * 通过注解onActivityResultMethod()，@After("execution(* android.app.Activity.onRequestPermissionsResult(..))")， 在 Activity 的
 * onRequestPermissionsResult 方法中调用 PermissionMgr.getInstance().afterRequestPermissions() 方法，通知用户的权限请求结果<br/>
 * <br/>
 * 通过注解onActivityResultForFragment()，@After("execution(* androidx.fragment.app.Fragment.onRequestPermissionsResult(..))")，
 * 在 Fragment 的 onRequestPermissionsResult 方法中调用 PermissionMgr.getInstance().afterRequestPermissions() 方法，
 * 通知用户的权限请求结果
 * </pre>
 */
@Aspect
public class PermissionAspect {
    // What ajc adds to a singleton aspect; woven code reaches the instance through aspectOf().
    public static final PermissionAspect ajc$perSingletonInstance = new PermissionAspect();

    public static PermissionAspect aspectOf() {
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
    /**
     * 在 Activity 的 onRequestPermissionsResult 方法执行后，
     * 取出 requestCode、permissions、grantResults 参数，把请求结果交给 PermissionMgr 通知监听者。
     */
    @After("execution(* android.app.Activity.onRequestPermissionsResult(..))")
    public void onActivityResultMethod(JoinPoint joinPoint) throws Throwable {
        // Arguments follow onRequestPermissionsResult's order: requestCode, permissions,
        // grantResults. This advice runs after the Activity's own method body, so the callback
        // fires after it.
        Object[] args = joinPoint.getArgs();
        int requestCode = (Integer) args[0];
        String[] permissions = (String[]) args[1];
        int[] grantResults = (int[]) args[2];
        Activity act = (Activity) joinPoint.getTarget();
        PermissionMgr.getInstance().afterRequestPermissions(act, requestCode, permissions, grantResults);
    }

    /**
     * Same as the Activity advice, but the lookup key is the Fragment's class name and rationale
     * checks use its host Activity.
     */
    @After("execution(* androidx.fragment.app.Fragment.onRequestPermissionsResult(..))")
    public void onActivityResultForFragment(JoinPoint joinPoint) throws Throwable {

        Object[] args = joinPoint.getArgs();
        int requestCode = (Integer) args[0];
        String[] permissions = (String[]) args[1];
        int[] grantResults = (int[]) args[2];
        // If the fragment is detached, getActivity() returns null and that null is passed on to
        // the rationale and denied-permission checks.
        Fragment fragment = (Fragment) joinPoint.getTarget();
        PermissionMgr.getInstance().afterRequestPermissions(fragment, requestCode, permissions, grantResults);
    }
}
