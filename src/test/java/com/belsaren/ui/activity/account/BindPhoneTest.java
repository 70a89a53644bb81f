package com.belsaren.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belsaren.bean.User;
import com.belsaren.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BindPhoneTest extends AccountScreens {
    /** What WXRequest.getUserInfo posts on the login screen's bus once WeChat has answered. */
    private static final String WECHAT_USER = "{\"openid\":\"wx-1\",\"nickname\":\"小王\",\"headimgurl\":\"http://img.example/1.png\",\"sex\":1}";

    @Test
    public void theSignInButtonsReachTheirStandIns() {
        LoginActivity login = start(LoginActivity.class);
        click(login, "微信登录");
        assertEquals("微信客户端未安装，请确认", ShadowToast.getTextOfLatestToast());
        click(login, "QQ登录");
        click(login, "微博登录");
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anUnboundWeChatUserBindsAPhoneAndThenLogsStraightIn() {
        LoginActivity login = start(LoginActivity.class);
        app().getBus(LoginActivity.class.getName()).post(WECHAT_USER);
        settle();
        Intent intent = nextStarted();
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());

        BindPhoneActivity bind = start(BindPhoneActivity.class, intent);
        enterCodes(bind, "13800000009", 3);
        click(bind, "下一步");
        assertTrue(bind.isFinishing());
        assertTrue(login.isFinishing());
        User user = app().getUserInfo();
        assertEquals("13800000009", user.getMobilephone());
        assertEquals("wx-1", user.getOpenid());
        assertEquals("小王", user.getRealname());

        app().setUserInfo(null);
        LoginActivity again = start(LoginActivity.class);
        app().getBus(LoginActivity.class.getName()).post(WECHAT_USER);
        settle();
        assertTrue(again.isFinishing());
        assertEquals("13800000009", app().getUserInfo().getMobilephone());
    }

    @Test
    public void aWrongCodeOrNoAgreementBindsNothing() {
        BindPhoneActivity bind = start(BindPhoneActivity.class, new Intent(app(), BindPhoneActivity.class)
                .putExtra("nickname", "小王").putExtra("openid", "wx-2").putExtra("servername", "WeiXin").putExtra("sex", "1"));
        enterCodes(bind, "13800000010", 3);
        String code = server.smsCode("13800000010", 3);
        type(bind, R.id.editText3, "x" + code);
        click(bind, "下一步");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.editText3, code);
        bind.findViewById(R.id.checkBox).performClick();
        click(bind, "下一步");
        assertEquals("请同意汇企通用户注册协议", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        assertNull(app().getUserInfo());
    }
}
