/*
 * One-method task interface; execute takes no input and returns nothing.
 */
package com.up.ads.config;

/**
 * 通用任务接口
 */
public interface AdTask {
    void execute();
}
