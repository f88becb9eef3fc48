/*
 * Fetches the forecast service content with ForecastServiceRequest and wraps the raw result in a
 * ForecastServiceContent inside a new ResponseSingle. execute and loadForecast both go through
 * convertForecast, which also accepts an existing response.
 */
package com.quaroren.net.express;

import com.quaroren.access.sdk.announcement.Announcement;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.express.response.ForecastServiceContent;
import com.quaroren.net.express.util.ResponseCopier;

public class ForecastServiceLoader implements Executable {

    @Override
    public Object execute() {
        return loadForecast();
    }

    /**
     * Get the forecast service content.
     *
     * @return response
     */
    public ResponseSingle<ForecastServiceContent> loadForecast() {
        ResponseSingle<IForecastServiceContentImp> response = new ForecastServiceRequest().execute();
        return convertForecast(response);
    }

    public ResponseSingle<ForecastServiceContent> convertForecast(ResponseSingle<IForecastServiceContentImp> response) {
        ResponseSingle<ForecastServiceContent> responseSingle = new ResponseSingle<ForecastServiceContent>();
        ResponseCopier.copyResponse(response, responseSingle);
        // Data is set only for a response with no exception and a non-null body; otherwise the
        // returned response carries no data.
        if (!response.hasException() && response.getData() != null) {
            // The raw content is used through its Announcement type, which is what the
            // ForecastServiceContent constructor receives here.
            Announcement data = response.getData();
            if (data != null) {
                responseSingle.setData(new ForecastServiceContent(data));
            }
        }
        return responseSingle;
    }
}
