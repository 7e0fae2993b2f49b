/*
 * Stand-in for the pay library's report listener (com.hola.pay.PlayReportListener): the report
 * binder hands one to the library, which tells each event and its body.
 */
package com.hola.pay;

public interface PlayReportListener {
    void onReport(String event, String body);
}
