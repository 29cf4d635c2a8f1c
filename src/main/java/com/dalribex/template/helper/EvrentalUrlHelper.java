package com.dalribex.template.helper;

import com.zalleria.library.Config;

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
         * 完整地址，由Config.URL拼成。调用方按字段读取，字段无法在读取时计算：
         * 这个内部类在第一次读取此字段时才初始化，取的是那一刻的Config.URL
         * （此前SetUrlActivity切换的服务器都生效），之后再切换服务器要重启应用才生效。
         */
        public static String GET_PAY_VALUE_API = Config.URL + "/consumption/getPayValue";
    }
}
