/*
 * Seven constants: OK, two distance states and four eye states.
 */
package com.quaroren.opencvcamera.controller;

public enum PoseType {

	OK,
	DISTANCE_CLOSED,
	DISTANCE_FAR,
	EYE_INCLINE_LEFT,
	EYE_INCLINE_RIGHT,
	EYECENTER_TOMUCH,
	EYECENTER_TOLESS

}
