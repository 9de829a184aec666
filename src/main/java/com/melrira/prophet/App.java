/*
 * Builds the application on the framework base app. At process creation it sets up preferences,
 * adds the logger's Android adapter and starts the start-up jobs. Moves to background and
 * foreground are each reported as a statistic event carrying that event's description.
 */
package com.melrira.prophet;

import com.melrira.framework.base.BaseApp;
import com.melrira.prophet.constant.AppEvents;
import com.melrira.prophet.data.perference.PreferenceMgr;
import com.melrira.prophet.service.AppJobIntentService;
import com.melrira.prophet.service.TaskWorkServer;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * The application: sets up preferences, logging and the start-up jobs, and reports the app
 * moving between background and foreground.
 */
public class App extends BaseApp {

    @Override
    protected void onCreateProcess() {
        // Preferences are set up before logging and the start-up jobs.
        PreferenceMgr.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        AppJobIntentService.Companion.appStartInit(this);
    }

    @Override
    protected void onGotoBackground() {
        TaskWorkServer.startStatisticService(this, AppEvents.getEventDesc(AppEvents.GOTO_BACKGROUND));
    }

    @Override
    protected void onGotoForeground() {
        TaskWorkServer.startStatisticService(this, AppEvents.getEventDesc(AppEvents.GOTO_FOREGROUND));
    }
}
