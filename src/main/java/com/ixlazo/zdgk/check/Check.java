/*
 * Contract for one validation rule: check() reports a pass, and errMsg() explains a failure.
 */
package com.ixlazo.zdgk.check;

public interface Check {

    boolean check();

    String errMsg();
}
