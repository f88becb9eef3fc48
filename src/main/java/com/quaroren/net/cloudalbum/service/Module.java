/*
 * Module ids passed to ResponseObject.err to tag cloud album errors.
 */
package com.quaroren.net.cloudalbum.service;

public enum Module {
    cloudAlbum(128);

    private int moduleId;

    Module(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getModuleId() {
        return moduleId;
    }
}
