/*
 * Forwards each activity result, from an Activity or an androidx Fragment, to ActivityResultMgr
 * once the woven onActivityResult has run, so a callback registered there for that request code
 * fires. Both advices read the same three arguments and pass the running instance, whose class
 * name picks the registrations.
 */
package com.melrira.aophelper.aop.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@SuppressWarnings("ALL")
@Aspect
public class ActivityResultAspect {
    // What ajc adds to a singleton aspect; woven code reaches the instance through aspectOf().
    public static final ActivityResultAspect ajc$perSingletonInstance = new ActivityResultAspect();

    public static ActivityResultAspect aspectOf() {
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    @After("execution(* android.app.Activity.onActivityResult(..))")
    public void onActivityResultMethod(JoinPoint joinPoint) throws Throwable {
        Object[] args = joinPoint.getArgs();
        int requestCode = (int) args[0];
        int resultCode = (int) args[1];
        Intent data = (Intent) args[2];
        Activity activity = (Activity) joinPoint.getTarget();
        ActivityResultMgr.getInstance().afterActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Same as the Activity advice, but the fragment's class name becomes the lookup key.
     */
    @After("execution(* androidx.fragment.app.Fragment.onActivityResult(..))")
    public void onActivityResultForFrament(JoinPoint joinPoint) throws Throwable {
        Object[] args = joinPoint.getArgs();
        int requestCode = (int) args[0];
        int resultCode = (int) args[1];
        Intent data = (Intent) args[2];
        Fragment fragment = (Fragment) joinPoint.getTarget();
        ActivityResultMgr.getInstance().afterActivityResult(fragment, requestCode, resultCode, data);
    }

}
