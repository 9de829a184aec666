/*
 * Holds app-wide integer and string constants grouped by screen state, page type and size limits,
 * plus an MD5 helper. Each group numbers its values from 0 or 1, so the same number recurs across
 * groups and a value only has meaning together with its group. getMD5 hashes a string and relies
 * on fillMD5 to left-pad the hex digest to 32 characters.
 */
package com.melrira.prophet.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 一些静态变量
 */
public final class Constants {

    public static final int LIGHT_AUTO = 1;
    public static final int LIGHT_ON = 2;
    public static final int LIGHT_OFF = 3;

    public static final int MANUAL_TYPE = 0;
    public static final int MANUAL_DETAIL = 1;
    public static final int MANUAL_QUERY = 2;

    public static final int TEXT_NORMAL = 0;
    public static final int TEXT_INPUT = 1;
    public static final int TEXT_TRANSLATING = 2;

    public static final int VOICE_NORMAL = 0;
    public static final int VOICE_RECOGNIZING = 1;
    public static final int VOICE_ERROR_EMPTY = 2;
    public static final int VOICE_ERROR_NETWORK = 3;

    public static final int PHOTO_HOME = 0;
    public static final int PHOTO_RESULT = 1;
    public static final int PHOTO_EDITOR = 2;
    public static final int PHOTO_HISTORY = 3;

    public static final int WEB_CASHIER = 0;
    public static final int WEB_COUPON = 1;

    public static final int MAX_TTS_SIZE = 300;
    public static final int MAX_TRANSLATE_SIZE = 2000;
    public static final int MAX_TRANSLATE_THREAD_COUNT = 3;

    //朗读速度
    public static final int VOICE_SPEED_MIN = 1;
    public static final int VOICE_SPEED_MAX = 15;

    public static final int notificationIdForTask = 1080;

    public static class BundleKey {
        public static final String KEY_TITLE = "key_title";
        public static final String KEY_URL = "key_url";
        public static final String KEY_PHONE = "key_phone";
    }

    public static class PhotoContentType {
        public static final int NORMAL = 0;
        public static final int EDIT = 1;
    }

    public static class VoiceRecordType {
        public static final int LEFT_NORMAL = 0;
        public static final int LEFT_EDIT = 1;
        public static final int RIGHT_NORMAL = 2;
        public static final int RIGHT_EDIT = 3;
    }

    /**
     * SOURCE retention means the compiler discards these markers; they have no members and
     * restrict no values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ManualPageState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VoicePageState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TextPageState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PhotoPageState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WebPageType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FlashLightState {
    }

    public static class LevelType {
        public static final int GROUP = 0;
        public static final int CHILD = 1;
        public static final int HEADER = 2;
    }

    /**
     * Each constant pairs a numeric code, 0 or 1, with a Chinese description held in public
     * non-final fields.
     */
    public enum CashierType {
        FORCED(0, "强制"),
        ACTIVATED(1, "激活");

        public int type;
        public String desc;

        CashierType(int type, String desc) {
            this.type = type;
            this.desc = desc;
        }
    }

    public static class PayWay {
        public static final String ALI = "alipay";
        public static final String WX = "weixinpay";
    }

    private Constants() {
    }

    /**
     * A null input is hashed as the empty string. getBytes uses the platform default charset, so
     * non-ASCII text hashes according to that charset. Any failure, such as MD5 being unavailable,
     * is rethrown as an unchecked RuntimeException that carries the cause.
     */
    public static String getMD5(String string) {
        try {
            if (string == null) {
                string = "";
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(string.getBytes());
            // Signum 1 keeps the 128-bit value non-negative, but toString(16) drops leading zero
            // digits: a digest whose first byte is 0x0a gives only 31 hex characters before
            // padding.
            BigInteger value = new BigInteger(1, digest);
            return fillMD5(value.toString(16));
        } catch (Exception e) {
            throw new RuntimeException("MD5加密错误:" + e.getMessage(), e);
        }
    }

    /**
     * Prepends one "0" per recursive call until the length is 32, so a 30-character string gains
     * two zeros. Only inputs of at most 32 characters reach the stopping case.
     */
    public static String fillMD5(String md5) {
        return md5.length() == 32 ? md5 : fillMD5("0" + md5);
    }
}
