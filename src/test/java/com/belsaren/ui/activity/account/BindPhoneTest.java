/*
 * Checks third-party sign-in from LoginActivity. A QQ or Weibo button starts BindPhoneActivity
 * with servername, nickname and openid extras. Binding a phone with type-3 picture and SMS codes
 * stores the user and finishes both screens. signInBindAndAgain then clears the user and signs in
 * again, expecting a direct login because the openid is already bound. The last test covers a
 * missing WeChat client, a wrong code, an unticked agreement and a stopped server, using the
 * AccountScreens helpers.
 */
package com.belsaren.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belsaren.bean.User;
import com.belsaren.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BindPhoneTest extends AccountScreens {

    /** The button signs in as the device's user of that service; a new user binds a phone, a bound one logs in. */
    private User signInBindAndAgain(String button, String phone, String server, String nickname) {
        LoginActivity login = start(LoginActivity.class);
        click(login, button);
        Intent intent = nextStarted();
        // Robolectric only records the started intent, so the test starts BindPhoneActivity itself
        // with that intent.
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server, intent.getStringExtra("servername"));
        // Only the prefix of the nickname is fixed here; the full value is compared with the
        // stored real name below.
        assertTrue(intent.getStringExtra("nickname").startsWith(nickname));

        BindPhoneActivity bind = start(BindPhoneActivity.class, intent);
        // Type 3 is the code kind used for binding; FindPwd uses 2 and registration uses 1.
        enterCodes(bind, phone, 3);
        click(bind, "下一步");
        assertTrue(bind.isFinishing());
        // The login screen that started the sign-in closes as well once the phone is bound.
        assertTrue(login.isFinishing());
        User user = app().getUserInfo();
        assertEquals(phone, user.getMobilephone());
        assertEquals(intent.getStringExtra("openid"), user.getOpenid());
        assertEquals(intent.getStringExtra("nickname"), user.getRealname());

        // Clearing the user makes the second sign-in start from a logged-out state.
        app().setUserInfo(null);
        LoginActivity again = start(LoginActivity.class);
        click(again, button);
        // No bind screen the second time, because the server already knows this openid.
        assertNull(nextStarted());
        assertTrue(again.isFinishing());
        assertEquals(phone, app().getUserInfo().getMobilephone());
        return user;
    }

    @Test
    public void qqSignInBindsAPhoneAndThenLogsStraightIn() {
        signInBindAndAgain("QQ登录", "13800000009", "QQ", "QQ用户");
        // The bound phone has no password yet: a password login offers to reset it.
        app().setUserInfo(null);
        LoginActivity login = logInOnScreen("13800000009", "anything");
        // A password login on the phone bound by sign-in brings up the "该手机号已注册" dialog instead of
        // logging in.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该手机号已注册"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void weiboSignInBindsAPhoneAndThenLogsStraightIn() {
        signInBindAndAgain("微博登录", "13800000011", "SinaWeiBo", "微博用户");
    }

    @Test
    public void weChatIsNotInstalledAndAWrongCodeOrNoAgreementBindsNothing() {
        // WeChat sign-in only shows the not-installed toast and starts nothing, so the bind intent
        // is built by hand next.
        click(start(LoginActivity.class), "微信登录");
        assertEquals("微信客户端未安装，请确认", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        BindPhoneActivity bind = start(BindPhoneActivity.class, new Intent(app(), BindPhoneActivity.class)
                .putExtra("nickname", "小王").putExtra("openid", "wx-2").putExtra("servername", "WeiXin").putExtra("sex", "1"));
        enterCodes(bind, "13800000010", 3);
        String code = server.smsCode("13800000010", 3);
        // A leading "x" makes the SMS code wrong while the phone and picture code stay valid.
        type(bind, R.id.editText3, "x" + code);
        click(bind, "下一步");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.editText3, code);
        // The earlier binds passed without touching the checkbox, so this click unticks the
        // agreement and the bind must be refused.
        bind.findViewById(R.id.checkBox).performClick();
        click(bind, "下一步");
        assertEquals("请同意汇企通用户注册协议", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        assertNull(app().getUserInfo());
        // Runs last because it stops the server.
        noPictureCodeNoSmsCode(BindPhoneActivity.class);
    }
}
