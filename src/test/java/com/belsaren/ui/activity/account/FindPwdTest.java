/*
 * Walks the three-step password reset that starts from LoginActivity's "忘记密码". Step 1 checks the
 * phone with type-2 codes, step 2 sets the new password and step 3 greets the user and leads back
 * to login. Each step is started by the test from the intent the previous one recorded. The old
 * password must then fail and the new one must log in. The second test shows that a wrong SMS code
 * stops step 1 and that a stopped server gives no picture code.
 */
package com.belsaren.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belsaren.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FindPwdTest extends AccountScreens {

    @Test
    public void theFoundPasswordLogsInAndTheOldOneFails() {
        // Seeds an existing account so the reset has a password to replace.
        server.addUser("13800000005", "oldpass");
        LoginActivity login = start(LoginActivity.class);
        click(login, "忘记密码");
        FindPwd_1Activity step1 = start(FindPwd_1Activity.class, nextStarted());
        enterCodes(step1, "13800000005", 2);
        click(step1, "下一步");
        FindPwd_2Activity step2 = start(FindPwd_2Activity.class, nextStarted());
        type(step2, R.id.editText1, "newpass");
        type(step2, R.id.editText2, "newpass");
        click(step2, "完成");
        FindPwd_3Activity step3 = start(FindPwd_3Activity.class, nextStarted());
        assertTrue(texts(step3.findViewById(R.id.textView2)).contains("用户13800000005，您好"));
        click(step3, "返回登录");
        // Only the intent is checked; the login work continues on the original screen instead of
        // starting a new one.
        Intent back = nextStarted();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

        // CLEAR_TOP brings back the login screen that the flow began on
        type(login, R.id.editText1, "13800000005");
        type(login, R.id.editText2, "oldpass");
        click(login, "登录");
        // A refused login leaves the screen open, so the same activity can try the new password.
        assertFalse(login.isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editText2, "newpass");
        click(login, "登录");
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefused() {
        server.addUser("13800000006", "oldpass");
        FindPwd_1Activity step1 = start(FindPwd_1Activity.class);
        enterCodes(step1, "13800000006", 2);
        // Prefixing "x" to the real code keeps the length but makes the value wrong.
        type(step1, R.id.editText3, "x" + server.smsCode("13800000006", 2));
        click(step1, "下一步");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        noPictureCodeNoSmsCode(FindPwd_1Activity.class);
    }
}
