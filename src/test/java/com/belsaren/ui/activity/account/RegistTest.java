/*
 * Checks the two-step registration reached through LoginActivity's "快速注册". Step 1 shows a picture
 * code, then takes the phone and type-1 codes. Step 2 takes the password. Results travel back by
 * hand from step 2 to step 1 to login, after which the new user is logged in. The second test
 * covers a wrong picture code, a wrong SMS code, a five-character password and a stopped server.
 */
package com.belsaren.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.belsaren.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegistTest extends AccountScreens {

    @Test
    public void registeringFromTheLoginScreenLogsTheNewUserIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login, "快速注册");
        Intent toStep1 = nextStarted();
        Regist_1Activity step1 = start(Regist_1Activity.class, toStep1);
        // A drawable on iv_identifycode shows the picture code was fetched when step 1 opened.
        assertNotNull(((ImageView) step1.findViewById(R.id.iv_identifycode)).getDrawable());
        enterCodes(step1, "13800000003", 1);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        click(step1, "下一步");
        Intent toStep2 = nextStarted();

        Regist_2Activity step2 = start(Regist_2Activity.class, toStep2);
        type(step2, R.id.editText1, "secret3");
        click(step2, "完成");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(step2.isFinishing());
        // Robolectric does not deliver activity results by itself. Step 2's result goes to step 1
        // first, and step 1's result goes to login after that; in this test step 1 only finishes
        // once it has received step 2's result.
        shadowOf(step1).receiveResult(toStep2, shadowOf(step2).getResultCode(), shadowOf(step2).getResultIntent());
        assertTrue(step1.isFinishing());
        shadowOf(login).receiveResult(toStep1, shadowOf(step1).getResultCode(), shadowOf(step1).getResultIntent());
        settle();
        assertTrue(login.isFinishing());
        assertEquals("13800000003", app().getUserInfo().getMobilephone());
    }

    @Test
    public void wrongCodesAndAShortPasswordAreRefused() {
        Regist_1Activity step1 = start(Regist_1Activity.class);
        type(step1, R.id.editText1, "13800000004");
        type(step1, R.id.editText2, "wrong");
        click(step1, "发送验证码");
        assertEquals("请输入正确的图片验证码", ShadowToast.getTextOfLatestToast());
        // A wrong picture code means the server never sent an SMS, so it holds no code for this
        // phone.
        assertNull(server.smsCode("13800000004", 1));
        enterCodes(step1, "13800000004", 1);
        type(step1, R.id.editText3, "x" + server.smsCode("13800000004", 1));
        click(step1, "下一步");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Step 2 is started without step 1's intent, so only the local length rule can be reached.
        Regist_2Activity step2 = start(Regist_2Activity.class);
        type(step2, R.id.editText1, "12345");
        click(step2, "完成");
        // "12345" has five characters, one short of the six-character minimum in the message.
        assertEquals("密码由6-20个字符组成", ShadowToast.getTextOfLatestToast());
        assertFalse(step2.isFinishing());
        noPictureCodeNoSmsCode(Regist_1Activity.class);
    }
}
