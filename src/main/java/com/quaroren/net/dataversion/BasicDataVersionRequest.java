/*
 * Asks the server for the version number of one kind of basic data. The given path string is sent
 * inside a QuarorenRequest, and the reply is expected as a ResponseSingle carrying an Integer. The
 * inherited execute runs the call; this class supplies only the endpoint and the response type.
 */
package com.quaroren.net.dataversion;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 获取单个基础数据版本
 */
public class BasicDataVersionRequest extends AuthRequest<QuarorenRequest<String>, ResponseSingle<Integer>> {

    /**
     * Built once per class. The anonymous subclass lets Gson capture the full generic type, which
     * a plain class literal would lose.
     */
    private static final TypeToken<ResponseSingle<Integer>> responseType =
            new TypeToken<ResponseSingle<Integer>>() {
            };

    /**
     * The argument is the payload, not the URL. The endpoint is fixed and, unlike the district
     * requests, is written with its as/ prefix.
     */
    public BasicDataVersionRequest(String path) {
        super("as/open/basicdataVersion/getVersion", new QuarorenRequest<String>(path));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }

}
