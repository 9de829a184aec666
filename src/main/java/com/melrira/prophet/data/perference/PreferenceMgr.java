/*
 * Lazy singleton that gives access to the three preference stores and to helpers built on them.
 * init creates the instance from a Context, and getInstance falls back to BaseApp.context() when
 * init has not been called. Server time is kept as an offset from the local clock, and login state
 * is simply whether a non-empty token is stored.
 */
package com.melrira.prophet.data.perference;

import android.content.Context;
import android.text.TextUtils;

import com.melrira.commons.util.DateUtil;
import com.melrira.framework.base.BaseApp;
import com.melrira.framework.preference.PreferenceProxy;

public class PreferenceMgr {

    private static volatile PreferenceMgr mInstance;
    private CommonPreference commonPreference;
    private UserPreference userPreference;
    private UsagePreference usagePreference;

    /**
     * The null check runs outside the lock on a volatile field; init re-checks under
     * synchronization, so only one fully built instance is ever seen.
     */
    public static PreferenceMgr getInstance() {
        if (mInstance == null) {
            init(BaseApp.context());
        }
        return mInstance;
    }

    public static synchronized void init(Context context) {
        if (mInstance == null) {
            mInstance = new PreferenceMgr(context);
        }
    }

    public PreferenceMgr(Context context) {
        if (commonPreference == null) {
            PreferenceProxy proxy = new PreferenceProxy();
            commonPreference = proxy.create(context.getApplicationContext(), CommonPreference.class);
            usagePreference = proxy.create(context.getApplicationContext(), UsagePreference.class);
            userPreference = proxy.create(context.getApplicationContext(), UserPreference.class);
        }
    }

    public CommonPreference getCommonPreference() {
        return commonPreference;
    }

    public UsagePreference getUsagePreference() {
        return usagePreference;
    }

    public UserPreference getUserPreference() {
        return userPreference;
    }

    /**
     * Stores only the difference from the local clock, e.g. server 1,000,500 ms with local
     * 1,000,000 ms saves 500, so getServerTimeStamp can later add it to a fresh local time.
     */
    public void saveServerTimeStamp(long serverTimeStamp) {
        long time = serverTimeStamp - System.currentTimeMillis();
        commonPreference.saveTimeDistance(time);
    }

    /**
     * Shifts the current local time by the saved offset; before any save, the offset is the
     * store's default.
     */
    public long getServerTimeStamp() {
        long time = commonPreference.getTimeDistance();
        return System.currentTimeMillis() + time;
    }

    /**
     * 当前日期
     */
    public String getCurDate() {
        return DateUtil.getDateStr3(getServerTimeStamp());
    }

    /**
     * Argument order differs here: saveUserInfo takes the token first and the account second.
     */
    public void login(String account, String token) {
        userPreference.saveUserInfo(token, account);
    }

    /**
     * Writes empty strings instead of removing the keys, which isLogin treats as logged out.
     */
    public void logout() {
        userPreference.saveUserInfo("", "");
    }

    public boolean isLogin() {
        String token = userPreference.getUserToken();
        // TextUtils.isEmpty is true for both null and "", so a never-saved token and a cleared
        // token both mean logged out.
        return !TextUtils.isEmpty(token);
    }

}
