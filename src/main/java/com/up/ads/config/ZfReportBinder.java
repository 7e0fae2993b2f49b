/*
 * Binds a ZFReportListener to a class's setPlayRL method by reflection, as PlayReportBinder does
 * for PlayReportListener; reported events go to ReportGate with only name and body.
 */
package com.up.ads.config;

import com.aly.zflog.ZFReportListener;
import com.up.ads.report.ReportGate;

import java.lang.reflect.Method;

class ZfReportBinder {
    static void bindZfReport(Class<?> cls) {
        if (cls == null || !ReportGate.isEnabled()) {
            return;
        }
        try {
            Method m = cls.getDeclaredMethod("setPlayRL", ZFReportListener.class);
            if (m != null) {
                ZFReportListener playReportListener = new ZFReportListener() {
                    @Override
                    public void onReport(String eventName, String body) {
                        // Rechecked per event, so disabling ReportGate after binding stops
                        // forwarding.
                        if (ReportGate.isEnabled()) {
                            ReportGate.report(eventName,  null,  null,  body);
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
