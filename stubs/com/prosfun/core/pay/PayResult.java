/*
 * Stand-in for the pay library's (com.prosfun.core.pay) result of a billing step: the store's
 * response code (0 ok, 1 user cancelled, 3 billing unavailable, 8 item not owned).
 */
package com.prosfun.core.pay;

public class PayResult {
    public final int resultCode;

    private PayResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public static PayResult get(int resultCode) {
        return new PayResult(resultCode);
    }

    @Override
    public String toString() {
        return "PayResult{resultCode=" + resultCode + "}";
    }
}
