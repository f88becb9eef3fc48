/*
 * Packet kinds; the wire type byte is the ordinal, so order matters.
 */
package com.quaroren.app.communication.jsonclient;

public enum PacketType
{
	STRING, 
	JSON,
	BINARY;
}
