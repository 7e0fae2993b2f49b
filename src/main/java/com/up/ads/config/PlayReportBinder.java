/*
 * Hands a PlayReportListener to a class's setPlayRL method by reflection, so events that class
 * reports are forwarded to ReportGate with only the event name and body.
 */
package com.up.ads.config;

import com.hola.pay.PlayReportListener;
import com.up.ads.report.ReportGate;

import java.lang.reflect.Method;

class PlayReportBinder {
    static void bindPlayReport(Class<?> cls) {
        if (cls == null || !ReportGate.isEnabled()) {
            return;
        }
        try {
            Method m = cls.getDeclaredMethod("setPlayRL", PlayReportListener.class);
            if (m != null) {
                PlayReportListener playReportListener = new PlayReportListener() {
                    @Override
                    public void onReport(String eventName, String body) {
                        // Checked again at each event, so turning reporting off after binding
                        // stops forwarding.
                        if (ReportGate.isEnabled()) {
                            ReportGate.report(eventName, null, null, body);
                        }
                    }
                };
                m.setAccessible(true);
                m.invoke(cls, playReportListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
