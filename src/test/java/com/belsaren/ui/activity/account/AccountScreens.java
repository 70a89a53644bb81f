package com.belsaren.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belsaren.ShopTest;
import com.belsaren.ui.R;

import org.robolectric.shadows.ShadowToast;

/** Drives the account screens as a user does: typing, tapping labelled buttons, asking for codes. */
public abstract class AccountScreens extends ShopTest {

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the shown view labelled so (its android:onClick runs), then lets the replies come. */
    protected static void click(Activity activity, String label) {
        View view = labelled(activity.getWindow().getDecorView(), label);
        assertNotNull(label, view);
        view.performClick();
        settle();
    }

    private static View labelled(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Phone, the picture code shown, "发送验证码", then the SMS code the server sent (code_fields layout). */
    protected void enterCodes(Activity activity, String phone, int type) {
        type(activity, R.id.editText1, phone);
        type(activity, R.id.editText2, server.picCode("" + type));
        click(activity, "发送验证码");
        type(activity, R.id.editText3, server.smsCode(phone, type));
    }

    /** With the server down no picture code comes, and no typed one is right. */
    protected void noPictureCodeNoSmsCode(Class<? extends Activity> screen) {
        server.stop();
        Activity activity = start(screen);
        type(activity, R.id.editText1, "13800000020");
        type(activity, R.id.editText2, "abcd");
        click(activity, "发送验证码");
        assertEquals("请输入正确的图片验证码", ShadowToast.getTextOfLatestToast());
    }

    protected LoginActivity logInOnScreen(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.editText1, phone);
        type(login, R.id.editText2, password);
        click(login, "登录");
        return login;
    }
}
