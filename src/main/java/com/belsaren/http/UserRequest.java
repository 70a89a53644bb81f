/*
 * Wraps the account endpoints of the app's own server. Each public static method builds a
 * LinkedHashMap of form fields, passes it through getMap, signs it with getSign using the HTTP
 * method and path, and fires an asynchronous Retrofit call through an IUser proxy. Nothing is
 * returned to the caller. Instead, the success callbacks parse the body with Json and post an
 * event to the application bus, with event types or strings chosen so subscribers can tell
 * outcomes apart. Most callbacks are passed through checkCallback first, and one proxy is shared
 * by all calls except the picture-code request, which needs a Bitmap converter.
 */
package com.belsaren.http;

import android.app.Activity;
import android.graphics.Bitmap;

import com.belsaren.bean.ErrorInfo;
import com.belsaren.bean.PicCode;
import com.belsaren.bean.User;
import com.belsaren.util.Info;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

public class UserRequest extends GSBRequest {

    /**
     * Shared proxy, created lazily by getIUser on first use and reused by every request method
     * except getPicCode.
     */
    private static IUser iUser;

    /**
     * Double-checked lazy creation: the outer null test skips the lock once the proxy exists, and
     * the inner test stops two threads that both saw null from creating it twice. The activity is
     * only used to build the adapter on the first call; later calls ignore it.
     */
    private static IUser getIUser(Activity activity) {
        if (null == iUser) {
            synchronized (UserRequest.class) {
                if (null == iUser) {
                    iUser = getAdapter(activity).create(IUser.class);
                }
            }
        }
        return iUser;
    }

    /**
     * Each method returns void and takes a Callback last, so Retrofit runs it asynchronously and
     * reports through that callback. The X-SIGN header carries the value from getSign, and callers
     * pass getSign a path string that repeats the annotation's path, so changing one means
     * changing the other.
     */
    interface IUser {
        /**
         * 登录
         */
        @FormUrlEncoded
        @POST("/account/login")
        void login(@FieldMap LinkedHashMap<String, String> map, @retrofit.http.Header("X-SIGN") String sign, Callback<String> callback);
        /**
         * 注册
         */
        @FormUrlEncoded
        @POST("/account/regist")
        void regist(@FieldMap LinkedHashMap<String, String> map, @retrofit.http.Header("X-SIGN") String sign, Callback<String> callback);
        /**
         * 发送验证码
         */
        @FormUrlEncoded
        @POST("/account/sendmsgcode")
        void sendCode(@FieldMap LinkedHashMap<String, String> map, @retrofit.http.Header("X-SIGN") String sign, Callback<String> callback);

        /**
         * 找回密码验证码是否正确
         */
        @FormUrlEncoded
        @POST("/account/findpwdcodeisright")
        void findCodeIsRight(@FieldMap LinkedHashMap<String, String> map, @retrofit.http.Header("X-SIGN") String sign, Callback<String> callback);
        /**
         * 注册验证码是否正确
         */
        @FormUrlEncoded
        @POST("/account/registcodeisright")
        void regCodeIsRight(@FieldMap LinkedHashMap<String, String> map, @retrofit.http.Header("X-SIGN") String sign, Callback<String> callback);
        /**
         * 找回密码设置新密码
         */
        @FormUrlEncoded
        @POST("/account/savefindpwd")
        void saveFindPwd(@FieldMap LinkedHashMap<String, String> map, @retrofit.http.Header("X-SIGN") String sign, Callback<String> callback);
        /**
         * 修改姓名
         */
        @FormUrlEncoded
        @POST("/account/modyfyrealname")
        void modyfyName(@FieldMap LinkedHashMap<String, String> map, @retrofit.http.Header("X-SIGN") String sign, Callback<String> callback);
        /**
         * 上传
         */
        @Multipart
        @POST("/account/uploadphoto")
        void uploadPhoto(@QueryMap LinkedHashMap<String, String> map, @retrofit.http.Header("X-SIGN") String sign,
                         @Part("fileContent") TypedFile file, Callback<String> callback);
        /**
         * 修改密码
         */
        @FormUrlEncoded
        @POST("/account/modyfypassword")
        void changePwd(@FieldMap LinkedHashMap<String, String> map, @retrofit.http.Header("X-SIGN") String sign, Callback<String> callback);

