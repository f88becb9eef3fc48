/*
 * Fetches the app version info and a boolean flag through two requests run in parallel, then
 * stores both in the RemMemory singleton. start() spawns a plain thread so the caller is not
 * blocked. That thread submits two Callables, shuts the pool down and waits for both results.
 * Because the pool is shut down after the first run, start is meant to be called once per
 * instance.
 */
package com.quaroren.emailyzkz.splash;

import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.background.AppVersionQuery;
import com.quaroren.emailyzkz.background.PhotoSubmitStatusTask;
import com.quaroren.emailyzkz.sharedpreferences.RemMemory;
import com.quaroren.net.appupdate.response.AppVersionInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class VersionFetcher {

    private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);

    public void start() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchAndStore();
            }
        }).start();

    }

    private void fetchAndStore() {
        Future<AppVersionInfo> versionInfoFuture = executor.submit(new VersionInfoFetchTask());
        Future<Boolean> flagFuture = executor.submit(new FlagFetchTask());

        // Shutdown lets the two submitted tasks finish and lets the threads end afterwards, but
        // refuses any later submission on this instance.
        executor.shutdown();
        try {
            // Each get blocks until its task ends. The version info is stored even when null,
            // replacing any earlier value, while the flag is stored only when non-null.
            AppVersionInfo appVersionInfo = versionInfoFuture.get();
            Boolean flag =  flagFuture.get();
            RemMemory.getInstance().setAppVersionInfo(appVersionInfo);
            if (flag != null) {
                RemMemory.getInstance().setFirstRun(flag);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }


    private class VersionInfoFetchTask implements Callable<AppVersionInfo> {

        @Override
        public AppVersionInfo call() {
            return callAndFetch();
        }

        public AppVersionInfo callAndFetch() {
            AppVersionQuery appVersionQuery = new AppVersionQuery();
            ResponseSingle<AppVersionInfo> responseSingle = appVersionQuery.queryAppVersion();
            // Yields null when the query returns nothing or a response with an exception. The flag
            // task below follows the same rule.
            return responseSingle!=null && !responseSingle.hasException() ? responseSingle.getData() : null;
        }

    }

    private class FlagFetchTask implements Callable<Boolean> {

        @Override
        public Boolean call() {
            return callAndFetch();
        }

        public Boolean callAndFetch() {
            PhotoSubmitStatusTask photoSubmitStatusTask = new PhotoSubmitStatusTask();
            ResponseSingle<Boolean> responseSingle = photoSubmitStatusTask.submitPhotoStatus();
            return responseSingle!=null &&  !responseSingle.hasException() ? responseSingle.getData() : null;
        }

    }
}
