/*
 * Reads a text asset at assetPath, wraps it with the data version in a DelimitedRecord and stores
 * it as the AppSplashResult singleton's splashConfig. An IOException while reading gives Warn and
 * leaves splashConfig unchanged. A successful read and store gives Success. run declares no
 * checked exception, and the task name is the same string as the log tag.
 */
package com.quaroren.splash;

import android.content.Context;
import android.util.Log;

import com.quaroren.splash.entity.DelimitedRecord;
import com.quaroren.splash.manager.Callback;
import com.quaroren.splash.manager.SplashTask;
import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResult;
import com.quaroren.splash.manager.TaskResultType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 读取出本地的json文件
 * 转换为一个DelimitedRecord对象
 * 加入到缓存中
 */
public class ReceiptStyleCredTypeBufferTask extends SplashTask<Void> {
    /**
     * This one string is both the log tag and the name returned by getName.
     */
    private final String logTag = "BufferNeedShowReceiptStyleCredTypeService";

    private Context appContext;
    private String assetPath;
    private long dataVersion;

    public ReceiptStyleCredTypeBufferTask(Context appContext, String assetPath, long dataVersion) {
        this.appContext = appContext;
        this.assetPath = assetPath;
        this.dataVersion = dataVersion;
    }

    @Override
    public String getName() {
        return logTag;
    }

    @Override
    public boolean isCancellable() {
        return false;
    }


    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public void onFinished(Callback<TaskResult<Void>> callback) {

    }

    @Override
    public TaskResult<Void> run() {
        SplashTaskResult<Void> taskResult = new SplashTaskResult<>();

        try {
            // The whole asset is read into memory before any parsing happens.
            String json = readAssetText();
            Log.w(logTag, "读取到的无回执证件类型json：" + json);
            DelimitedRecord delimitedRecord = new DelimitedRecord(json, dataVersion);
            // The record is published only after construction succeeds, and it replaces any
            // earlier record.
            AppSplashResult.getInstance().splashConfig = delimitedRecord;
            taskResult.setTaskResult(TaskResultType.Success);
        } catch (IOException e) {
            e.printStackTrace();
            // The failure sets no error code and no task name, so callers get only the Warn type.
            taskResult.setTaskResult(TaskResultType.Warn);
        }

        return taskResult;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    private String readAssetText() throws IOException {
        // Lines are appended without separators, so the line breaks are dropped; for example,
        // "{\n\"a\":1\n}" becomes "{\"a\":1}".
        StringBuffer content = new StringBuffer();
        InputStream inputStream = appContext.getAssets().open(assetPath);
        // No charset is given, so the platform default is used, which is UTF-8 on Android.
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            content.append(line);
        }
        // Closing the BufferedReader also closes the InputStreamReader and the asset stream it
        // wraps.
        bufferedReader.close();
        inputStreamReader.close();
        inputStream.close();
        return content.toString();
    }
}
