package com.dalribex.template.helper;

/**
 * 不走Model的接口地址和金额
 */
public class EvrentalUrlHelper {

    /**
     * 保证金金额（元），取到版本信息中的deposit后更新
     */
    public static String DEFAULT_PAY = "0";

    /**
     * 获取保证金金额
     */
    public static class GetPayValuePar {
        /**
         * 接口路径，发请求时拼在 Config.URL 后面（见 commonlibrary.volley.Request）
         */
        public static final String GET_PAY_VALUE_API = "/consumption/getPayValue";
    }
}
