/*
 * Checks login from MainActivity's me tab and the refused cases. The first test opens the ll_p5
 * tab and taps its button to get the login intent. It then stops MainActivity, logs in on the
 * started LoginActivity, and restarts MainActivity so its resumed view shows the user. The second
 * test shows the order of the checks: empty account, empty password, then wrong password from the
 * server.
 */
package com.belsaren.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belsaren.ui.R;
import com.belsaren.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AccountScreens {

    @Test
    public void loginFromTheMeTabKeepsTheUserAndShowsTheName() {
        server.addUser("13800000001", "secret1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ll_p5).performClick();
        settle();
        main.get().findViewById(R.id.button).performClick();
        Intent intent = nextStarted();
        // Pausing and stopping the main screen while login runs, then restarting it, lets it pick
        // up the new user on resume.
        main.pause().stop();

        LoginActivity login = start(LoginActivity.class, intent);
        type(login, R.id.editText1, "13800000001");
        type(login, R.id.editText2, "secret1");
        click(login, "登录");
        assertTrue(login.isFinishing());
        // A successful login saves the user into the "user" prefs under "userInfo".
        assertTrue(app().getSharedPreferences("user", 0).getString("userInfo", "").contains("13800000001"));

        main.restart().start().resume();
        settle();
        String shown = texts(main.get().findViewById(R.id.frameLayout));
        // For phone 13800000001 the me tab is expected to show the name "用户0001".
        assertTrue(shown, shown.contains("用户0001"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        server.addUser("13800000002", "secret2");
        LoginActivity login = start(LoginActivity.class);
        // The account is checked before the password, so the first click reports the empty
        // account.
        click(login, "登录");
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editText1, "13800000002");
        click(login, "登录");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editText2, "wrong");
        click(login, "登录");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
