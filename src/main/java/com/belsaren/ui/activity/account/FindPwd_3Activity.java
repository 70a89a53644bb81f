/*
 * Final recovery screen: greets the user by the phone number passed in and sends them back to
 * login.
 */
package com.belsaren.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.ui.R;

@ActionBarSet(title = "找回密码", homeAsUpEnabled = true)
public class FindPwd_3Activity extends BaseActivity {

    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_3);
        phone=getIntent().getStringExtra("phone");
    }

    @Override
    protected void initView() {
        aq.id(R.id.textView2).text(String.format("用户%s，您好：\n密码已设置成功，请返回登录", phone));
    }

    public void back(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, a LoginActivity already in the task is brought forward and
        // the activities above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
