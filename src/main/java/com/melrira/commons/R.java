package com.melrira.commons;

/**
 * 此类代替自动生成的R类
 */
public final class R
{
    private R()
    {
    }
}
