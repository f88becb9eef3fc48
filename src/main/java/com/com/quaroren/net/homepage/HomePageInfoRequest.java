/*
 * Fetches a district's home-page data through AuthRequest. The constructor sets the endpoint path
 * and wraps the district code in a QuarorenRequest body. fetch() runs the call. getResponseType()
 * tells the parser the full generic reply type, ResponseSingle of HomePageInfo.
 */
package com.com.quaroren.net.homepage;

import com.com.quaroren.net.homepage.response.HomePageInfo;
import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.communication.ResponseSingle;

import java.lang.reflect.Type;

/**
 * Home page categories and cert types for a district.
 */
public class HomePageInfoRequest extends AuthRequest<QuarorenRequest<String>, ResponseSingle<HomePageInfo>> {

    /**
     * The anonymous TypeToken subclass keeps the generic arguments at runtime, which Gson needs
     * because erasure would otherwise leave only the raw ResponseSingle. It is static because the
     * type is the same for every request.
     */
    private static final TypeToken<ResponseSingle<HomePageInfo>> responseType =
            new TypeToken<ResponseSingle<HomePageInfo>>() {
            };

    public HomePageInfoRequest(String districtCode) {
        super("as/open/homePage/getHomePageInfo", new QuarorenRequest<String>(districtCode));
    }

    public ResponseSingle<HomePageInfo> fetch() throws ExecuteException {
        // Blocks in execute() and passes any ExecuteException on to the caller.
        return execute();
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
