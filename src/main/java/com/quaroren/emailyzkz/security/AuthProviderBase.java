/*
 * Base for login providers that adds a destroy hook to the authentication handler. Owners must
 * call onDestroy() when discarding a provider, so that the task held here is cancelled through
 * TaskUtils under a log tag.
 */
package com.quaroren.emailyzkz.security;

import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.QuarorenResponse;
import com.quaroren.security.AuthenticateHandler;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;

/**
 * 注意销毁对象时调用<code>onDestroy()</code>方法销毁对应的正在运行的任务
 */
public abstract class AuthProviderBase extends AuthenticateHandler implements Destroyable {

    private ProgressAsyncTask<Void, Integer, ? extends QuarorenResponse> task;


    @Override
    public void onDestroy() {
        TaskUtils.cancelTask(task, "AuthenticateXFProvider");
    }

}
