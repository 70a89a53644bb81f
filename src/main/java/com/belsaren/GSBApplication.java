/*
 * Starts the push SDK, restores the saved user and registers with the WeChat API when the
 * application starts. The user is read once as JSON from private SharedPreferences and then kept
 * only in memory; setUserInfo changes that field, not the stored preference.
 */
package com.belsaren;

import com.BaseApplication;
import com.belsaren.bean.User;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class GSBApplication extends BaseApplication {

    private User user;

    @Override
    public void onCreate() {
        super.onCreate();
        PushManager.getInstance().initialize(this);
        initUserInfo();
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }

    private void initUserInfo() {
        String stringUser = getSharedPreferences("user", MODE_PRIVATE).getString("userInfo", "");
        // With no stored entry the default is an empty string, for which Gson returns null, so
        // getUserInfo yields null until setUserInfo is called.
        user = new Gson().fromJson(stringUser, User.class);
    }

    public User getUserInfo() {
        return user;
    }

    public void setUserInfo(User user) {
        this.user = user;
    }

}
