/*
 * Second step of password recovery: takes a new password twice and sends both with the phone
 * number received from FindPwd_1Activity. When the server replies with the String "true", getCode
 * opens the final screen with the same phone.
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

@ActionBarSet(title = "找回密码", homeAsUpEnabled = true)
public class FindPwd_2Activity extends BaseActivity {


    private String pwd;
    private String confirm_pwd;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_2);
        // phone is null if the starting Intent lacks the extra.
        phone=getIntent().getStringExtra("phone");
    }

    @Override
    protected void initView() {
    }

    /**
     * 完成
     *
     * @param v
     */
    public void done(View v) {
        if (check()) {
            UserRequest.saveFindPwd(this, pwd, confirm_pwd,phone);
        }
    }

    /**
     * The checks run in order (empty password, empty confirmation, then mismatch), so only the
     * first failure is shown; the equality test is case-sensitive.
     */
    private boolean check() {
        pwd = aq.id(R.id.editText1).getText().toString();
        confirm_pwd = aq.id(R.id.editText2).getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(confirm_pwd)) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!pwd.equals(confirm_pwd)) {
            Toast.makeText(this, "请确认密码是否相同", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Subscribe
    public void getCode(String status) {
        // Any other String leaves the user on this screen with no message.
        if(status.equals("true")){
            Intent i = new Intent(this, FindPwd_3Activity.class);
            i.putExtra("phone", phone);
            startActivity(i);
        }

    }
}
