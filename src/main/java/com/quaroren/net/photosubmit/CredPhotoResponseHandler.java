/*
 * Decodes each JSON packet from a response stream into a ResponseSingle and routes it by state to
 * abstract callbacks that subclasses implement. Non-JSON packets are ignored, but the stream is
 * closed either way. Responses carrying an exception go to onResult, and heartbeat states go to
 * onHeartbeat. Any other state is mapped to CredPhotoStateType, and the response's data string is
 * parsed again into the type that state expects. Read, parse and close failures, and unknown
 * states, are reported through onError.
 */
package com.quaroren.net.photosubmit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.quaroren.app.communication.jsonclient.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.quaroren.access.sdk.common.CredPhotoStateType;
import com.quaroren.access.sdk.model.photo.ErrorResult;
import com.quaroren.access.sdk.model.photo.PhotoIds;
import com.quaroren.access.sdk.model.photo.PhotoRecord;
import com.quaroren.access.sdk.model.photo.PhotoUrls;
import com.quaroren.access.sdk.model.photo.ReceiptStatus;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.communication.ResponseSingle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

abstract class CredPhotoResponseHandler implements
		com.quaroren.app.communication.jsonclient.PacketReader.PacketListener {

	@Override
	public void onPacket(InputStream in, PacketType pt) {
		try {
			// Only JSON packets are parsed; any other packet type falls through to the finally
			// block and is just closed.
			switch (pt) {
			case JSON:
				dispatch(parseResponse(in));
				break;
			default:
			}
		} catch (IOException | JsonParseException e) {
			onError(e);
		} finally {
			// A close failure is also reported, so one packet can lead to two onError calls.
			try {
				in.close();
			} catch (IOException e) {
				onError(e);
			}
		}

	}

	private void dispatch(ResponseSingle<IResCredProcessDataImp> resp) {
		// The exception check comes first, so the data of a failed response is never inspected for
		// state.
		if (resp.hasException())
			onResult(resp);
		else {
			IResCredProcessDataImp rd = resp.getData();
			// The heartbeat state is checked before the CredPhotoStateType mapping.
			if (CommonStateEnum.HEATBEAT.getState() == rd.getState()) {
				// 心跳处理
				onHeartbeat();
			} else {
				CredPhotoStateType state = CredPhotoStateType.get(rd.getState());

				switch (state) {
				case AnalyseByHumen:
					// The data field holds nested JSON text. It is parsed into the class for this
					// state with a newly built Gson.
					onHumanAnalysed(rd.getPhoto(),
							createGson().<IDataByHumenImp>fromJson(
									rd.getData(), IDataByHumenImp.class), state);
					break;
				case Unqualified:
					onUnqualified(
							rd.getPhoto(),
							createGson()
									.<IDataUnqualifiedReasonImp>fromJson(
											rd.getData(),
											IDataUnqualifiedReasonImp.class),
							state);
					break;
				case AnalyseByMachine:
					onMachineAnalysed(rd.getPhoto(),
							createGson().<IDataByMachineImp>fromJson(
									rd.getData(), IDataByMachineImp.class),
							state);
					break;
				case DecorateCred:
					onDecorateCred(
							rd.getPhoto(),
							createGson().<IDataByDecorateCredImp>fromJson(
									rd.getData(), IDataByDecorateCredImp.class),
							state);
					break;
				// States outside the four handled ones are reported as an error, not thrown.
				default:
					onError(new UnsupportedOperationException(
							"un support PhotoUploadState."));
				}
			}
		}
	}

	/**
	 * A new Gson is built on every call. Only the Date adapter affects parsing; HTML escaping and
	 * special floating-point values apply only when writing JSON.
	 */
	private Gson createGson() {
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Date.class, new DateTypeAdapter());
		builder.disableHtmlEscaping();
		builder.serializeSpecialFloatingPointValues();
		return builder.create();
	}

	/**
	 * The TypeToken keeps the full generic type, so Gson fills the data field as
	 * IResCredProcessDataImp instead of a generic map.
	 */
	private static TypeToken<ResponseSingle<IResCredProcessDataImp>> responseType = new TypeToken<ResponseSingle<IResCredProcessDataImp>>() {
	};

	private ResponseSingle<IResCredProcessDataImp> parseResponse(
			InputStream jsonStream) throws IOException {

		String jsonStr = readText(jsonStream);

		return createGson().fromJson(jsonStr, responseType.getType());
	}

	/**
	 * Reads the whole stream into memory in chunks of up to 256 bytes, then decodes once. For
	 * example, a 600-byte body read in full chunks arrives as 256, 256 and 88 bytes. Decoding
	 * after all chunks are joined keeps a multi-byte UTF-8 character split across two chunks
	 * intact.
	 */
	private String readText(InputStream in) throws IOException {
		byte[] in2b = new byte[256];
		ByteArrayBuffer bao = new ByteArrayBuffer(in2b.length);
		int count;
		while ((count = in.read(in2b)) != -1) {
			if (count > 0)
				bao.append(in2b, 0, count);
		}
		// 将读取到的字节按UTF-8解码
		return new String(bao.toByteArray(), Charset.forName("UTF-8"));
	}

	/**
	 * 照片被机器分析完成
	 */
	protected abstract void onMachineAnalysed(
			PhotoRecord photo,
			ReceiptStatus data, CredPhotoStateType state);

	/**
	 * 照片被人工分析完成
	 */
	protected abstract void onHumanAnalysed(
			PhotoRecord photo,
			PhotoUrls data, CredPhotoStateType state);

	/**
	 * 证件被核验后
	 */
	protected abstract void onDecorateCred( 
			PhotoRecord photo,
			PhotoIds data, CredPhotoStateType state);

	/**
	 * 照片不合格
	 */
	protected abstract void onUnqualified(
			PhotoRecord photo,
			ErrorResult data, CredPhotoStateType state);

	/**
	 * 响应中带有异常时调用
	 * 
	 * @param result
	 */
	protected abstract void onResult(ResponseSingle<IResCredProcessDataImp> result);

	/**
	 * Receives read, parse and close failures as well as the UnsupportedOperationException for
	 * unknown states.
	 */
	protected abstract void onError(Exception e);

	/**
	 * 心跳
	 */
	protected abstract void onHeartbeat();
}
