/*
 * Changes the password: validates the old, new and confirmation fields locally, sends all three to
 * the server, and closes when the reply string is "true".
 */
package com.belsaren.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.http.UserRequest;
import com.belsaren.ui.R;
import com.squareup.otto.Subscribe;

@ActionBarSet(title = "修改密码", homeAsUpEnabled = true)
public class UpdatePwdActivity extends BaseActivity {

    private String used_pwd;
    private String new_pwd;
    private String confirm_pwd;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepwd);
    }

    @Override
    protected void initView() {

    }


    /**
     * Checks run in field order and stop at the first failure with a long toast: old, new and
     * confirmation must be non-empty, then new and confirmation must match exactly, so "Abc123"
     * and "abc123" differ.
     */
    private boolean check() {
        used_pwd = aq.id(R.id.et_used).getText().toString();
        if (TextUtils.isEmpty(used_pwd)) {
            Toast.makeText(UpdatePwdActivity.this, "请输入旧密码", Toast.LENGTH_LONG).show();
            return false;
        }

        new_pwd = aq.id(R.id.et_new_pwd).getText().toString();
        if (TextUtils.isEmpty(new_pwd)) {
            Toast.makeText(UpdatePwdActivity.this, "请输入新密码", Toast.LENGTH_LONG).show();
            return false;
        }

        confirm_pwd = aq.id(R.id.et_confirm_pwd).getText().toString();
        if (TextUtils.isEmpty(confirm_pwd)) {
            Toast.makeText(UpdatePwdActivity.this, "请输入确认密码", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!new_pwd.equals(confirm_pwd)) {
            Toast.makeText(UpdatePwdActivity.this, "请确认密码是否相同", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    public void commit(View v) {
        if (!check()) {
            return;
        }

        // The confirmation is sent along with the new password although check() has already made
        // them equal.
        UserRequest.changePwd(this, used_pwd, new_pwd, confirm_pwd);

    }


    /**
     * Any reply other than "true" leaves the screen open without a message.
     */
    @Subscribe
    public void updatepwd(String str) {

        if (str.equals("true")) {
            Toast.makeText(UpdatePwdActivity.this, "密码修改成功", Toast.LENGTH_LONG).show();
            finish();
        }

    }

}
