/*
 * Fetches one configuration entry by name and converts the raw reply into a response carrying a
 * ConfigItem. fetch builds and runs a GetConfigRequest, then toConfigItemResponse copies the
 * session key, request number and any exception before wrapping the data.
 */
package com.quaroren.net.config;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.config.reponse.ConfigItem;

/**
 * 获取配置项数据
 */
public class ConfigItemFetcher implements Executable {

    private String configName;

    @Override
    public Object execute() {
        return fetch();
    }

    public ConfigItemFetcher(String configName) {
        this.configName = configName;
    }

    public ResponseSingle<ConfigItem> fetch() {
        GetConfigRequest request = new GetConfigRequest(this.configName);
        ResponseSingle<IConfigItemImp> response = request.execute();
        return toConfigItemResponse(response);
    }

    public ResponseSingle<ConfigItem> toConfigItemResponse(ResponseSingle<IConfigItemImp> response) {
        ResponseSingle<ConfigItem> itemResponse = new ResponseSingle<>();

        ResponseCopier.copyState(response, itemResponse);
        if(!response.hasException()){
            // A null payload stays null. When the source had an exception, the data is never set.
            itemResponse.setData(response.getData() == null ? null : new ConfigItem(response.getData()));
        }

        return itemResponse;
    }
}
