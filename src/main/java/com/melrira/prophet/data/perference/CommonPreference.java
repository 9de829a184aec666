/*
 * Declares the keys and defaults of the "preference.common" store as annotated getter and setter
 * pairs. PreferenceMgr obtains the implementation from PreferenceProxy.create, so each method's
 * behaviour comes from its @Get or @Set annotation. The guide, protocol and first-run flags
 * default to true, and the UTC and user-info flags default to false.
 */
package com.melrira.prophet.data.perference;

import com.melrira.framework.preference.annotation.FileName;
import com.melrira.framework.preference.annotation.Get;
import com.melrira.framework.preference.annotation.Set;

@FileName(value = "preference.common")
public interface CommonPreference {

    String UTC_TIME_OK = "utc_time_ok";
    String SHOW_GUIDE = "show_guide";
    String SHOW_PROTOCOL = "show_protocol";
    String SHOW_GUIDE_OCR = "show_guide_ocr";
    String SHOW_GUIDE_OCR_EDITOR = "show_guide_ocr_editor";
    String FIRST_RUN = "first_run";
    String USER_INFO_OK = "user_info_OK";

    /**
     * These two keys are read without an explicit default here, so their value before the first
     * save is whatever the proxy uses.
     */
    String APP_START_COUNT = "app_start_count";
    String SERVER_TIME_DISTANCE = "server_time_distance";

    @Get(value = UTC_TIME_OK, defaultBoolean = false)
    boolean isUtcTimeOk();

    @Set(UTC_TIME_OK)
    void saveUtcTimeOk(boolean status);

    @Get(value = SHOW_GUIDE, defaultBoolean = true)
    boolean isShowGuide();

    @Set(SHOW_GUIDE)
    void saveShowGuide(boolean show);

    @Get(value = SHOW_GUIDE_OCR, defaultBoolean = true)
    boolean isShowGuideOCR();

    @Set(SHOW_GUIDE_OCR)
    void saveShowGuideOCR(boolean show);

    @Get(value = SHOW_GUIDE_OCR_EDITOR, defaultBoolean = true)
    boolean isShowGuideOcrEditor();

    @Set(SHOW_GUIDE_OCR_EDITOR)
    void saveShowGuideOcrEditor(boolean show);

    @Get(APP_START_COUNT)
    int getAppStartCount();

    @Set(APP_START_COUNT)
    void saveAppStartCount(int count);

    @Get(value = SHOW_PROTOCOL, defaultBoolean = true)
    boolean isShowProtocol();

    @Set(SHOW_PROTOCOL)
    void saveShowProtocol(boolean showProtocol);

    @Get(value = FIRST_RUN, defaultBoolean = true)
    boolean isFirstRun();

    @Set(value = FIRST_RUN)
    void saveFirstRun(boolean firstRun);

    @Get(value = USER_INFO_OK, defaultBoolean = false)
    boolean isUserInfoOk();

    @Set(value = USER_INFO_OK)
    void saveUserInfoOk(boolean userInfoOk);

    /**
     * Holds server time minus local time in milliseconds, as written by
     * PreferenceMgr.saveServerTimeStamp; a positive value means the server clock is ahead.
     */
    @Get(value = SERVER_TIME_DISTANCE)
    long getTimeDistance();

    @Set(value = SERVER_TIME_DISTANCE)
    void saveTimeDistance(long timeDistance);

}
