/*
 * Submits user feedback as a multipart request to the routed "service/feedback/submitFeedback"
 * endpoint. createEntity builds the body from the param kept at construction. Each attached file
 * path becomes a "files" part, and advice, contact info and user id go in one JSON "param" part.
 * The reply is parsed as a single integer.
 */
package com.quaroren.feebacksdk;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.EndPointRouter;
import com.quaroren.app.communication.http.RequestParams;
import com.quaroren.app.communication.jsonclient.JsonClientRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.feebacksdk.request.AppFeeBackSubmitParam;
import com.quaroren.feebacksdk.request.FeebackParam;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class SubmitFeedbackRequest extends JsonClientRequest<QuarorenRequest<Void>, ResponseSingle<Integer>> {
    private AppFeeBackSubmitParam param;

    private static TypeToken<ResponseSingle<Integer>> intResponseType =
            new TypeToken<ResponseSingle<Integer>>() {
            };

    public SubmitFeedbackRequest(AppFeeBackSubmitParam param) {
        super(EndPointRouter.getInstance().route("service/feedback/submitFeedback").url, new QuarorenRequest<>());
        this.param = param;
    }

    @Override
    protected HttpEntity createEntity() {
        RequestParams params = new RequestParams();
        // getPaths must return a non-null list. An empty list yields a body with only the "param"
        // part, and each path is wrapped in a File without checking that it exists.
        ArrayList<String> filelist = param.getPaths();
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (int i = 0; i < filelist.size(); i++) {
            builder.addBinaryBody("files", new File(filelist.get(i)));
        }

        // Only advice, contact info and user id are copied into the JSON part.
        FeebackParam fbParam = new FeebackParam();
        fbParam.setAdvise(param.getAdvise());
        fbParam.setContactInfo(param.getContactInfo());
        fbParam.setUserId(param.getUserId());

        // The raw QuarorenRequest wraps the copied fields.
        builder.addTextBody("param", getGson().toJson(new QuarorenRequest(fbParam)), ContentType.APPLICATION_JSON);
        HttpEntity entity = builder.build();

        // The multipart entity is passed through the request factory together with the url. This
        // method returns the entity held by the resulting RequestParams, which replaces the one
        // created at the top.
        params = getRequestFactory().create(url, entity, null);
        return params.getEntity();
    }

    @Override
    protected Type getResponseType() {
        return intResponseType.getType();
    }
}
