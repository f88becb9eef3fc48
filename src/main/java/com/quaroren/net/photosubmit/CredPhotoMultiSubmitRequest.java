/*
 * Describes the batch photo upload as a JsonRequest to the path "as/" plus
 * CredPhotoUrls.multiSubmitUrl. The request body is streamed from the wrapped QuarorenRequest
 * through a PacketInputStream, and the given PacketListener is passed to the superclass.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.app.communication.jsonclient.JsonRequest;
import com.quaroren.app.communication.jsonclient.PacketReader.PacketListener;
import com.quaroren.app.communication.packet.PacketInputStream;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.photosubmit.request.CredPhotoMultiSubmitParam;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;

public class CredPhotoMultiSubmitRequest extends JsonRequest {
	/**
	 * Computed once at class initialization, so later changes to the non-final CredPhotoUrls field
	 * do not reach this path.
	 */
	private static final String submitPath = "as/"
			+ CredPhotoUrls.multiSubmitUrl;
	
	private QuarorenRequest<CredPhotoMultiSubmitParam> request;
	
	public CredPhotoMultiSubmitRequest(QuarorenRequest<CredPhotoMultiSubmitParam> request,PacketListener listener) {
		// The default content type is the binary MIME type, application/octet-stream.
		this(request,ContentType.DEFAULT_BINARY.getMimeType(),listener);
	}
	
	public CredPhotoMultiSubmitRequest(QuarorenRequest<CredPhotoMultiSubmitParam> request,String contentType,PacketListener listener) {
		super(submitPath, listener,contentType);
		this.request = request;
	}

	@Override
	protected HttpEntity createEntity(){
		// A length of -1 marks the body length as unknown, since the packet stream's size is not
		// computed up front.
		return new InputStreamEntity(new PacketInputStream(request),-1L);
	}
}
