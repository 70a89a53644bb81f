/*
 * Checks UpdatePwdActivity after a login made through ShopTest's logIn helper. The first test
 * opens it from UserInfoActivity, changes the password and logs in again on screen with the new
 * one. The second test shows the order of the checks: an empty old password and unequal new fields
 * are caught before the server refuses a wrong old password.
 */
package com.belsaren.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsaren.ui.R;
import com.belsaren.ui.activity.user.UserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UpdatePwdTest extends AccountScreens {

    @Test
    public void theServerChecksTheOldPasswordThenTheNewOneLogsIn() {
        logIn("13800000007", "oldpass");
        start(UserInfoActivity.class).findViewById(R.id.rl_update_pwd).performClick();
        UpdatePwdActivity update = start(UpdatePwdActivity.class, nextStarted());
        type(update, R.id.et_used, "oldpass");
        type(update, R.id.et_new_pwd, "newpass");
        type(update, R.id.et_confirm_pwd, "newpass");
        click(update, "提交");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Success both toasts and closes the screen.
        assertTrue(update.isFinishing());

        app().setUserInfo(null);
        assertTrue(logInOnScreen("13800000007", "newpass").isFinishing());
    }

    @Test
    public void aWrongOldPasswordAndEmptyOrUnequalFieldsAreRefused() {
        logIn("13800000008", "oldpass");
        UpdatePwdActivity update = start(UpdatePwdActivity.class);
        click(update, "提交");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_used, "wrong");
        type(update, R.id.et_new_pwd, "newpass");
        type(update, R.id.et_confirm_pwd, "other");
        click(update, "提交");
        // The mismatch is reported even though the old password is also wrong, so field equality
        // is checked before the server is asked.
        assertEquals("请确认密码是否相同", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_confirm_pwd, "newpass");
        click(update, "提交");
        // With equal fields the server checks the old password and refuses it, leaving the screen
        // open.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());
    }
}
