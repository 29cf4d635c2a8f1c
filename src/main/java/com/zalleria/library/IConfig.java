/*
 * Shared constants for implementing classes: a signing key, client and app identifiers, log upload
 * and statistics URLs, and a share-link prefix. It also holds string codes for pickup and return
 * states and for car types.
 */
package com.zalleria.library;

public interface IConfig {

    /**接口加密秘钥*/
    String SING_KEY = "YOUR_SIGN_KEY";

    /**
     * A nested class in an interface is implicitly static, and WX_APP_ID stays empty until code
     * assigns it.
     */
    class WXData{
        public static String WX_APP_ID = "";
    }
    String UP_LOAD_LOG_URL="http://203.0.113.10:8805/ErrorReport.ashx";//上传log的路径
    String clientId = "YOUR_CLIENT_ID";
    String CLIENT_ID = "1217";
    String APP_ID = "217";
    String PARENT_ID = "1284515501";
    //邀请码URL
    String URL_SHARE ="http://share.example/wap/phone/login/do.jsp?method=registerRC&recommendCode=";

    //////////////////////////////////统计URL/////////////////////////////////////////
    String STATISTICS_URL = "http://statistics.example/";
    //取车状态
    String FLY_OUT = "0";
    //还车状态
    String FLY_ARRIVE = "1";

    //取车类型
    String REATAL_FLY_CAR_TYPE = "1";
    //周转车 商务车
    String REATAL_BUINESS_WEEK_TYPE = "1";

    //周转车 能新车
    String REATAL_WEEK_CAR_TYPE = "2";
    /**
     * Week car codes are "0", "1" and "2", and "1" is also the fly car code, so a code only has
     * meaning with its field.
     */
    String REATAL_SUPTER_WEEK_TYPE = "0";
}
