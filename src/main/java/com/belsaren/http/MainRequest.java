/*
 * Sends the app's signed requests for the home screen, discovery pages, messages and version, and
 * hands each parsed result to an event bus. Every public method follows the same steps. It builds
 * a callback that parses the String body with Json and posts the result to a bus picked by a
 * string tag or by the activity. It passes the callback through checkCallback, fills a
 * LinkedHashMap and runs it through getMap. It then calls the shared IMain proxy with an X-SIGN
 * header from getSign over the HTTP method, path and final map. Callers get results only by
 * listening on the matching bus key, since every method returns void.
 */
package com.belsaren.http;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.belsaren.bean.DiscoveryColumnDetails;
import com.belsaren.bean.DiscoveryColumnList;
import com.belsaren.bean.DiscoveryList;
import com.belsaren.bean.FoundDetail;
import com.belsaren.bean.MainInfoList;
import com.belsaren.bean.MsgList;
import com.belsaren.bean.ProductList;
import com.belsaren.bean.Version;
import com.belsaren.ui.fragment.FoundFragment;
import com.belsaren.ui.fragment.MyFragment;
import com.belsaren.util.Info;

import java.util.LinkedHashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.QueryMap;

/**
 * All members are static, so the only state kept between calls is the cached proxy.
 */
public class MainRequest extends GSBRequest {

    /**
     * Retrofit proxy for IMain. getIMain builds it on first use, every request method here then
     * reuses it, and nothing in this class resets it.
     */
    private static IMain iMain;


    /**
     * Uses double-checked lazy creation. The outer null test skips the lock once the proxy exists,
     * and the inner test stops two threads that both saw null from building two proxies. The
     * activity matters only for the first build; later calls return the cached proxy whatever
     * activity is passed.
     */
    private static IMain getIMain(Activity activity){
        if (iMain == null) {
            // The lock is the UserRequest class object, the same one OrderRequest.getIOrder takes,
            // so proxy creation in both classes is serialized on one monitor.
            synchronized (UserRequest.class) {
                if (iMain == null) {
                    iMain = getAdapter(activity).create(MainRequest.IMain.class);
                }
            }
        }

        return iMain;
    }


    interface IMain {
        /**
         * 获取发现页
         */
        @GET("/home/discovery")
        void discover(@QueryMap LinkedHashMap<String,String> param,@Header("X-SIGN") String xsign,Callback<String> callback);

        /**
         * 获取发现页(v1)
         */
        @GET("/v1/home/discovery")
        void discovery(@QueryMap LinkedHashMap<String,String> param,@Header("X-SIGN") String xsign,Callback<String> callback);

        /**
         * 获取发现页专栏信息
         */
        @GET("/v1/home/discoverycolumn")
        void discoverycolumn(@QueryMap LinkedHashMap<String,String> param,@Header("X-SIGN") String xsign,Callback<String> callback);

        /**
         * 获取发现页专栏详情
         */
        @GET("/v1/home/discoverycolumndetails")
        void discoverycolumndetails(@QueryMap LinkedHashMap<String,String> param,@Header("X-SIGN") String xsign,Callback<String> callback);


        /**
         * 根据ID获取发现页信息
         */
        @GET("/v1/home/getdiscoveryinfobyid")
        void discoveryinfo(@QueryMap LinkedHashMap<String,String> param,@Header("X-SIGN") String xsign,Callback<String> callback);




        /**
         * 获取首界面接口
         */
        @GET("/home/getdata")
        void  home(@QueryMap LinkedHashMap<String,String> param,@Header("X-SIGN") String xsign,Callback<String> callback);

        /**
         * 测试是否有未读信息
         */
        @GET("/account/ishasunreadmessage")
        void  unreadMessage(@QueryMap LinkedHashMap<String,String> param,@Header("X-SIGN") String xsign,Callback<String> callback);

        /**
         *获取消息列表
         */
        @GET("/account/getmessagebytypeid")
        void getMessage(@QueryMap LinkedHashMap<String,String> param,@Header("X-SIGN") String xsign,Callback<String> callback);


        /**
         * 获取热卖信息
         */
        @GET("/product/gethotdatas")
        void getHot(@QueryMap LinkedHashMap<String,String> param,@Header("X-SIGN") String xsign,Callback<String> callback);


        /**
         * 获取版本信息
         */
        @GET("/home/getversion")
        void getVersion(@QueryMap LinkedHashMap<String,String> param,@Header("X-SIGN") String xsign,Callback<String> callback);


