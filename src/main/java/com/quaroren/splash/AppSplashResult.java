/*
 * Holds one shared, mutable result object for the splash flow. The enum holder creates it once,
 * when the enum class is initialized, so getInstance always returns the same object.
 * SplashDelegate stores the finished task result in it.
 */
package com.quaroren.splash;

import com.quaroren.net.cut.response.CutOption;
import com.quaroren.splash.entity.DelimitedRecord;
import com.quaroren.splash.entity.TaskResultImplVoid;

import java.util.List;

public class AppSplashResult {
    public DelimitedRecord splashConfig;
    public TaskResultImplVoid taskResult;
    public List<CutOption> cutOptions;

    public static AppSplashResult getInstance() {
        return INSTANCE.SINGLETON.instance;
    }

    enum INSTANCE {
        SINGLETON;

        AppSplashResult instance;

        INSTANCE() {
            this.instance = new AppSplashResult();
        }
    }
}
