/*
 * Sends a request object together with binary file parts to a URL as one streamed HTTP body, then
 * reads the reply as packets. The constructor fixes the target, two identification headers and the
 * binary MIME type; upload obtains a client, prepares an abortable call, streams the body from
 * buildBody and hands each reply packet to the listener. The listener is told at start and always
 * at end, and checked failures are rethrown as ExecuteException.
 */
package com.quaroren.net.cloudalbum;

import com.quaroren.app.communication.auth.AuthClientContext;
import com.quaroren.app.communication.auth.AuthPacketInputStream;
import com.quaroren.app.communication.http.AbortableHttpClient;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.http.HttpResult;
import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.PacketReader;
import com.quaroren.app.communication.packet.FileTypeBinary;
import com.quaroren.app.communication.packet.PacketInputStream;
import com.quaroren.communication.QuarorenRequest;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHeader;

public class FileUploadRequest implements Executable {

    private String url;
    private Object request;
    private FileTypeBinary[] binaries;
    private String mimeType;
    private BasicHeader[] headers;
    /**
     * Chooses in buildBody between the authenticated and the plain packet stream; it starts true.
     */
    private boolean authenticated = true;
    private PacketReader.PacketListener callback;

    public Void upload() throws ExecuteException {
        try {

            AbortableHttpClient httpClient = HttpClientFactory.getInstance().getClient();
            // timeout of ten minutes
            Abortable abortable = httpClient.prepare(url, 10 * 60 * 1000);
            // The listener receives the abortable handle before the request runs, so it holds it
            // for the whole upload.
            callback.onStart(abortable);
            HttpResult response = httpClient.execute(abortable, headers, buildBody(), mimeType);
            // Reply packets go to the listener as they are read; the method itself returns nothing
            // useful.
            new PacketReader(response.getEntity(), callback).readPackets();
        } catch (IOException e) {
            throw new ExecuteException(e);
        } catch (ParseException e) {
            throw new ExecuteException(e);
        } catch (HttpResponseException e) {
            throw new ExecuteException(e);
        }finally{
            // Runs on success and on any failure, including when getClient or prepare fails before
            // onStart was called; callback must therefore be non-null.
            callback.onEnd();
        }
        return null;
    }

    @Override
    public Object execute() throws ExecuteException {
        return upload();
    }

    public FileUploadRequest(String url, QuarorenRequest<?> request, PacketReader.PacketListener callback, FileTypeBinary... binaries) {
        this.callback = callback;
        // DEFAULT_BINARY gives application/octet-stream.
        mimeType = ContentType.DEFAULT_BINARY.getMimeType();
        // Header values are read from AuthClientContext once, at construction, not at upload time.
        headers = new BasicHeader[]{
                new BasicHeader("XF_ENDID", AuthClientContext.getEndId()),
                new BasicHeader("XF_APPDOMAIN", AuthClientContext.getAppDomain())
        };
        this.url = url;
        this.request = request;
        this.binaries = binaries;
    }

    protected HttpEntity buildBody() {
        return authenticated ?
                new InputStreamEntity(new AuthPacketInputStream(request, binaries), -1) : new InputStreamEntity
                (new PacketInputStream(request, binaries), -1);
    }
}
