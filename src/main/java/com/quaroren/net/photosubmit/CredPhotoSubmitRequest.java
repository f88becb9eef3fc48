/*
 * Describes the single photo upload as a JsonRequest to the path "as/" plus
 * CredPhotoUrls.submitPhotoUrl. The body is streamed from the wrapped QuarorenRequest through a
 * PacketInputStream, and the PacketListener goes to the superclass.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.app.communication.jsonclient.JsonRequest;
import com.quaroren.app.communication.jsonclient.PacketReader.PacketListener;
import com.quaroren.app.communication.packet.PacketInputStream;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.photosubmit.request.CredPhotoSubmitParam;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;

class CredPhotoSubmitRequest extends JsonRequest {
	/**
	 * Fixed at class initialization from the non-final URL field.
	 */
	private static final String submitPath = "as/"
			+ CredPhotoUrls.submitPhotoUrl;

	private QuarorenRequest<CredPhotoSubmitParam> request;

	public CredPhotoSubmitRequest(QuarorenRequest<CredPhotoSubmitParam> request,PacketListener listener) {
		// Defaults the content type to application/octet-stream.
		this(request,ContentType.DEFAULT_BINARY.getMimeType(),listener);
	}
	
	public CredPhotoSubmitRequest(QuarorenRequest<CredPhotoSubmitParam> request,String contentType,PacketListener listener) {
		super(submitPath, listener,contentType);
		this.request = request;
	}

	@Override
	protected HttpEntity createEntity(){
		// A length of -1 leaves the body size unknown to the entity.
		return new InputStreamEntity(new PacketInputStream(request),-1L);
	}

}
