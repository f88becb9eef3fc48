/*
 * Enum singleton holding the one AlbumCache that all album tasks share.
 */
package com.quaroren.net.cloudalbum.service;

public enum CloudAlbumConfig {
    instance;
    private AlbumCache cloudAlbum = new AlbumCache();

    public AlbumCache getCloudAlbum() {
        return cloudAlbum;
    }
}
