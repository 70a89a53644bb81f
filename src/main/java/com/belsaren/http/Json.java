/*
 * Converts JSON response text into bean objects and single values for the HTTP layer. Most methods
 * parse the text with org.json, take the object under the "data" key and pass its text to Gson to
 * bind to a bean class. A few bind the whole string with Gson, and three build a User by hand from
 * social-login profile fields. Every method is static and makes its own Gson, so calls share no
 * state and need no order. On a JSONException most methods return an empty bean or a default such
 * as false or "", while the Gson-only methods have no catch at all.
 */
package com.belsaren.http;

import com.belsaren.bean.CartList;
import com.belsaren.bean.CityList;
import com.belsaren.bean.CouponList;
import com.belsaren.bean.DetailList;
import com.belsaren.bean.DiscoveryColumnDetails;
import com.belsaren.bean.DiscoveryColumnList;
import com.belsaren.bean.DiscoveryList;
import com.belsaren.bean.ErrorInfo;
import com.belsaren.bean.FoundDetail;
import com.belsaren.bean.FoundList;
import com.belsaren.bean.GSBToken;
import com.belsaren.bean.MainInfo;
import com.belsaren.bean.MainInfoList;
import com.belsaren.bean.MsgList;
import com.belsaren.bean.Order;
import com.belsaren.bean.OrderFoyPay;
import com.belsaren.bean.OrderList;
import com.belsaren.bean.PayInfo;
import com.belsaren.bean.Product;
import com.belsaren.bean.ProductList;
import com.belsaren.bean.ProductTypeLeftList;
import com.belsaren.bean.ProductTypeRightList;
import com.belsaren.bean.RecordList;
import com.belsaren.bean.Serpricelist;
import com.belsaren.bean.SetCityList;
import com.belsaren.bean.SetInfo;
import com.belsaren.bean.SetList;
import com.belsaren.bean.SetUrl;
import com.belsaren.bean.TagList;
import com.belsaren.bean.User;
import com.belsaren.bean.Version;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json {
	
	/**
	 * Binds the whole response, not its "data" object, to ErrorInfo. It is the only method here
	 * that catches Exception rather than JSONException, so a Gson syntax error also yields a new
	 * empty ErrorInfo instead of propagating.
	 */
	public static ErrorInfo getErrorInfo(String object){
		ErrorInfo errorInfo = null;
		try {
			Gson gson = new Gson();
			errorInfo = gson.fromJson(object,ErrorInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			errorInfo = new ErrorInfo();
		}
		return errorInfo;
	}
	
	/**
	 * Unwraps "data" before binding, so a body like {"status":true,"data":{...}} fills the User
	 * from the inner object only. A missing or non-object "data" falls to the catch and returns a
	 * blank User. A Gson binding error is not a JSONException and is not caught here.
	 */
	public static User getUser(String object){
		Gson gson = new Gson();
		User user = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonUser = json.getJSONObject("data");
			user = gson.fromJson(jsonUser.toString(),User.class);
		} catch (JSONException e) {
			e.printStackTrace();
			user = new User();
		}
		return user;
	}
	
	/**
	 * Binds the whole string with no try block, so malformed input throws Gson's unchecked
	 * exception to the caller.
	 */
	public static GSBToken getGSBToke(String object){
		Gson gson = new Gson();
		GSBToken gsbToken = gson.fromJson(object, GSBToken.class);
		return gsbToken;
	}
	
	
	/**
	 * Expects "data" to be an array whose first three entries each hold an "items" array. Index 0
	 * is read as banners, 1 as the grid and 2 as the product list, so the server's order of
	 * sections decides which list each lands in.
	 */
	public static MainInfoList getMainInfoList(String object){
		Gson gson = new Gson();
		MainInfoList mainInfoList = new MainInfoList();
		try {
			JSONObject json = new JSONObject(object);
			JSONArray jsonArray = json.getJSONArray("data");
			// If "data" has fewer than three entries, getJSONObject throws JSONException before
			// any setter runs.
			JSONArray jsonArrayRotate = jsonArray.getJSONObject(0).getJSONArray("items");
			ArrayList<MainInfo> bannerInfos = gson.fromJson(jsonArrayRotate.toString(), new TypeToken<ArrayList<MainInfo>>() {}.getType());
			JSONArray jsonArrayGrid = jsonArray.getJSONObject(1).getJSONArray("items");
			ArrayList<MainInfo> gridInfos = gson.fromJson(jsonArrayGrid.toString(), new TypeToken<ArrayList<MainInfo>>() {}.getType());
			JSONArray jsonArrayProduct = jsonArray.getJSONObject(2).getJSONArray("items");
			ArrayList<MainInfo> mainInfos = gson.fromJson(jsonArrayProduct.toString(), new TypeToken<ArrayList<MainInfo>>() {}.getType());
			
			// The setters run only after all three lists parse, so after a failure the returned
			// MainInfoList never holds one list filled and the others missing; its lists keep
			// whatever its constructor gave them.
			mainInfoList.setBannerInfos(bannerInfos);
			mainInfoList.setGridInfos(gridInfos);
			mainInfoList.setMainInfos(mainInfos);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainInfoList;
	}
	
	
	/**
	 * Same unwrap-then-bind pattern as getUser. On a JSONException it returns a new TagList, so
	 * callers get a non-null object, though its fields may be empty.
	 */
	public static TagList getTagList(String object){
		Gson gson = new Gson();
		TagList tagList = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonTagList = json.getJSONObject("data");
			tagList = gson.fromJson(jsonTagList.toString(),TagList.class);
		} catch (JSONException e) {
			e.printStackTrace();
			tagList = new TagList();
		}
		return tagList;
	}
	public static ProductList getProductList(String object){
		Gson gson = new Gson();
		ProductList productList = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonProductList = json.getJSONObject("data");
			productList = gson.fromJson(jsonProductList.toString(),ProductList.class);
		} catch (JSONException e) {
			e.printStackTrace();
			productList = new ProductList();
		}
		return productList;
	}
	
	/**
	 * Reads the boolean "ishasunread" inside "data". Any parse failure leaves the default, so
	 * false means either "nothing unread" or "could not read". The primitive result is boxed into
	 * the Boolean return type.
	 */
	public static Boolean getUnread(String object){
		boolean readStatus = false;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonData = json.getJSONObject("data");
			readStatus = jsonData.getBoolean("ishasunread");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return readStatus;
	}
	
	/**
	 * Unlike the other flag readers, this one reads "status" from the top level of the response,
	 * not from inside "data". It returns false on any parse error.
	 */
	public static boolean getStatus(String object) {
		boolean status = false;
		try {
			JSONObject json = new JSONObject(object);
			status = json.getBoolean("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}
	
	public static MsgList getMsgList(String object){
		Gson gson = new Gson();
		MsgList msgList = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonMsgList = json.getJSONObject("data");
			msgList = gson.fromJson(jsonMsgList.toString(),MsgList.class);
		} catch (JSONException e) {
			e.printStackTrace();
			msgList = new MsgList();
		}
		return msgList;
	}
	
	/**
	 * Binds the full response text with no "data" unwrap and no try block, so the bean class must
	 * itself model the outer envelope.
	 */
	public static ProductTypeLeftList getProductTypeLeftList(String object){
		Gson gson = new Gson();
		ProductTypeLeftList productTypeLeftList = gson.fromJson(object,ProductTypeLeftList.class);
		return productTypeLeftList;
	}
	
	public static ProductTypeRightList getProductTypeRightList(String object){
		Gson gson = new Gson();
		ProductTypeRightList productTypeRightList = gson.fromJson(object,ProductTypeRightList.class);
		return productTypeRightList;
	}
	
	/**
	 * Targets the same ProductTypeRightList class as getProductTypeRightList, but binds only the
	 * "data" object. Callers must pick the method that matches the shape of their endpoint's
	 * response.
	 */
	public static ProductTypeRightList getProductRightList(String object){
		Gson gson = new Gson();
		ProductTypeRightList productRightList = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonProductRightList = json.getJSONObject("data");
			productRightList = gson.fromJson(jsonProductRightList.toString(),ProductTypeRightList.class);
		} catch (JSONException e) {
			e.printStackTrace();
			productRightList = new ProductTypeRightList();
		}
		return productRightList;
	}
	
	public static CityList getCityList(String object){
		Gson gson = new Gson();
		CityList cityList = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonCityList = json.getJSONObject("data");
			cityList = gson.fromJson(jsonCityList.toString(),CityList.class);
		} catch (JSONException e) {
			e.printStackTrace();
			cityList = new CityList();
		}
		return cityList;
	}
	
	/**
	 * Unwraps "data" into Serpricelist. A JSONException yields a new empty instance rather than
	 * null.
	 */
	public static Serpricelist getSerpriceList(String object){
		Gson gson = new Gson();
		Serpricelist serPriceList = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonSerPriceList = json.getJSONObject("data");
			serPriceList = gson.fromJson(jsonSerPriceList.toString(),Serpricelist.class);
		} catch (JSONException e) {
			e.printStackTrace();
			serPriceList = new Serpricelist();
		}
		return serPriceList;
	}
	
	/**
	 * Unwraps "data" into a single Product. A malformed body or a missing "data" object returns a
	 * blank Product.
	 */
	public static Product getProduct(String object){
		Gson gson = new Gson();
		Product product = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonProduct = json.getJSONObject("data");
			product = gson.fromJson(jsonProduct.toString(),Product.class);
		} catch (JSONException e) {
			e.printStackTrace();
			product = new Product();
		}
		return product;
	}
	
	public static FoundList getFoundList(String object){
		Gson gson = new Gson();
		FoundList foundList = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonFoundList = json.getJSONObject("data");
			foundList = gson.fromJson(jsonFoundList.toString(),FoundList.class);
		} catch (JSONException e) {
			e.printStackTrace();
			foundList = new FoundList();
		}
		return foundList;
	}

	/**
	 * Unwraps "data" into CartList and falls back to a new CartList on JSON errors.
	 */
	public static CartList getCartList(String object){
		Gson gson = new Gson();
		CartList cartList = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsoncartList = json.getJSONObject("data");
			cartList = gson.fromJson(jsoncartList.toString(),CartList.class);
		} catch (JSONException e) {
			e.printStackTrace();
			cartList = new CartList();
		}
		return cartList;
	}
	
	/**
	 * Returns the "orderid" string from inside "data". It returns "" when the body, "data" or the
	 * key is missing, so callers should check for "" before using the id.
	 */
	public static String getOrderId(String object){
		String orderId = "";
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonOrderId = json.getJSONObject("data");
			orderId = jsonOrderId.getString("orderid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderId;
	}
	
	public static OrderList getOrderList(String object){
		Gson gson = new Gson();
		OrderList orderList = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonOrderList = json.getJSONObject("data");
			orderList = gson.fromJson(jsonOrderList.toString(),OrderList.class);
		} catch (JSONException e) {
			e.printStackTrace();
			orderList = new OrderList();
		}
		return orderList;
	}

	/**
	 * Unwraps "data" into Version. A parse failure gives a default Version whose fields are
	 * whatever its constructor leaves.
	 */
	public static Version getVersion(String object){
		Gson gson = new Gson();
		Version version = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonVersion = json.getJSONObject("data");
			version = gson.fromJson(jsonVersion.toString(),Version.class);
		} catch (JSONException e) {
			e.printStackTrace();
			version = new Version();
		}
		return version;
	}

	/**
	 * Binds the whole string to SetCityList with no exception handling. The same holds for
	 * getSetList below.
	 */
	public static SetCityList getSetCityList(String object){
		Gson gson = new Gson();
		SetCityList setCityList = gson.fromJson(object, SetCityList.class);
		return setCityList;
	}
	
	public static SetList getSetList(String object){
		Gson gson = new Gson();
		SetList setList = gson.fromJson(object, SetList.class);
		return setList;
	}

	/**
	 * Here "data" must be a JSON array, and Gson binds it through a TypeToken so the list elements
	 * become SetInfo. The initial empty list is replaced on success. On a JSONException a fresh
	 * empty list is returned, so the result is never null on that path.
	 */
	public static ArrayList<SetInfo> getSetInfo(String object){
		Gson gson = new Gson();
		ArrayList<SetInfo> setInfos = new ArrayList<SetInfo>();
		try {
			JSONObject json = new JSONObject(object);
			JSONArray jsonArray = json.getJSONArray("data");
			setInfos = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<SetInfo>>() {}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
			setInfos = new ArrayList<SetInfo>();
		}
		return setInfos;
	}
	
	public static RecordList getRecordList(String object){
		Gson gson = new Gson();
		RecordList recordList = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonRecordList = json.getJSONObject("data");
			recordList = gson.fromJson(jsonRecordList.toString(),RecordList.class);
		} catch (JSONException e) {
			e.printStackTrace();
			recordList = new RecordList();
		}
		return recordList;
	}
	
	/**
	 * Unwraps "data" into a single Order, with a blank Order on JSON errors.
	 */
	public static Order getOrder(String object){
		Gson gson = new Gson();
		Order order = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonOrder = json.getJSONObject("data");
			order = gson.fromJson(jsonOrder.toString(),Order.class);
		} catch (JSONException e) {
			e.printStackTrace();
			order = new Order();
		}
		return order;
	}
	
	public static DetailList getDetailList(String object){
		Gson gson = new Gson();
		DetailList detailList = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonDetailList = json.getJSONObject("data");
			detailList = gson.fromJson(jsonDetailList.toString(), DetailList.class);
		} catch (JSONException e) {
			e.printStackTrace();
			detailList = new DetailList();
		}
		return detailList;
	}
	
	
	/**
	 * Reads "photourl" from inside "data" and returns "" on any JSONException.
	 */
	public static String getPhotoUrl(String object){
		String photoUrl = "";
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonData = json.getJSONObject("data");
			photoUrl = jsonData.getString("photourl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return photoUrl;
	}
	
	/**
	 * Binds "data" to OrderFoyPay and returns a new empty OrderFoyPay when the JSON cannot be
	 * read.
	 */
	public static OrderFoyPay getOrderForPay(String object){
		Gson gson = new Gson();
		OrderFoyPay orderForPay = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonOrderForPay = json.getJSONObject("data");
			orderForPay = gson.fromJson(jsonOrderForPay.toString(),OrderFoyPay.class);
		} catch (JSONException e) {
			e.printStackTrace();
			orderForPay = new OrderFoyPay();
		}
		return orderForPay;
	}
	
	public static CouponList getCouponList(String object){
		Gson gson = new Gson();
		CouponList couponList = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonCouponList = json.getJSONObject("data");
			couponList = gson.fromJson(jsonCouponList.toString(),CouponList.class);
		} catch (JSONException e) {
			e.printStackTrace();
			couponList = new CouponList();
		}
		return couponList;
	}
	
	/**
	 * Unwraps "data" into PayInfo. Callers receive a blank PayInfo rather than an exception when
	 * the body lacks "data".
	 */
	public static PayInfo getPayInfo(String object){
		Gson gson = new Gson();
		PayInfo payInfo = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonPayInfo = json.getJSONObject("data");
			payInfo = gson.fromJson(jsonPayInfo.toString(),PayInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
			payInfo = new PayInfo();
		}
		return payInfo;
	}
	
	public static SetUrl getSetUrl(String object){
		Gson gson = new Gson();
		SetUrl setUrl = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonSetUrl = json.getJSONObject("data");
			setUrl = gson.fromJson(jsonSetUrl.toString(),SetUrl.class);
		} catch (JSONException e) {
			e.printStackTrace();
			setUrl = new SetUrl();
		}
		return setUrl;
	}
	
	/**
	 * Binds one MainInfo straight from the given text without touching a "data" key. Gson errors
	 * propagate.
	 */
	public static MainInfo getMainInfo(String data){
		Gson gson = new Gson();
		MainInfo mainInfo = gson.fromJson(data, MainInfo.class);
		return mainInfo;
	}
	
	/**
	 * Reads the boolean "isright" inside "data". A missing key or body returns false, the same as
	 * a real false.
	 */
	public static boolean getIsright(String object){
		boolean isRight = false;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonIsRight = json.getJSONObject("data");
			isRight = jsonIsRight.getBoolean("isright");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isRight;
	}
	
	/**
	 * Returns the "accountid" string from "data", or "" if any step of the lookup fails.
	 */
	public static String getAccountId(String object){
		String accountId= "";
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonAccountId = json.getJSONObject("data");
			accountId = jsonAccountId.getString("accountid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return accountId;
	}
	
	/**
	 * Builds a User by hand from a Weibo profile object at the top level, with no "data" wrapper.
	 * gender "m" maps to sex 1 and any other value keeps 0, so {"gender":"f"} gives 0. The
	 * avatar_large, screen_name and id fields fill photourl, realname and openid.
	 */
	public static User getSinaUser(String response){
		JSONObject json;
		int sex = 0;
		User user = null;
		try {
			json = new JSONObject(response);
			user = new User();
			String gender = json.getString("gender");
			if (gender.equals("m")) {
				sex = 1;
			}
			user.setPhotourl(json.getString("avatar_large"));
			user.setSex(sex);
			user.setRealname(json.getString("screen_name"));
			user.setOpenid(json.getString("id"));
			user.setServername("SinaWeiBo");
		} catch (JSONException e) {
			e.printStackTrace();
			user = new User();
		}
		return user;
	}
	
	/**
	 * Reads the WeChat fields directly. "sex" is taken as an int from the profile as is, with no
	 * mapping, unlike the QQ and Weibo readers, which turn a gender string into 0 or 1.
	 */
	public static User getWeixinUser(String userInfo){
		JSONObject json;
		User user = null;
		try {
			json = new JSONObject(userInfo);
			user = new User();
			user.setOpenid(json.getString("openid"));
			user.setRealname(json.getString("nickname"));
			user.setPhotourl(json.getString("headimgurl"));
			user.setSex(json.getInt("sex"));
			user.setServername("WeiXin");
		} catch (JSONException e) {
			e.printStackTrace();
			user = new User();
		}
		
		return user;
	}
	
	/**
	 * Maps the QQ "gender" string the same way as getSinaUser, so "m" gives 1 and anything else
	 * gives 0. It fills photourl from "figureurl", realname from "nickname" and servername. As
	 * with the others, any missing field returns a blank User.
	 */
	public static User getqqUser(String userInfo){
		JSONObject json;
		int sex;
		User user = null;
		try {
			json = new JSONObject(userInfo);
			user = new User();
			String gender = json.getString("gender");
			sex = gender.equals("m")? 1:0;
			user.setPhotourl(json.getString("figureurl"));
			user.setSex(sex);
			user.setRealname(json.getString("nickname"));
			user.setServername("QQ");
		} catch (JSONException e) {
			e.printStackTrace();
			user = new User();
		}
		return user;
	}
	
	/**
	 * Parses into a JSONObject only to check that the text is a JSON object, then binds its
	 * re-serialised text, so the whole response and not "data" maps onto DiscoveryList.
	 */
	public static DiscoveryList getDiscoveryList(String object) {
		Gson gson = new Gson();
		DiscoveryList discoveryLists = null;
		try {
			JSONObject json = new JSONObject(object);
			discoveryLists = gson.fromJson(json.toString(), DiscoveryList.class);
		} catch (JSONException e) {
			e.printStackTrace();
			discoveryLists = new DiscoveryList();
		}
		return discoveryLists;
	}

	/**
	 * Unwraps "data" into DiscoveryColumnList and falls back to a new instance on JSON errors.
	 */
	public static DiscoveryColumnList getDicoveryColumnList(String object){
		Gson gson = new Gson();
		DiscoveryColumnList columnList = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonColumnList = json.getJSONObject("data");
			columnList = gson.fromJson(jsonColumnList.toString(),DiscoveryColumnList.class);
		} catch (JSONException e) {
			e.printStackTrace();
			columnList = new DiscoveryColumnList();
		}
		return columnList;
	}
	
	/**
	 * Unwraps "data" into DiscoveryColumnDetails. A missing "data" object returns a blank details
	 * bean.
	 */
	public static DiscoveryColumnDetails getDiscoveryColumnDetails(String object){
		Gson gson = new Gson();
		DiscoveryColumnDetails columnDetails = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonColumnDetails = json.getJSONObject("data");
			columnDetails = gson.fromJson(jsonColumnDetails.toString(), DiscoveryColumnDetails.class);
		} catch (JSONException e) {
			e.printStackTrace();
			columnDetails = new DiscoveryColumnDetails();
		}
		return columnDetails;
	}
	
	/**
	 * Reads the boolean "isbinding" from "data". A parse failure returns false, the same as "not
	 * bound".
	 */
	public static boolean getIsbinding(String object){
		boolean isbinding = false;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonIsBinding = json.getJSONObject("data");
			isbinding = jsonIsBinding.getBoolean("isbinding");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isbinding;
	}
	
	/**
	 * Returns the "content" string from inside "data", or "" if the body, "data" or the key is
	 * absent.
	 */
	public static String getContent(String object){
		String content = "";
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonGetString = json.getJSONObject("data");
			content = jsonGetString.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * Binds "data" into FoundDetail, and returns a new FoundDetail when the JSON is malformed or
	 * "data" is not an object.
	 */
	public static FoundDetail getFoundDetail(String object){
		Gson gson = new Gson();
		FoundDetail foundDetail = null;
		try {
			JSONObject json = new JSONObject(object);
			JSONObject jsonFoundDetail = json.getJSONObject("data");
			foundDetail = gson.fromJson(jsonFoundDetail.toString(), FoundDetail.class);
		} catch (JSONException e) {
			e.printStackTrace();
			foundDetail = new FoundDetail();
		}
		return foundDetail;
	}
	
}
