package com.quaroren.emailyzkz;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric starts one application per test, and each sandbox has its own CrashHandler. As a process
 * on a phone does, each test's application starts with no handler of this app set, so a sandbox's
 * CrashHandler never hands a crash on to another's (two of them would hand it back and forth).
 * Registered in META-INF/services.
 */
public class NoHandlerBeforeEachApp implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