        /**
         * 删除消息
         */
        @FormUrlEncoded
        @POST("/account/deletemessagebyid")
        void delMessage(@FieldMap LinkedHashMap<String,String> param,@Header("X-SIGN") String xsign,Callback<String> callback);

    }
    /**
     *获取首页信息
     */
    public static void Home(final Fragment fragment){
        final Activity activity=fragment.getActivity();
        // The bus key is the host activity's class name followed by the fragment's class name. For
        // activity class A and fragment class F it is A's full name, then F's. The fragment must
        // listen on exactly that concatenation.
        final String tag=fragment.getActivity().getClass().getName()+fragment.getClass().getName();
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
                MainInfoList mainInfoList=Json.getMainInfoList(o);
                // On success the tag carries the parsed MainInfoList; on failure the same tag
                // carries the RetrofitError itself, so the listener has to expect both.
                getApplaction(activity).getBus(tag).post(mainInfoList);
            }
            @Override
            public void failure(RetrofitError error) {
                getApplaction(activity).getBus(tag).post(error);
            }
        };
        IMain iMain = MainRequest.getIMain(fragment.getActivity());
        back = checkCallback(fragment.getActivity(),back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map = getMap(fragment.getActivity(),map);
        // getSign is evaluated as an argument of this same call, after getMap, so it sees exactly
        // the map that is sent.
        iMain.home(map, getSign("GET", "/home/getdata", map), back);
    }

    /**
     *判断是否有未读信息
     */
    public static void UnReadMessage(final Fragment fragment){
        final Activity activity=fragment.getActivity();
        final String tag=fragment.getActivity().getClass().getName()+fragment.getClass().getName();
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
                Boolean ishasunread=Json.getUnread(o);
                getApplaction(activity).getBus(tag).post(ishasunread);
            }
            // Failure posts nothing, so a listener on this tag only ever hears Boolean results and
            // gets no event when the check fails.
            @Override
            public void failure(RetrofitError error) {
            }
        };
        IMain iMain = MainRequest.getIMain(fragment.getActivity());
        back = checkCallback(fragment.getActivity(),back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map = getMap(fragment.getActivity(),map);
        iMain.unreadMessage(map, getSign("GET", "/account/ishasunreadmessage", map), back);
    }

    /**
     * 根据信息类型获取消息列表
     */
    public static void getMessage(final Fragment fragment,int messagetypeid,int pageindex){
        // The message type is appended to the key so lists of different types in the same fragment
        // class get separate results. For example, type 3 in fragment F under activity A gives A's
        // name, F's name, then "3".
        final String tag=fragment.getActivity().getClass().getName()+fragment.getClass().getName()+messagetypeid;
        final Activity activity=fragment.getActivity();
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
                MsgList msgList=Json.getMsgList(o);
                getApplaction(activity).getBus(tag).post(msgList);
            }
            @Override
            public void failure(RetrofitError error) {
               getApplaction(activity).getBus(tag).post(error);
            }
        };
        IMain iMain = MainRequest.getIMain(activity);
        back = checkCallback(activity,back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("messagetypeid",""+messagetypeid);
        // Page size is fixed at 10. The page index is the caller's value sent as decimal text.
        map.put("pagesize","10");
        map.put("pageindex",""+pageindex);
        map = getMap(fragment.getActivity(),map);
        iMain.getMessage(map, getSign("GET", "/account/getmessagebytypeid", map), back);
    }

    /**
     * 获取热卖信息
     */
    public static void getHotdata(final Activity activity,int pageindex){
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
                ProductList productList=Json.getProductList(o);
                // Posted to the bus keyed by the activity object rather than by a string tag; the
                // failure path uses the same bus.
                getApplaction(activity).getBus(activity).post(productList);
            }
            @Override
            public void failure(RetrofitError error) {
                getApplaction(activity).getBus(activity).post(error);
            }
        };
        IMain iMain = MainRequest.getIMain(activity);
        back = checkCallback(activity,back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pagesize","10");
        map.put("pageindex",""+pageindex);
        map = getMap(activity,map);
        iMain.getHot(map, getSign("GET", "/product/gethotdatas", map), back);
    }


    /**
     * 获取版本信息
     */
    public static void getVersion(final Activity activity){
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
                Version version=Json.getVersion(o);
                // The version goes to two buses: the activity's own, and the one keyed by the
                // activity class name plus MyFragment's class name. A MyFragment listening under
                // this activity therefore gets the same object.
                getApplaction(activity).getBus(activity).post(version);
                String tag=activity.getClass().getName()+MyFragment.class.getName();
                getApplaction(activity).getBus(tag).post(version);
            }
            // Failure posts nothing to either bus.
            @Override
            public void failure(RetrofitError error) {

            }
        };
        IMain iMain = MainRequest.getIMain(activity);
        back = checkCallback(activity,back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // versionno is the installed version name returned by Info.getVersionName.
        map.put("versionno", Info.getVersionName(activity));
        map = getMap(activity,map);
        iMain.getVersion(map, getSign("GET", "/home/getversion", map), back);
    }


    /**
     * 删除消息
     */
    public static void delMessage(final Fragment fragment,String messageid){
        // The key ends in the literal 2 regardless of which message type the caller shows.
        final Activity activity=fragment.getActivity();
        // MsgFragment listens on its key plus its type; only the type 2 list has the delete menu.
        final String tag=fragment.getActivity().getClass().getName()+fragment.getClass().getName()+2;
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
                boolean status=Json.getStatus(o);
                // The status is posted as the text "true" or "false", not as a Boolean, and
                // failure posts nothing.
                getApplaction(activity).getBus(tag).post(""+status);
            }
            @Override
            public void failure(RetrofitError error) {

            }
        };
        IMain iMain = MainRequest.getIMain(activity);
        back = checkCallback(activity,back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("messageid",messageid);
        map = getMap(activity,map);
        iMain.delMessage(map, getSign("POST", "/account/deletemessagebyid", map), back);
    }

    /**
     * 发现页
     */
    public static void discovery(final Fragment fragment){
        final Activity activity=fragment.getActivity();
        final String tag=fragment.getActivity().getClass().getName()+fragment.getClass().getName();
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
                DiscoveryList discoveryList=Json.getDiscoveryList(o);
                getApplaction(activity).getBus(tag).post(discoveryList);
            }
            @Override
            public void failure(RetrofitError error) {
                getApplaction(activity).getBus(tag).post(error);
            }
        };
        IMain iMain = MainRequest.getIMain(fragment.getActivity());
        back = checkCallback(fragment.getActivity(),back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map = getMap(fragment.getActivity(),map);
        iMain.discovery(map, getSign("GET", "/v1/home/discovery", map), back);
    }

    /**
     * 发现页-专栏信息
     */
 public static void discoverycolumn(final Fragment fragment,final String id){
     final Activity activity=fragment.getActivity();
     // The key uses FoundFragment's class name, not the passed fragment's, followed by the column
     // id. Results therefore reach the listener on that FoundFragment key for that id, whichever
     // fragment issued the call. For example, id "7" gives the activity class name,
     // FoundFragment's name, then "7".
     final String tag=fragment.getActivity().getClass().getName()+ FoundFragment.class.getName()+id;
     Callback<String> back = new Callback<String>() {
         @Override
         public void success(String o, Response response) {
             DiscoveryColumnList discoveryColumnList=Json.getDicoveryColumnList(o);
             getApplaction(activity).getBus(tag).post(discoveryColumnList);
         }
         @Override
         public void failure(RetrofitError error) {
             getApplaction(activity).getBus(tag).post(error);
         }
     };
     IMain iMain = MainRequest.getIMain(fragment.getActivity());
     back = checkCallback(fragment.getActivity(),back);
     LinkedHashMap<String, String> map = new LinkedHashMap<>();
     map = getMap(fragment.getActivity(),map);
     // id is put after getMap, so in the insertion-ordered map it follows the entries getMap
     // returned. The sign on the next line still covers it because it is computed afterwards.
     map.put("id",id);
     iMain.discoverycolumn(map, getSign("GET", "/v1/home/discoverycolumn", map), back);
 }

    /**
     * 发现页-专栏详情
     */
    public static void discoverycolumndetails(final Activity activity,final String  discoveryid,final String proid){
        // The key is the activity class name alone, with no fragment part, so both the details and
        // any RetrofitError go to the listener on that name.
        final String tag=activity.getClass().getName();
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
                DiscoveryColumnDetails discoveryColumnDetails=Json.getDiscoveryColumnDetails(o);
                getApplaction(activity).getBus(tag).post(discoveryColumnDetails);
            }
            @Override
            public void failure(RetrofitError error) {
                getApplaction(activity).getBus(tag).post(error);
            }
        };
        IMain iMain = MainRequest.getIMain(activity);
        back = checkCallback(activity,back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map = getMap(activity,map);
        // Both ids are added after getMap, which places them last in the ordered map that is
        // signed and sent.
        map.put("discoveryid",discoveryid);
        map.put("proid",proid);
        iMain.discoverycolumndetails(map, getSign("GET", "/v1/home/discoverycolumndetails", map), back);
    }

    /**
     * 发现页-根据ID获取详情
     */
    public static void discoveryinfo(final Activity activity,final String  discoveryid){
        final String tag=activity.getClass().getName();
        Callback<String> back = new Callback<String>() {
            @Override
            public void success(String o, Response response) {
                FoundDetail foundDetail=Json.getFoundDetail(o);
                getApplaction(activity).getBus(tag).post(foundDetail);
            }
            @Override
            public void failure(RetrofitError error) {
                getApplaction(activity).getBus(tag).post(error);
            }
        };
        IMain iMain = MainRequest.getIMain(activity);
        back = checkCallback(activity,back);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map = getMap(activity,map);
        // The discovery id is sent under the parameter name id. Results go to the
        // activity-class-name key, as in discoverycolumndetails.
        map.put("id",discoveryid);
        iMain.discoveryinfo(map, getSign("GET", "/v1/home/getdiscoveryinfobyid", map), back);
    }
}
