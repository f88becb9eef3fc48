package com.quaroren.net.cloudalbum.service;

import com.quaroren.app.communication.auth.AuthState;

import java.util.HashMap;
import java.util.Map;

public class AlbumCache {
    private Map<String, Long> counters;
    private Long userId;
    private String userKey;
    private CounterListener listener;
    private String albumKey;

    public interface CounterListener{
        void onCounterChanged(String counter, Long value);
    }

    AlbumCache() {

    }

    public void restore(Long userId, String albumKey, String userKey, Map<String, Long> counters) {
        this.userId = userId;
        this.userKey = userKey;
        this.counters = new HashMap<String, Long>(counters);
        this.albumKey = albumKey;
    }

    /**
     * The cloud user id (restore() receives it first).
     */
    public Long getUserId() {
        return userId;
    }

    public boolean hasCounter(String albumKey) {
        return this.counters.containsKey(albumKey)
                && this.counters.get(albumKey) > 0;
    }

    public void setListener(CounterListener listener) {
        this.listener = listener;
    }

    // Sum of the auth values, or a fixed value when none are available
    protected String computeChecksum() {
        int[] a = AuthState.getCodes();
        int t = 0;
        String chk;
        if (a != null) {
            for (int s : a) {
                t += s;
            }
            chk = Integer.toString(t);
        } else {
            chk = "525247";
        }
        return chk;
    }
    public String getAlbumKey() {
        return albumKey;
    }
    protected void putCounter(String key, Long val) {
        this.counters.put(key, val);
        if(this.listener != null){
            this.listener.onCounterChanged(key, val);
        }
    }

    protected Long getCounter(String albumKey) {
        return this.counters.containsKey(albumKey) ?
                this.counters.get(albumKey) : -1l;
    }
}