        /**
         * 是否绑定
         */
        @FormUrlEncoded
        @POST("/v1/account/isotherway")
        void isBind(@FieldMap LinkedHashMap<String, String> map, @retrofit.http.Header("X-SIGN") String sign, Callback<String> callback);


        /**
         * 第三方登陆验证码是否正确
         */
        @FormUrlEncoded
        @POST("/account/oauthloginsubmitcodeisright")
        void checkThirdCode(@FieldMap LinkedHashMap<String, String> map, @retrofit.http.Header("X-SIGN") String sign, Callback<String> callback);
        /**
         * 第三方登陆绑定
         */
        @FormUrlEncoded
        @POST("/account/oauthloginsubmit")
        void oauthBind(@FieldMap LinkedHashMap<String, String> map, @retrofit.http.Header("X-SIGN") String sign, Callback<String> callback);
        /**
         * 第三方登陆
         */
        @FormUrlEncoded
        @POST("/account/oauthlogin")
        void oauthLogin(@FieldMap LinkedHashMap<String, String> map, @retrofit.http.Header("X-SIGN") String sign, Callback<String> callback);

        /**获取验证码图片*/
        @GET("/v1/account/getcheckcode")
        void getPicCode(@QueryMap LinkedHashMap<String, String> map, @retrofit.http.Header("X-SIGN") String sign, Callback<Bitmap> callback);
    }

