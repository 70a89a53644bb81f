/*
 * Second registration step: takes the phone and SMS code from the intent, asks for a password and
 * registers the account. On a true Boolean event it returns the phone and password to the caller
 * with RESULT_OK.
 */
package com.belsaren.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.http.UserRequest;
import com.belsaren.ui.R;
import com.squareup.otto.Subscribe;

/**
 * 用户注册
 */
@ActionBarSet(title = "手机快速注册", homeAsUpEnabled = true)
public class Regist_2Activity extends BaseActivity {

    private String phone;
    private String code;
    private String passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_2);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected void initView() {
        aq.id(R.id.tv_phone).text(String.format("请设置手机%s用户密码:", phone));
    }

    /**
     * Length must be 6 to 20 characters inclusive; "abc12" (5 characters) and any 21-character
     * text are rejected.
     */
    private boolean check() {
        passWord = aq.id(R.id.editText1).getText().toString();
        if (TextUtils.isEmpty(passWord)) {
            Toast.makeText(Regist_2Activity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (passWord.length() > 20 || passWord.length() < 6) {
            Toast.makeText(Regist_2Activity.this, "密码由6-20个字符组成", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    public void done(View v) {
        if (!check()) {
            return;
        }
        UserRequest.regist(this, phone, passWord, code);
    }

    /**
     * A false status leaves the screen open with no message; only true returns a result.
     */
    @Subscribe
    public void getStatus(Boolean status) {

        if (status) {
            Toast.makeText(Regist_2Activity.this, "注册成功", Toast.LENGTH_SHORT).show();
            Intent it = new Intent();
            // These extras are what LoginActivity.onActivityResult uses for the automatic login,
            // passed on through Regist_1Activity.
            it.putExtra("phone", phone);
            it.putExtra("pwd", passWord);
            setResult(RESULT_OK, it);
            finish();
        }
    }

}
