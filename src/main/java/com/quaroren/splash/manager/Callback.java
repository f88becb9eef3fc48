/*
 * Empty marker interface; addTask returns each task's future typed as this.
 */
package com.quaroren.splash.manager;

public interface Callback<T> {
}
