/*
 * Authenticated request that sends one config name to the service/config/getConfig path and
 * declares its reply as a single IConfigItemImp response.
 */
package com.quaroren.net.config;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * 根据配置项名称获取配置项的值
 */
class GetConfigRequest extends AuthRequest<QuarorenRequest<String>, ResponseSingle<IConfigItemImp>>{

    public GetConfigRequest(String configName) {
        super("service/config/getConfig", new QuarorenRequest<>(configName));
    }

    /**
     * Built once and shared. The anonymous TypeToken subclass keeps the nested generic type
     * ResponseSingle<IConfigItemImp> available at runtime.
     */
    private static final TypeToken<ResponseSingle<IConfigItemImp>> configItemType = new TypeToken<ResponseSingle<IConfigItemImp>>(){};
    @Override
    protected Type getResponseType() {
        return configItemType.getType();
    }
}
