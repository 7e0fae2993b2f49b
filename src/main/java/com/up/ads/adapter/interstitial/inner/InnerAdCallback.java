/*
 * Base class for house interstitial callbacks; every method is an empty default, so a listener
 * overrides only the events it needs.
 */
package com.up.ads.adapter.interstitial.inner;

public abstract class InnerAdCallback {
	/***
     * 准备就绪
     */
    public void onReady() {

    }

    /***
     * 准备失败*
     */
    public void onFailed(int errorCode) {

    }

    /***
     * 点击回调
     */
    public void onClick() {
    	
    }

    /**
     * 广告关闭
     */
    public void onClose() {
    	
    }
    /***
     * 展示回调
     */
    public void onShow() {

    }


}
