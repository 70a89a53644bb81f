/*
 * Signs a user in either with an account and password or through WeChat, QQ or Weibo
 * authorization, and ends with RESULT_OK once a User arrives on the event bus. Each path ends in a
 * server call through UserRequest, and the replies come back as Otto events to the @Subscribe
 * methods here rather than as return values. The fields name, pwd and oauthUser carry state from a
 * button handler or SDK callback to the later event, so getStatus relies on check() or a
 * third-party callback having filled them first. A registration started from here returns to
 * onActivityResult and is logged in automatically.
 */
package com.belsaren.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.bean.GSBToken;
import com.belsaren.bean.User;
import com.belsaren.http.Json;
import com.belsaren.http.UserRequest;
import com.belsaren.http.WXRequest;
import com.belsaren.ui.R;
import com.belsaren.util.AlertUtils;
import com.util.Constant;
import com.belsaren.util.Info;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.squareup.otto.Subscribe;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 用户登录
 */
@ActionBarSet(title = "会员登录", homeAsUpEnabled = true)
public class LoginActivity extends BaseActivity {
    /**
     * Filled by check(); getStatus reuses both when the reply is "phone:false".
     */
    private String name;
    private String pwd;
    /**
     * Profile from the latest third-party login (WeChat, QQ or Weibo); the "false" branch of
     * getStatus reads it to prefill the bind screen, so it must be set before that reply arrives.
     */
    private User oauthUser;
    /**
     * Static, so the QQ instance outlives this activity object; qqlogin replaces it on every tap
     * and the QQ callbacks read it back.
     */
    private static Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

    }

    @Override
    protected void initView() {

    }

    /**
     * Checks the account first, then the password, and stops at the first empty one with a toast;
     * the raw text is kept in name and pwd for the later login call.
     */
    private boolean check() {
        name = aq.id(R.id.editText1).getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(LoginActivity.this, "请输入帐号", Toast.LENGTH_SHORT).show();
            return false;
        }
        pwd = aq.id(R.id.editText2).getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a registration that finished with RESULT_OK carries the phone and pwd extras set by
        // Regist_2Activity, so the new account is logged in without retyping.
        if (requestCode == Constant.REGIST && resultCode == RESULT_OK) {
            String phone = data.getStringExtra("phone");
            String pwd = data.getStringExtra("pwd");
            UserRequest.Login(this, phone, pwd);
        }
    }

    /**
     * Final step of every login path: persists the user, reports RESULT_OK to the caller and
     * closes.
     */
    @Subscribe
    public void loginSuccess(User user) {
        Info.saveUser(this, user);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Hides the soft keyboard before closing, if some view holds focus; getCurrentFocus returns
     * null when none does, so the hide call is skipped.
     */
    @Override
    public void finish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.finish();
    }

    /**
     * One handler for string replies: "phone:false" logs in with the saved name and pwd,
     * "phone:true" shows the phone-check dialog for that account, "false" opens BindPhoneActivity
     * with the saved third-party profile, and any other string is parsed as a WeChat user and sent
     * to the third-party login.
     */
    @Subscribe
    public void getStatus(String str) {

        if (str.equals("phone:false")) {
            UserRequest.Login(this, name, pwd);
        } else if (str.equals("phone:true")) {
            AlertUtils.showCheckPhoneDialog(this, name);
        } else if (str.equals("false")) {

            Intent it = new Intent(this, BindPhoneActivity.class);

            it.putExtra("nickname", oauthUser.getRealname());
            it.putExtra("openid", oauthUser.getOpenid());
            it.putExtra("servername", oauthUser.getServername());
            it.putExtra("sex", oauthUser.getSex() + "");
            it.putExtra("icon", oauthUser.getPhotourl());

            startActivity(it);

        } else {
            // Replaces oauthUser so a later "false" reply prefills the bind screen with this
            // WeChat profile.
            oauthUser = Json.getWeixinUser(str);
            UserRequest.oauthLogin(this, oauthUser.getOpenid(), oauthUser.getServername());
        }

    }


    /**
     * Exchanges the access token and openid for the WeChat user profile.
     */
    @Subscribe
    public void getToken(GSBToken gsbToken) {
        WXRequest.getUserInfo(this, gsbToken.getAccess_token(), gsbToken.getOpenid());
    }

    @Subscribe
    public void getSendAuth(SendAuth.Resp resp) {

        // errCode 0 is the SDK's success code; any other response, such as a cancel or denial,
        // ends the WeChat flow without a message.
        if (resp.errCode == 0) {
            WXRequest.accessToken(this, resp.code);
        }

    }

    /**
     * Button handler: after local validation, passes the entered account to isBind; the reply is
     * handled as a string in getStatus.
     */
    public void Login(View view) {
        if (!check()) {
            return;
        }

        UserRequest.isBind(LoginActivity.this, name, "1");

    }

    public void findpwd(View view) {
        Intent it = new Intent(this, FindPwd_1Activity.class);
        startActivity(it);
    }

    public void regist(View view) {
        Intent it = new Intent(this, Regist_1Activity.class);
        // Started for a result with Constant.REGIST so onActivityResult can log in the new
        // account.
        startActivityForResult(it, Constant.REGIST);
    }

    /**
     * Registers the app id with the WeChat SDK and sends an authorization request with the
     * snsapi_userinfo scope; the answer is handled by getSendAuth when it arrives as a
     * SendAuth.Resp event.
     */
    public void weixinlogin(View view) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        if (isWXAppInstalledAndSupported(api)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }


    /**
     * Both checks must pass: the WeChat client is installed and supports the API; otherwise a
     * toast asks the user to check the client and false is returned.
     */
    private boolean isWXAppInstalledAndSupported(IWXAPI api) {

        boolean installedAndSupported = api
                .isWXAppInstalled() && api.isWXAppSupportAPI();


        if (!installedAndSupported) {
            Toast.makeText(LoginActivity.this, "微信客户端未安装，请确认", Toast.LENGTH_SHORT).show();
        }

        return installedAndSupported;
    }


    public void qqlogin(View v) {


        // A fresh instance on each tap; the "all" scope is requested and loginListener receives
        // the result.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mTencent.login(this, "all", loginListener);

    }

    IUiListener loginListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {

            // A null response shows a failure toast and an empty JSON object is only logged;
            // neither reaches the user-info step.
            if (null == response) {
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();

            } else {

                JSONObject jsonResponse = (JSONObject) response;
                if (jsonResponse.length() == 0) {
                    Logger.json("" + response);

                } else {

                    Logger.d("AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());

                    // Token and openid must be stored first, since updateUserInfo checks the
                    // session on mTencent and reads its openid.
                    initOpenidAndToken(jsonResponse);
                    updateUserInfo();
                }
            }
        }

        @Override
        public void onError(UiError uiError) {

        }
    };


    /**
     * Reads access_token, expires_in and openid and applies them only when all three are
     * non-empty; a missing key throws, which is caught and printed, leaving mTencent without a
     * session so updateUserInfo does nothing.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            Logger.d("openId:" + openId);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUserInfo() {
        // Without a valid session, as after a failed initOpenidAndToken, no profile is requested
        // and the QQ login stops here.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    Logger.json(response.toString());
                    if (!TextUtils.isEmpty(response.toString())) {

                        oauthUser = Json.getqqUser(response.toString());
                        // The openid comes from the session stored by initOpenidAndToken,
                        // overriding whatever Json.getqqUser produced.
                        oauthUser.setOpenid(mTencent.getOpenId());
                        UserRequest.oauthLogin(LoginActivity.this, oauthUser.getOpenid(), oauthUser.getServername());

                    }

                }

                @Override
                public void onCancel() {

                }
            };

            UserInfo mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }


    public void weibologin(View v) {
        // Builds auth info from the app key, redirect URL and comma-separated permission scope;
        // authorizeWeb starts web authorization and reports to AuthListener.
        AuthInfo mAuthInfo = new AuthInfo(LoginActivity.this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write");

        SsoHandler mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
        mSsoHandler.authorizeWeb(new AuthListener());

    }


    /**
     * Receives the Weibo authorization result; a valid token leads to a profile lookup whose
     * response becomes oauthUser and drives the third-party login.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {


            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {

                UsersAPI userAPI = new UsersAPI(LoginActivity.this, "YOUR_WEIBO_APP_KEY", mAccessToken);
                // The uid string must be numeric; Long.parseLong throws NumberFormatException
                // otherwise.
                long uid = Long.parseLong(mAccessToken.getUid());
                userAPI.show(uid, mListener);

            }
        }

        @Override
        public void onCancel() {
            Logger.d("bzy", "onCancel");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            e.printStackTrace();
            Logger.d("bzy", "onWeiboException");
        }


        private RequestListener mListener = new RequestListener() {

            @Override
            public void onComplete(String response) {

                // An empty response is ignored, so the Weibo login stops without a message.
                if (!TextUtils.isEmpty(response)) {
                    oauthUser = Json.getSinaUser(response);
                    UserRequest.oauthLogin(LoginActivity.this, oauthUser.getOpenid(), oauthUser.getServername());
                }

            }

            @Override
            public void onWeiboException(WeiboException e) {
                e.printStackTrace();

            }
        };

    }
}
