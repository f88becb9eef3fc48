/*
 * Per-user album state, shared through the CloudAlbumConfig singleton: a user id, two keys and a
 * map from album key to server album id. AlbumCreator reads ids from it and writes newly found or
 * created ids back through putAlbumId, which also notifies an optional listener. restore must run
 * before any id lookup, because the map is null until then.
 */
package com.quaroren.net.cloudalbum.service;

import com.quaroren.app.communication.auth.AuthState;

import java.util.HashMap;
import java.util.Map;

public class AlbumCache {
    private Map<String, Long> albumIds;
    private Long userId;
    private String userKey;
    private CounterListener listener;
    private String albumKey;

    public interface CounterListener{
        void onCounterChanged(String albumKey, Long albumId);
    }

    /**
     * Package-private, so instances are created only within this package, as CloudAlbumConfig
     * does.
     */
    AlbumCache() {

    }

    public void restore(Long userId, String albumKey, String userKey, Map<String, Long> albumIds) {
        this.userId = userId;
        this.userKey = userKey;
        // Copies the map, so later changes to the caller's map do not reach the cache.
        this.albumIds = new HashMap<String, Long>(albumIds);
        this.albumKey = albumKey;
    }

    /**
     * The cloud user id (restore() receives it first).
     */
    public Long getUserId() {
        return userId;
    }

    /**
     * True only for a key mapped to a positive id. A key stored with 0 or -1 counts as missing, so
     * album creation runs again for it.
     */
    public boolean hasAlbumId(String albumKey) {
        return this.albumIds.containsKey(albumKey)
                && this.albumIds.get(albumKey) > 0;
    }

    public void setListener(CounterListener listener) {
        this.listener = listener;
    }

    // Sum of the auth values, or a fixed value when none are available
    protected String computeChecksum() {
        int[] codes = AuthState.getCodes();
        int sum = 0;
        String checksum;
        if (codes != null) {
            for (int code : codes) {
                sum += code;
            }
            // Decimal sum of the codes: {3, 4} gives "7", and an empty array gives "0".
            checksum = Integer.toString(sum);
        } else {
            checksum = "525247";
        }
        return checksum;
    }
    public String getAlbumKey() {
        return albumKey;
    }
    protected void putAlbumId(String albumKey, Long albumId) {
        this.albumIds.put(albumKey, albumId);
        if(this.listener != null){
            this.listener.onCounterChanged(albumKey, albumId);
        }
    }

    protected Long getAlbumId(String albumKey) {
        // An unknown key gives -1, which hasAlbumId also treats as missing.
        return this.albumIds.containsKey(albumKey) ?
                this.albumIds.get(albumKey) : -1l;
    }
}
