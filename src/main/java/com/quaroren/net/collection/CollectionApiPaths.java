/*
 * Relative server paths for the device-save and flatten-update requests; the request classes
 * prefix each with "as/".
 */
package com.quaroren.net.collection;

class CollectionApiPaths {
    static String saveDevPath = "open/endDev/androidSave";
    static String updateFlattenPath = "open/endDev/updateDevFlatten";
}