    /**
     * On success, the User parsed from the body is posted to the bus. Fields are put as name then
     * password, and LinkedHashMap keeps this insertion order whenever the map is iterated.
     */
    public static void Login(final Activity activity, String name, String pwd) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String object, Response response) {
                User info = Json.getUser(object);
                getApplaction(activity).getBus(activity).post(info);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };


        IUser iUser = getIUser(activity);

        // back is replaced by whatever checkCallback returns, and that returned callback is the
        // one handed to Retrofit below, so the reassignment must come before the call.
        back = checkCallback(activity, back);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("name", name);
        map.put("password", pwd);

        // getMap runs before getSign, and the same returned map is both signed and sent, so any
        // fields it adds are covered by the signature.
        map = getMap(activity, map);

        // The sign argument is computed from the very map object passed as the form fields, so the
        // map must not change between these two uses.
        iUser.login(map, getSign("POST", "/account/login", map), back);
    }

    /*注册*/
    public static void regist(final Activity activity, String phone, String pwd, String code) {
        // Posts a boxed Boolean status. saveFindPwd and changePwd instead post the status as the
        // String "true" or "false", so subscribers must listen for the matching type.
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String object, Response response) {
                boolean status = Json.getStatus(object);
                getApplaction(activity).getBus(activity).post(status);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IUser iUser = getIUser(activity);

        back = checkCallback(activity, back);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("phone", phone);
        map.put("password", pwd);
        map.put("code", code);

        map = getMap(activity, map);

        iUser.regist(map, getSign("POST", "/account/regist", map), back);
    }

    /*获取验证码*/
    public static void getCode(final Activity activity, String phone, int type, String pictruecode) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String object, Response response) {
                // The body is always parsed as ErrorInfo and posted, whatever the server reports;
                // interpreting it is left to the subscriber.
                ErrorInfo info = Json.getErrorInfo(object);
                getApplaction(activity).getBus(activity).post(info);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IUser iUser = getIUser(activity);

        back = checkCallback(activity, back);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("phone", phone);
        // The int type is sent as its decimal text, e.g. 2 becomes "2".
        map.put("type", "" + type);
        map.put("pictruecode", pictruecode);

        map = getMap(activity, map);

        iUser.sendCode(map, getSign("POST", "/account/sendmsgcode", map), back);
    }

    /*找回密码验证码是否正确*/
    public static void findCodeIsRight(final Activity activity, String phone, String code) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String object, Response response) {
                // Posts the literal "success" without reading the body. regCodeIsRight posts the
                // same string, so a subscriber cannot tell which check produced it.
                getApplaction(activity).getBus(activity).post("success");
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IUser iUser = getIUser(activity);

        back = checkCallback(activity, back);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();


        // Fields go in as code then phone, the reverse of the method's parameter order.
        map.put("code", code);
        map.put("phone", phone);

        map = getMap(activity, map);

        iUser.findCodeIsRight(map, getSign("POST", "/account/findpwdcodeisright", map), back);
    }
    /*注册验证码是否正确*/
    public static void regCodeIsRight(final Activity activity, String phone, String code) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String object, Response response) {
                getApplaction(activity).getBus(activity).post("success");
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IUser iUser = getIUser(activity);

        back = checkCallback(activity, back);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("code", code);
        map.put("phone", phone);

        map = getMap(activity, map);

        iUser.regCodeIsRight(map, getSign("POST", "/account/registcodeisright", map), back);
    }

    /*找回密码设置新密码*/

    public static void saveFindPwd(final Activity activity, String password, String repeatpassword, String phone) {
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String object, Response response) {
                boolean status = Json.getStatus(object);
                // status + "" turns true into "true", so this event arrives as a String, not a
                // Boolean.
                getApplaction(activity).getBus(activity).post(status + "");
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IUser iUser = getIUser(activity);

        back = checkCallback(activity, back);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("password", password);
        map.put("repeatpassword", repeatpassword);
        map.put("phone", phone);

        map = getMap(activity, map);


        iUser.saveFindPwd(map, getSign("POST", "/account/savefindpwd", map), back);
    }

    /*修改姓名*/
    public static void modyfyName(final Activity activity, String realname, int sex) {
        // No local callback is built here and this method posts nothing to the bus; checkCallback
        // is given null, and its result is what Retrofit receives.
        IUser iUser = getIUser(activity);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("realname", realname);
        // sex is sent as text, e.g. 1 becomes "1".
        map.put("sex", sex + "");
        map = getMap(activity, map);

        iUser.modyfyName(map, getSign("POST", "/account/modyfyrealname", map), checkCallback(activity,null));
    }

    /**
     * 上传
     */
    public static void uploadPhoto(final Activity activity, File file) {
        // On success only local state changes: the returned photo URL is written into the stored
        // current user, and nothing is posted to the bus.
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String object, Response response) {
                String photoUrl = Json.getPhotoUrl(object);
                // The user read here is written back through Info.saveUser after the URL is set,
                // so the new URL is stored.
                User user = Info.getCurrent(activity);
                user.setPhotourl(photoUrl);
                Info.saveUser(activity, user);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        };
        IUser iUser = getIUser(activity);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // No fields are put before getMap, so the query map holds only what getMap returns. It
        // travels as query parameters because the multipart body is taken by the file part.
        map = getMap(activity, map);
        // The MIME type is fixed, whatever the file's actual format.
        String mimeType = "image/jpg";

        TypedFile fileToSend = new TypedFile(mimeType, file);

        back = checkCallback(activity, back);

        iUser.uploadPhoto(map,
                getSign("POST", "/account/uploadphoto", map), fileToSend, back);


    }
    /*修改密码*/
    public static void changePwd(final Activity activity,String oldpassword,String newpassword,String repeatnewpassword) {


        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String object, Response response) {
                boolean status = Json.getStatus(object);
                getApplaction(activity).getBus(activity).post(status + "");
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IUser iUser = getIUser(activity);

        back = checkCallback(activity, back);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("oldpassword", oldpassword);
        map.put("newpassword", newpassword);
        map.put("repeatnewpassword", repeatnewpassword);

        map = getMap(activity, map);

        iUser.changePwd(map, getSign("POST", "/account/modyfypassword", map), back);
    }

    /*是否绑定*/
    public static void isBind(final Activity activity,String phone,String type) {

        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String object, Response response) {
                boolean isbinding = Json.getIsbinding(object);
                // The flag is embedded in a prefixed string, e.g. true becomes "phone:true", so
                // subscribers can pick it out by prefix among other String events.
                getApplaction(activity).getBus(activity).post(String.format("phone:%s", isbinding));
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IUser iUser = getIUser(activity);

        back = checkCallback(activity, back);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("phone", phone);
        map.put("type", type);


        map = getMap(activity, map);

        iUser.isBind(map, getSign("POST", "/v1/account/isotherway", map), back);
    }

    /*第三方登陆验证码是否正确*/
    public static void checkThirdCode(final Activity activity,String phone,String code) {

        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String object, Response response) {
                boolean isright = Json.getIsright(object);
                // Same scheme as isBind with another prefix, e.g. false becomes "msgcode:false".
                getApplaction(activity).getBus(activity).post(String.format("msgcode:%s", isright));
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IUser iUser = getIUser(activity);

        back = checkCallback(activity, back);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("code", code);
        map.put("phone", phone);


        map = getMap(activity, map);

        iUser.checkThirdCode(map, getSign("POST", "/account/oauthloginsubmitcodeisright", map), back);
    }

    /*第三方登陆绑定：姓名，手机号，验证码，openid，servername，性别，头像地址*/
    public static void oauthBind(final Activity activity,final String name,final String phone,String checkcode,
                  final String openid,String servername,final String sex,final String headurl) {

        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String object, Response response) {
                // The User is assembled from this call's own arguments. Only the account id comes
                // from the response, and it is stored as the token.
                String accountid = Json.getAccountId(object);
                User user = new User();
                user.setToken(accountid);
                user.setOpenid(openid);
                user.setRealname(name);
                user.setMobilephone(phone);
                user.setPhotourl(headurl);
                // sex must be a decimal integer string such as "1". Anything else makes parseInt
                // throw NumberFormatException inside the callback.
                user.setSex(Integer.parseInt(sex));

                getApplaction(activity).getBus(activity).post(user);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IUser iUser = getIUser(activity);

        back = checkCallback(activity, back);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        // Server field names differ from the parameters: phone goes out as mobilephone and name as
        // nickname.
        map.put("mobilephone", phone);
        map.put("nickname", name);
        map.put("checkcode", checkcode);
        map.put("openid", openid);
        map.put("servername", servername);
        map.put("sex", sex);
        map.put("headurl", headurl);

        map = getMap(activity, map);

        iUser.oauthBind(map, getSign("POST", "/account/oauthloginsubmit", map), back);
    }

    /*第三方登陆*/
    public static void oauthLogin(final Activity activity,final  String openid,String servername) {

        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String object, Response response) {
                boolean status = Json.getStatus(object);
                // When status is true, the parsed User gets the openid passed to this call, set
                // after parsing. When it is false, the String "false" is posted, so subscribers
                // see either a User or a String.
                if (status) {
                    User user = Json.getUser(object);
                    user.setOpenid(openid);
                    getApplaction(activity).getBus(activity).post(user);
                } else {
                    getApplaction(activity).getBus(activity).post(status + "");
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        IUser iUser = getIUser(activity);



        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        // Only openid and servername are put before getMap adds its own fields.
        map.put("openid", openid);
        map.put("servername", servername);

        map = getMap(activity, map);

        iUser.oauthLogin(map, getSign("POST", "/account/oauthlogin", map), back);
    }

    /**
     * 获取图片验证码
     * @param activity 上下文对象
     * @param types 验证码类型
     */
    public static void getPicCode(final Activity activity, String types){
        Callback<Bitmap> back = new Callback<Bitmap>() {
            @Override
            public void success(Bitmap object, Response response) {
                // The image body and the code header arrive in the same response, so both are
                // packed into one PicCode event.
                PicCode picCode = new PicCode();
                picCode.setBitmap(object);
                List<Header> headers = response.getHeaders();
                // Header names are compared case-sensitively. If "code" appears more than once,
                // the last value wins. If it is absent, the code stays unset. The status line comes
                // as a header with a null name, so the literal is compared against the name.
                for (Header h : headers) {
                    if ("code".equals(h.getName())) {
                        picCode.setCode(h.getValue());
                    }
                }
                getApplaction(activity).getBus(activity).post(picCode);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        };


        // A new adapter and proxy are built on every call with BitmapConvert as the converter, so
        // the body can be delivered to this Callback<Bitmap>. The cached proxy from getIUser is
        // not used here.
        IUser iUser = getAdapter(activity, new BitmapConvert()).create(IUser.class);


        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("types", types);
        map = getMap(activity, map);
        // Signed with "GET" to match this endpoint's method; the map goes out as query parameters.
        iUser.getPicCode(map, getSign("GET", "/v1/account/getcheckcode", map), back);

    }

}
