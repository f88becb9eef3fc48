package com.quaroren.net.express;

/**
 * Relative endpoint paths. The request classes prefix them with "as/". These strings must match
 * the server exactly, spelling included, so they must not be corrected here alone.
 */
class ExpressUrls {

    static String companyListPath = "open/express/getExpressCompanyListByDistrictCode";

    /**
     * Url path of the interface to get the express list of the namespace. 获取物流列表接口URL地址.
     */
    static String expressListPath = "open/express/getExpressListOfNamespace";

    /**
     * Url path of get express price info interface. 获取物流价格信息 接口URL地址.
     */
    static String expressPricePath = "open/express/getExpressPrice";

    /**
     * Url path of the interface to get the forecast service content. 获取预测服务内容接口URL地址.
     */
    static String forecastPath = "open/shipType/getForecastServiceContent";

    /**
     * Url path to get the detail info of express. 获取物流详细信息 接口URL地址
     */
    static String detailPath = "open/express/getExpreeDetailInfo";

    /**
     * Url path to get the status of express. 获取物流状态 接口URL地址.
     */
    static String statusPath = "open/express/getExpreeStatus";
}
