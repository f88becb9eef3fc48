/*
 * Installs a process-wide handler for uncaught exceptions. It shows a crash toast, prints the
 * trace and stores an error record through AndroidErrorInfoParamSqlHelper. It then passes the
 * exception to the default handler that was installed before it.
 */
package com.quaroren.emailyzkz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.quaroren.access.sdk.common.SysModule;
import com.quaroren.net.errlog.param.ErrorLogParam;
import com.quaroren.os.JoyeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * 系统默认的UncaughtException处理类
     */

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static final String TAG = CrashHandler.class.getName();

    private final String EXTENSION = ".txt";

    /**
     * CrashHandler实例
     */
    private static CrashHandler instance;

    private Map<String, String> params = new HashMap<String, String>();

    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Set by init and read on the toast thread in handleException; a crash before init leaves it
     * null there.
     */
    private Context context;

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context;
        // The previous default is captured before this handler replaces it; reversing the two
        // lines would store this handler as its own fallback. A repeated init keeps the first one.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // After handleException records the crash, the saved default handler receives it so the
        // process is handed to the system handler.
        handleException(ex);
        // Without a saved default handler, the crash is only recorded and no system handler is
        // reached.
        if (defaultHandler != null) {
            // 处理后再交给系统默认的异常处理器来处理
            Log.w(TAG, "system uncaugthExcetion");
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Writes the throwable's trace into a string buffer. It then prints each cause in the chain
     * after it, following getCause until it returns null.
     */
    private static String getStackTraceString(Throwable tr) {
        java.io.StringWriter wr = new java.io.StringWriter();
        java.io.PrintWriter pw = new java.io.PrintWriter(wr);
        tr.printStackTrace(pw);
        Throwable cause = tr.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        return wr.toString();
    }

    /**
     * 自定义错误处理,提示用户并保存错误信息.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        // 使用Toast来显示异常信息
        new Thread() {
            @Override
            public void run() {
                // Toast needs a thread with a Looper, so this helper thread prepares one and then
                // loops. The crashing thread does not wait for the toast and goes on to save the
                // record.
                Looper.prepare();
                Toast.makeText(context,
                        context.getString(R.string.crashTips),
                        Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        // 打印
        ex.printStackTrace();
        // 保存错误信息
        saveCrashInfo(ex, TAG);
        // Always true; uncaughtException ignores the value.
        return true;
    }

    /**
     * 保存错误信息到本地数据库
     *
     * @param ex
     * @param tag
     */
    public void saveCrashInfo(Throwable ex, String tag) {
        // Public, so other code can record a caught exception under its own tag. The record gets
        // the current time in milliseconds, the SysModule.AS_DEV module, the given tag and the
        // trace text from getStackTraceString as message, plus values read from JoyeEnvironment.
        // It is then inserted through AndroidErrorInfoParamSqlHelper.
        ErrorLogParam errorLogParam = new ErrorLogParam();
        errorLogParam.setTimestamp(System.currentTimeMillis());
        errorLogParam.setStackTrace(JoyeEnvironment.Instance.getUnionID());
        errorLogParam.setModule(SysModule.AS_DEV);
        errorLogParam.setTag(tag);
        errorLogParam.setMessage(getStackTraceString(ex));
        errorLogParam.setLevel(JoyeEnvironment.Instance.getVersionCode());
        errorLogParam.setDeviceInfo(JoyeEnvironment.Instance.getVersionName());

        AndroidErrorInfoParamSqlHelper.get().insert(errorLogParam);
    }

}
