/*
 * Input filter that keeps only the characters found in the string given to the constructor;
 * LoginFilter asks isAllowed for each char.
 */
package com.melrira.commons.filter;

import android.text.LoginFilter;

/**
 * 只允许输入构造时指定的字符
 */

public class DigitsInputFilter extends LoginFilter.UsernameFilterGeneric {

    private String mAllowedDigits;

    public DigitsInputFilter(String mAllowedDigits) {
        this.mAllowedDigits = mAllowedDigits;
    }

    @Override
    public boolean isAllowed(char c) {
        if (mAllowedDigits.indexOf(c) != -1) {
            return true;
        }
        return false;
    }
}
