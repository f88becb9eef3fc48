/*
 * Holds the PCM format that AudioPlayer reads to size and create its AudioTrack.
 */
package com.quaroren.speech;

public class AudioConfig {
	int   sampleRate ;
	int   channelConfig;
	int audioFormat ;
}
