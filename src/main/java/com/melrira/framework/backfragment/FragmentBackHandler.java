/*
 * Contract for anything that can consume a back press, returning true when consumed.
 */
package com.melrira.framework.backfragment;

public interface FragmentBackHandler {
    boolean onBackPressed();
}
