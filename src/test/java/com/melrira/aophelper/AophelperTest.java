/*
 * Robolectric tests of click throttling and of the permission and activity-result helpers, driven
 * through the app's own screens. Each test builds its own host or activity. idle(600) runs before
 * the counted clicks so that earlier clicks are past the 500 ms window.
 */
package com.melrira.aophelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melrira.aophelper.aop.activity.ActivityResultMgr;
import com.melrira.aophelper.aop.permission.CameraUtil;
import com.melrira.aophelper.aop.permission.PermissionMgr;
import com.melrira.aophelper.aop.permission.PermissionResultCallback;
import com.melrira.framework.LibTestBase;
import com.melrira.framework.dialog.TipsNormalDlg;
import com.melrira.prophet.R;
import com.melrira.prophet.ui.aty.LoginAty;
import com.melrira.prophet.ui.aty.MyOrderAty;
import com.melrira.prophet.ui.frag.FragMasterList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AophelperTest extends LibTestBase {

    @Test
    public void secondClickWithin500msIsDroppedInJavaDialogsAndKotlinHandlers() {
        // calls[0] counts negative clicks and calls[1] counts positive ones.
        int[] calls = new int[2];
        android.app.Dialog d = show(host(), TipsNormalDlg.newInstance(null)
                .setOnNegativeClick(() -> calls[0]++).setOnPositiveClick(() -> calls[1]++));
        idle(600);
        d.findViewById(R.id.tv_cancel).performClick();
        d.findViewById(R.id.tv_cancel).performClick();
        // A different view clicked right afterwards still gets through, so only the repeated
        // view's click is dropped.
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);

        // LoginAty's woven @SingleClick lambdas: with no phone each click shows a toast
        Activity login = Robolectric.buildActivity(LoginAty.class).setup().get();
        int shown = ShadowToast.shownToastCount();
        idle(600);
        login.findViewById(R.id.btn_sms).performClick();
        login.findViewById(R.id.btn_sms).performClick();
        login.findViewById(R.id.btnLogin).performClick();
        // Three clicks give two toasts: the repeated sms click was dropped and the login click was
        // not.
        assertEquals(shown + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void secondItemClickWithin500msIsDroppedPerRow() {
        FragmentActivity a = host();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FragMasterList.Companion.newInstance(1)).commitNow();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The rows arrive asynchronously, so the test waits until more than two are laid out.
        waitFor(() -> list.getChildCount() > 2);
        Application app = RuntimeEnvironment.getApplication();
        // Clears the activities started while the list loaded, so only the row clicks are counted
        // below.
        shadowOf(app).clearNextStartedActivities();
        idle(600);
        list.getChildAt(0).performClick();
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        int started = 0;
        while (shadowOf(app).getNextStartedActivity() != null) started++;
        // Row 0's second click is dropped, while row 1's click right after it still starts its
        // activity.
        assertEquals(2, started);
    }

    /** The system's answer to the camera permission request, as Activity.requestPermissions gets it. */
    private static void answer(Activity aty, Intent request, int result) {
        // RESULT_OK with parallel name and result arrays, the form the framework parses into a
        // permission result.
        shadowOf(aty).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    @Test
    public void permissionAndActivityResultCallbacksThroughBaseActivity() {
        Activity aty = Robolectric.buildActivity(MyOrderAty.class).setup().get();
        List<String> got = new ArrayList<>();
        PermissionResultCallback cb = new PermissionResultCallback() {
            public void onPermissionGranted() { got.add("granted"); }
            public void onPermissionDenied(String[] denied) { got.add("denied " + denied[0]); }
            public void onShouldShowRationale(String[] denied) { got.add("rationale " + denied[0]); }
        };
        String[] camera = {Manifest.permission.CAMERA};
        // Request code 7; the callback appends a label to got each time it fires.
        PermissionMgr.getInstance().checkPermission(aty, camera, 7, cb);
        // The permission request shows up as the next activity started for result.
        Intent request = shadowOf(aty).getNextStartedActivityForResult().intent;
        answer(aty, request, PackageManager.PERMISSION_DENIED);
        // A second answer to the same request adds nothing, so got still holds only the denial
        // before the rationale case.
        answer(aty, request, PackageManager.PERMISSION_GRANTED);
        shadowOf(aty.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // With rationale flagged, a denial is reported through onShouldShowRationale instead of
        // onPermissionDenied.
        PermissionMgr.getInstance().checkPermission(aty, camera, 8, cb);
        answer(aty, request, PackageManager.PERMISSION_DENIED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is already granted, so onPermissionGranted is called without any request
        // being answered.
        PermissionMgr.getInstance().checkPermission(aty, camera, 9, cb);
        assertEquals(Arrays.asList("denied android.permission.CAMERA", "rationale android.permission.CAMERA", "granted"), got);
        assertTrue(CameraUtil.isCameraUseable());

        Intent intent = new Intent(aty, LoginAty.class);
        ActivityResultMgr.getInstance().startActivityForResult(aty, intent, 5,
                (requestCode, resultCode, data) -> got.add(requestCode + " " + resultCode + " " + data.getStringExtra("k")));
        shadowOf(aty).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("k", "v"));
        // RESULT_OK is -1, which gives the string 5 -1 v for request code 5 and extra v.
        assertEquals("5 -1 v", got.get(3));
        // A callback that asks again with its own request code gets the follow-up result.
        ActivityResultMgr.getInstance().startActivityForResult(aty, intent, 6, (requestCode, resultCode, data) ->
                ActivityResultMgr.getInstance().startActivityForResult(aty, intent, 6, (c, r, d) -> got.add("follow-up " + c)));
        // The first result runs the outer callback, which registers the inner one; the second
        // result reaches the inner callback.
        shadowOf(aty).receiveResult(intent, Activity.RESULT_OK, new Intent());
        shadowOf(aty).receiveResult(intent, Activity.RESULT_OK, new Intent());
        assertEquals("follow-up 6", got.get(4));
    }
}
