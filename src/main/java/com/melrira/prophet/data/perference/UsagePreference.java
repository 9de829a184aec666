/*
 * Declares per-user usage counters and a report flag in the "preference.usage" store, where every
 * method takes a userCode marked @KeyExtension alongside its key.
 */
package com.melrira.prophet.data.perference;

import com.melrira.framework.preference.annotation.FileName;
import com.melrira.framework.preference.annotation.Get;
import com.melrira.framework.preference.annotation.KeyExtension;
import com.melrira.framework.preference.annotation.Param;
import com.melrira.framework.preference.annotation.Set;

@FileName(value = "preference.usage")
public interface UsagePreference {

    String PHOTO_OCR_USED_COUNT = "photo_ocr_used_count";
    String PAPER_CHECK_USED_COUNT = "paper_check_used_count";
    String PAPER_REPORT_DEMO = "paper_report_demo";

    @Get(PHOTO_OCR_USED_COUNT)
    int getPhotoOcrUsedCount(@KeyExtension String userCode);

    @Set(PHOTO_OCR_USED_COUNT)
    void savePhotoOcrUsedCount(@KeyExtension String userCode, @Param int usedCount);

    @Get(PAPER_CHECK_USED_COUNT)
    int getPaperCheckUsedCount(@KeyExtension String userCode);

    @Set(PAPER_CHECK_USED_COUNT)
    void savePaperCheckUsedCount(@KeyExtension String userCode, @Param int usedCount);

    /**
     * Returns true until false is saved for the same user code.
     */
    @Get(value = PAPER_REPORT_DEMO, defaultBoolean = true)
    boolean isNeedPaperReport(@KeyExtension String userCode);

    @Set(PAPER_REPORT_DEMO)
    void saveNeedPaperReport(@KeyExtension String userCode, boolean needReport);

}
