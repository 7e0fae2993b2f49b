/*
 * Stand-in for the zflog library's report listener (com.aly.zflog.ZFReportListener): the report
 * binder hands one to the library, which tells each event and its body.
 */
package com.aly.zflog;

public interface ZFReportListener {
    void onReport(String event, String body);
}
