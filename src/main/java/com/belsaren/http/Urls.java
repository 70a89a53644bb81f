/*
 * Collects the server addresses and endpoint paths that the request classes pass to Retrofit
 * annotations and to getSign. Two helpers let the Java system property "belsaren.api" redirect the
 * API base and rewrite picture addresses at run time. Paths are grouped by feature, and most are
 * relative to the API base, with some carrying a "/v1" prefix. The helpers read the property on
 * every call, so a change to it takes effect on the next request.
 */
package com.belsaren.http;

/**
 * Constants
 */

public class Urls {
    /**
     * Fixed constants: "belsaren.api" does not change them, and only picture() rewrites addresses
     * built from IMG.
     */
    public static final String CTX = "https://app.service-host.example/api";
    public static final String IMG = "https://app.service-host.example/";

    /**
     * The API base of every request (GSBRequest, and its host root for ServiceFactory): the Java
     * system property "belsaren.api" when set (e.g. "http://127.0.0.1:8080/api"), else the
     * shop's address. Read on each call.
     */
    public static String api() {
        // System.getProperty returns the default only when the property is absent.
        return System.getProperty("belsaren.api", "https://app.backend.example/api");
    }

    /**
     * A picture address as the code writes it: unchanged without "belsaren.api", else with its
     * scheme and host (and port) replaced by the API base's, so that pictures come from the same
     * server as the API.
     */
    public static String picture(String url) {
        // The property is read separately from api(), so without it the picture address is
        // returned exactly as given.
        String api = System.getProperty("belsaren.api");
        return api == null ? url : url.replaceFirst("^[a-z]+://[^/]+", api.replaceFirst("^([a-z]+://[^/]+).*$", "$1"));
    }

    /**
     * 用户注册登录及相关
     **/
    public static final String LOGIN = "/account/login";
    public static final String REGCODEISRIGHT = "/account/registcodeisright";
    public static final String REGIST = "/account/regist";
    public static final String FINDCODEISRIGHT = "/account/findpwdcodeisright";
    public static final String SAVEFINDPWD = "/account/savefindpwd";
    public static final String CHANGEPWD = "/account/modyfypassword";
    public static final String MODYFYNAME = "/account/modyfyrealname";
    public static final String SENDCODE = "/account/sendmsgcode";
    public static final String UPLOADPHOTO = "/account/uploadphoto";

    /**
     * 执行登录、注册第三方时，验证码是否正确
     **/
    public static final String CHECKTHIRDCODE = "/account/oauthloginsubmitcodeisright";

    /**
     * 第三方登录相关
     **/
    public static final String OAUTHLOGIN = "/account/oauthlogin";
    public static final String OAUTHBIND = "/account/oauthloginsubmit";
    /**
     * Unlike the rest of this group, this path carries the "/v1" prefix.
     */
    public static final String ISBIND = "/v1/account/isotherway";

    /***
     * 首页
     ***/
    public static final String HOME = "/home/getdata";
    public static final String GETVERSION = "/home/getversion";
    public static final String DISCOVER = "/home/discovery";
    /**
     * Path used by ProductRequest.search, which sends keyword, pagesize and pageindex.
     */
    public static final String SEARCH = "/home/search";

    /***
     * 发现
     ***/
    public static final String DISCOVERY = "/v1/home/discovery";
    /**
     * The discovery paths here carry "/v1", while DISCOVER above has no prefix.
     */
    public static final String DISCOVERYINFO = "/v1/home/getdiscoveryinfobyid";
    public static final String DISCOVERYCOLUMN = "/v1/home/discoverycolumn";
    public static final String DISCOVERYCOLUMNDETAILS = "/v1/home/discoverycolumndetails";

    /**
     * 产品及服务项相关
     **/
    public static final String GETTYPES = "/product/gettypes";
    /**
     * Requested both by ProductRequest.getByTypeId and by getProductByTypeId.
     */
    public static final String GETBYTYPEID = "/product/getbytypeid";
    /**
     * ProductRequest.getPriceCity sends productid and parentid to this path.
     */
    public static final String GETPRICECITY = "/product/getpricecitybyproductid";
    public static final String GETDETAIL = "/product/getbyid";
    public static final String GETRECORDS = "/product/gettransactionrecords";
    public static final String GETHOT = "/product/gethotdatas";

    /***
     * 热门搜索
     ***/
    public static final String HOTWORD = "/hotword/getdata";

    /**
     * 套餐相关
     **/
    public static final String GETCITYBYPACK = "/packageinfo/getcitybypack";
    /**
     * ProductSetRequest.getSetByCity sends id, cityid and parentid to this path.
     */
    public static final String GETSETBYCITY = "/packageinfo/gettypebyparentid";
    /**
     * ProductSetRequest.getSetInfo sends packtypeid and cityid to this path.
     */
    public static final String GETSETINFO = "/packageinfo/getbytypecityid";
    public static final String GETTYPEINFO = "/packageinfo/gettypebyid";

    /***
     * 优惠券相关
     **/
    public static final String BINDCOUPON = "/basedatapreferential/bindingcode";
    public static final String COUPONLIST = "/basedatapreferential/getmydata";

    /***
     * 客服
     **/
    public static final String SERVICE = "https://m.service-host.example/?a=page&template=service";

    /**
     * 消息相关
     **/
    public static final String GETMESSAGE = "/account/getmessagebytypeid";
    public static final String UNREADMESSAGE = "/account/ishasunreadmessage";
    public static final String DELMESSAGE = "/account/deletemessagebyid";

    /**
     * 订单相关
     **/
    public static final String ADDORDER = "/order/addorderInfo";
    public static final String ORDERLIST = "/order/getorderlist";
    public static final String GETORDERBYID = "/order/getorderbyid";
    public static final String GETORDERDETAILBYID = "/order/getorderdetailbyodid";
    public static final String DELORDER = "/order/cancelorderbyid";
    public static final String CONFIRMPAY = "/pay/confirmpay"; //确认订单是否已经支付
    public static final String GETBYIDFORPAY = "/order/getbyidforpay";//获取支付链接
    /**
     * The only path here that ProductSetRequest sends as a form POST; its signature is built with
     * "POST".
     */
    public static final String ADDSETORDER = "/packageinfo/addpackorder";

    /**
     * 购物车相关
     **/
    public static final String ADDCART = "/cartinfo/add";
    public static final String DELCART = "/cartinfo/delete";
    public static final String GETCARTLIST = "/cartinfo/getlist";
    public static final String SETTLEORDER = "/cartinfo/settleorder";

    public static final String GETCHECKCODE = "/v1/account/getcheckcode";

}
