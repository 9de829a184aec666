/*
 * Starts activities for a result while keeping a callback per request, then runs and drops that
 * callback when the aspect reports the result. Registrations live in a map from the caller's class
 * name to request codes, so all instances of one class share them and a later registration with
 * the same code replaces the earlier one. The map is created lazily and set back to null once it
 * empties.
 */
package com.melrira.aophelper.aop.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public class ActivityResultMgr {

    private static ActivityResultMgr instance;

    private ActivityResultMgr() {
    }

    /**
     * Lazily creates the single shared manager, checking null again under the class lock so two
     * first callers still end up with one instance.
     */
    public static ActivityResultMgr getInstance() {
        if (instance == null) {
            synchronized (ActivityResultMgr.class) {
                if (instance == null) {
                    instance = new ActivityResultMgr();
                }
            }
        }
        return instance;
    }

    /**
     * Class name to request code to callback; null until the first registration and again after
     * the last one is consumed.
     */
    private HashMap<String,SparseArray<ActivityResultCallBack>> mMap;

    /**
     * With a null activity or intent nothing happens at all; a null callback still starts the
     * activity but registers nothing.
     */
    public void startActivityForResult(Activity activity, Intent intent, int requestCode, ActivityResultCallBack resultCallBack){
        if (activity != null && intent != null){
            if (resultCallBack != null) {
                if (mMap == null){
                    mMap = new HashMap<>();
                }
                SparseArray<ActivityResultCallBack> array = mMap.get(activity.getClass().getName());
                if (array == null){
                    array = new SparseArray<>();
                    mMap.put(activity.getClass().getName(),array);
                }
                array.put(requestCode,resultCallBack);
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Fragment twin of the Activity method, keyed by the fragment's class name, so a match needs
     * the result to reach that fragment class's onActivityResult.
     */
    public void startActivityForResult(Fragment fragment, Intent intent, int requestCode, ActivityResultCallBack resultCallBack){
        if (fragment != null && intent != null){
            if (resultCallBack != null) {
                if (mMap == null){
                    mMap = new HashMap<>();
                }
                SparseArray<ActivityResultCallBack> array = mMap.get(fragment.getClass().getName());
                if (array == null){
                    array = new SparseArray<>();
                    mMap.put(fragment.getClass().getName(),array);
                }
                array.put(requestCode,resultCallBack);
            }
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public void afterActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
        afterActivityResult(activity.getClass().getName(),requestCode,resultCode,data);
    }

    public void afterActivityResult(Fragment fragment,int requestCode, int resultCode, Intent data){
        afterActivityResult(fragment.getClass().getName(),requestCode,resultCode,data);
    }

    /**
     * An unknown class name or request code does nothing. E.g. with only code 7 pending for a
     * class, a result with code 7 empties both levels, mMap becomes null, and only then does the
     * callback run.
     */
    public void afterActivityResult(String clsName,int requestCode, int resultCode, Intent data){
        if (mMap != null){
            SparseArray<ActivityResultCallBack> array = mMap.get(clsName);
            if (array != null) {
                ActivityResultCallBack resultCallBack = array.get(requestCode);
                if (resultCallBack != null) {
                    // Removed before the call, so a callback that registers the same request code
                    // again keeps its new registration.
                    array.remove(requestCode);
                    if (array.size() == 0){
                        mMap.remove(clsName);
                        if (mMap.size() == 0){
                            mMap= null;
                        }
                    }
                    resultCallBack.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

}
