/*
 * Downloads a voice stream for a notice id. The id is wrapped in a CommRequest, serialized with
 * the shared Gson instance and posted to the URL that EndPointRouter resolves for
 * service/voice/voiceFree.
 */
package com.quaroren.net.voice;

import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.EndPointRouter;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.Executable;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.ParseException;

public class VoiceFreeStreamFetcher implements Executable {

    private CommRequest<String> request;

    public VoiceFreeStreamFetcher(String noticeId) {
        this.request = new CommRequest<String>(noticeId);
    }

    @Override
    public Object execute() {
        return fetchVoiceStream();
    }

    public InputStream fetchVoiceStream() {
        try {
            // The response entity's content is returned unread, so consuming the stream is left to
            // the caller; an empty header array is passed to post.
            return HttpClientFactory.getInstance().getClient().post(EndPointRouter.getInstance().route("service/voice/voiceFree").url, GsonFactory.SingleTon.create().toJson(this.request), new Header[0]).getEntity().getContent();
        } catch (IOException e) {
            // ExecuteException is thrown here without a throws clause, so it is unchecked; all
            // three caught exception types reach callers as this one type.
            throw new ExecuteException(e);
        } catch (ParseException e) {
            throw new ExecuteException(e);
        } catch (HttpResponseException e) {
            throw new ExecuteException(e);
        }
    }
}
