/*
 * Handles statistic events on an IntentService worker thread, one intent at a time:
 * startStatisticService packs an event name into an intent and starts the service, onCreate
 * promotes it to the foreground on Android O and later, and onHandleIntent reads the name back and
 * logs it. The extra is keyed by the action string itself, so sender and handler agree through
 * that one constant.
 */
package com.melrira.prophet.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.melrira.prophet.R;
import com.melrira.prophet.constant.Constants;

import java.util.ArrayList;
import java.util.List;

public class TaskWorkServer extends IntentService {

    public static final String ACTION_STATISTIC_EVENT = "action_statistic_event";
    public final static String CHANNEL_ID_STRING = "pdf_converter_001";
    private static final String SERVICE_NAME = "TaskWorkService";

    private static List<String> pendingTasks = new ArrayList<>();

    public static void startStatisticService(final Context context, final String eventName) {

        final Intent intent = new Intent(ACTION_STATISTIC_EVENT);
        // A null or empty name adds no extra, so the handler later reads null and logs nothing.
        if (!TextUtils.isEmpty(eventName)) {
            intent.putExtra(ACTION_STATISTIC_EVENT, eventName);
        }
        // Pins the implicit action intent to this app's package; Android rejects implicit service
        // intents without one.
        intent.setPackage(context.getPackageName());
        // From O on a background app may not call startService, and a service started by
        // startForegroundService must call startForeground soon after, which onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public TaskWorkServer() {
        this(SERVICE_NAME);
    }

    public TaskWorkServer(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 多版本兼容
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID_STRING, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(
                    getApplicationContext(), CHANNEL_ID_STRING).build();
            // The notification id must be nonzero; startForeground rejects an id of 0.
            startForeground(Constants.notificationIdForTask, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_STATISTIC_EVENT.equals(action)) {
            final String taskName = intent.getStringExtra(action);
            if (!TextUtils.isEmpty(taskName)) {
                Logger.v("后台服务启动统计---------> taskName: " + taskName);
            }
        }
    }
}
