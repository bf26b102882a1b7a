/*
 * Runs the rules in list order and calls the listener once: with FAIL and the first failing rule's
 * message, or with PASSWORD and a fixed message when all pass or the list is empty.
 */
package com.ixlazo.zdgk.check;

import java.util.List;

public class CheckManager {

    public static enum CheckResult {
        PASSWORD, FAIL

    }

    public static interface CheckListener {
        void onCheckResult(CheckResult result, String msg);
    }

    public static void check(List<Check> list, CheckListener listener) {
        for (Check check : list) {
            if (!check.check()) {
                listener.onCheckResult(CheckResult.FAIL, check.errMsg());
                return;
            }
        }

        listener.onCheckResult(CheckResult.PASSWORD, "输入合法");
    }
}
