/*
 * Declares an empty public class that holds no state or behaviour.
 */
package com.quaroren.opencvcamera.standard;

public class CredTempleteCropper {
}
