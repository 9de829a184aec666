/*
 * Tests whether the camera can be used by opening it and writing its own parameters back; any
 * exception along the way counts as unusable.
 */
package com.melrira.aophelper.aop.permission;

import android.hardware.Camera;

/**
 * 摄像头工具
 */

public class CameraUtil {
    private CameraUtil() {
    }

    public static boolean isCameraUseable() {
        boolean useable = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            useable = false;
        }
        // Release runs whenever open succeeded, even if a later step threw, so the camera is not
        // left held.
        if (mCamera != null) {
            mCamera.release();
        }
        return useable;
    }

}
