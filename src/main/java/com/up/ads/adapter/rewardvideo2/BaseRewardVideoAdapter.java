/*
 * Base for rewarded-video adapters: it reports the REWARDVIDEO type and times the latest load.
 * loadDuration is -1 when cleared, -2 after a failure, otherwise elapsed milliseconds.
 */
package com.up.ads.adapter.rewardvideo2;

import com.up.ads.adapter.BaseAdAdapter;
import com.up.ads.adapter.model.AdSizeType;

public abstract class BaseRewardVideoAdapter extends BaseAdAdapter {


    protected long loadStartTime;
    protected long loadDuration = -1L;

    protected void markLoadStart() {
        loadStartTime = System.currentTimeMillis();
    }


    @Override
    public AdSizeType getAdType() {
        return AdSizeType.REWARDVIDEO;
    }



    public void markLoadFailed(){
        loadDuration = -2L;
    }

    /**
     * 本次请求成功后的耗时
     */
    protected void markLoadSuccess() {
        // A start at 1000 ms and a success at 3500 ms give 2500.
        loadDuration = System.currentTimeMillis() - loadStartTime;
    }

    /**
     * 清除耗时统计
     */
    public void clearLoadState() {
        loadDuration = -1L;
    }


    /**
     * A load given up on before it ended.
     */
    public void onLoadCancelled() {
        clearLoadState();
    }

    /**
     * 获取最近一次填充广告操作的耗时
     */
    public long getLoadDuration() {
        return loadDuration;
    }
}
