/*
 * Contract for a page that reports its name as a string.
 */
package com.melrira.prophet.interf;

public interface IUMPage {
    String getPageName();
}
