/*
 * Splits a response body into packets: each has a 4-byte big-endian length, then one type byte
 * read before the listener consumes the body, then that many body bytes handed over as a
 * SubInputStream. Reading stops at end of stream or at a length of zero or less, and then closes
 * the input.
 */
package com.quaroren.app.communication.jsonclient;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * 按长度和类型逐个读取响应中的数据包
 */
public class PacketReader
{
	private final PacketListener listener;
	private final InputStream input;
	
	/**
	 * onStart gets the abort handle, onPacket each body with its type, and onEnd the finish; as an
	 * Abortable, the listener can itself be aborted.
	 */
	public interface PacketListener extends Abortable
	{
		public void onStart(Abortable abortable);
		public void onPacket(InputStream inputStream, PacketType type);
		public void onEnd();
	}

	public PacketReader(final HttpEntity responseEntity, final PacketListener listener) throws IOException
	{
		this.input = responseEntity.getContent();
		this.listener = listener;
	}

	public void readPackets() throws IOException
	{
		int bodyLength;
		while ((bodyLength = readPacketLength()) > 0) {
			InputStream subInputStream = new com.quaroren.app.communication.packet.SubInputStream(input, bodyLength);
			PacketType type = readPacketType();
			listener.onPacket(subInputStream, type);
			// skips what the listener left unread, so the next packet starts in place
			subInputStream.close();
		}
		// onEnd is left to the caller's finally block (JsonRequest.send, FileUploadRequest.upload).
		input.close();
	}

	/**
	 * 读取4字节大端序的包长度，流结束时返回-1
	 */
	private int readPacketLength() throws IOException {
		byte[] buffer = new byte[4];
		byte[] length = new byte[4];
		int totalRead = 0;

		int read = -1;
		while (totalRead < 4 && (read = input.read(length, 0, 4 - totalRead)) != -1) {
			for (int i = 0; i < read; ++i) {
				buffer[totalRead + i] = length[i];
			}
			if (read != -1) {
				totalRead += read;
			} else
				break;
		}
		// Hitting end of stream, even after one to three bytes, returns -1 and drops those bytes.
		if (read != -1) {
			int ret = 0;
			// The masks stop sign extension, so bytes 00 00 01 2C give 300; a first byte of 0x80
			// or more gives a negative length, which ends readPackets.
			ret |= buffer[3] & 0x000000FF;
			ret |= (buffer[2] << 8) & 0x0000FF00;
			ret |= (buffer[1] << 16) & 0x00FF0000;
			ret |= (buffer[0] << 24) & 0xFF000000;
			return ret;
		} else {
			return read;
		}
	}

	/**
	 * 读取包类型
	 * 
	 * @return
	 * @throws IOException
	 */
	private PacketType readPacketType() throws IOException
	{
		int rs = -1;
		byte[] data = new byte[1];
		while((rs = input.read(data)) != -1 && rs <= 0);
		if(rs == -1){
			throw new IOException("close by peer?");
		}
		int type = data[0] & 0xFF;
		// Byte 0 is STRING, 1 is JSON and 2 is BINARY; anything higher throws.
		if (type < PacketType.values().length)
			return PacketType.values()[type];
		else
		{
			throw new IOException("illegal packet type, type value is "+type);
		}
	}
}
