/*
 * First step of phone registration: checks the phone number and a picture captcha, requests an SMS
 * code, then has the server verify that code and moves to Regist_2Activity for the password.
 * Server replies arrive as Otto events: PicCode refreshes the captcha, ErrorInfo confirms the SMS
 * was sent, and strings from isBind and regCodeIsRight drive getIsRight. When Regist_2Activity
 * finishes with RESULT_OK, its data is passed back unchanged to this activity's caller.
 */
package com.belsaren.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.bean.ErrorInfo;
import com.belsaren.bean.PicCode;
import com.belsaren.bean.User;
import com.belsaren.http.UserRequest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.WebActivity;
import com.belsaren.util.AlertUtils;
import com.util.Constant;
import com.squareup.otto.Subscribe;

/**
 * 用户注册
 */
@ActionBarSet(title = "手机快速注册", homeAsUpEnabled = true)
public class Regist_1Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Latest captcha from the server; null until the first getpicCode event, and while null
     * checkPicCode always fails.
     */
    private PicCode picCode;
    private String phone;
    private String pic_code;
    private String msg_code;
    private EditText editText1;
    /**
     * Resend countdown in seconds; count() decrements it and resets it to 60 once it reaches zero.
     */
    private int second = 60;

    // 第三方账号信息
    private String nickname;
    private String openid;
    private String servername;
    private String sex;
    private String icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_1);

        nickname = getIntent().getStringExtra("nickname");
        openid = getIntent().getStringExtra("openid");
        servername = getIntent().getStringExtra("severname");
        sex = getIntent().getStringExtra("sex");
        icon = getIntent().getStringExtra("icon");

    }

    @Override
    protected void initView() {
        editText1 = (EditText) findViewById(R.id.editText1);
        aq.id(R.id.iv_identifycode).clicked(this);
        // Loads the first captcha; tapping the image (onClick) loads another.
        UserRequest.getPicCode(this, "1");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the phone and pwd extras from Regist_2Activity so LoginActivity can log in the
        // new account.
        if (requestCode == Constant.REGIST && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }


    private boolean checkPhone() {
        phone = aq.id(R.id.editText1).getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(Regist_1Activity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (phone.length() != 11) {
            Toast.makeText(Regist_1Activity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean checkPicCode() {
        pic_code = aq.id(R.id.editText2).getText().toString();
        if (TextUtils.isEmpty(pic_code)) {
            Toast.makeText(Regist_1Activity.this, "请输入图片验证码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (picCode == null || !pic_code.toLowerCase().equals(picCode.getCode().toLowerCase())) {
            Toast.makeText(Regist_1Activity.this, "请输入正确的图片验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean checkStep2() {

        msg_code = aq.id(R.id.editText3).getText().toString();
        if (TextUtils.isEmpty(msg_code)) {
            Toast.makeText(Regist_1Activity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The agreement checkbox must be ticked before the SMS code goes to the server.
        if (!aq.id(R.id.checkBox).isChecked()) {
            Toast.makeText(Regist_1Activity.this, "请同意示例用户注册协议", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void getCode(View v) {
        if (!checkPhone() || !checkPicCode()) {
            return;
        }

        // Asks whether the phone is already bound; getIsRight handles the reply.
        UserRequest.isBind(this, phone, "");
    }

    public void service(View view) {
        Intent it = new Intent(this, WebActivity.class);
        it.putExtra("url", "http://m.company.example/?a=page&template=service");
        startActivity(it);
    }

    @Subscribe
    public void getpicCode(PicCode picCode) {
        this.picCode = picCode;
        aq.id(R.id.iv_identifycode).image(picCode.getBitmap());
    }

    @Subscribe
    public void getCode(ErrorInfo errorInfo) {
        if (errorInfo.isStatus()) {
            Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void getIsRight(String str) {
        // "phone:false" requests the SMS code with the picture code, greys out and disables the
        // send button and starts the countdown; "phone:true" shows the dialog for that number;
        // "success" opens the password step. Other strings are ignored.
        if (str.equals("phone:false")) {
            UserRequest.getCode(this, phone, 1, pic_code);
            aq.id(R.id.textView6).background(R.drawable.btn_s_grey).clickable(false);
            count();
        }

        if (str.equals("phone:true")) {
            AlertUtils.showCheckPhoneDialog(this, phone);
        }

        if (str.equals("success")) {
            Intent it = new Intent(Regist_1Activity.this, Regist_2Activity.class);
            it.putExtra("phone", phone);
            it.putExtra("code", msg_code);
            startActivityForResult(it, Constant.REGIST);
        }

    }

    @Subscribe
    public void getUser(User user) {

        // Posts the user on the bus named after LoginActivity, then closes.
        getBaseApp().getBus(LoginActivity.class.getName()).post(user);
        finish();
    }


    public void next(View v) {
        if (!checkPhone() || !checkPicCode() || !checkStep2()) {
            return;
        }
        UserRequest.regCodeIsRight(this, phone, msg_code);


    }

    /**
     * Shows the remaining seconds and calls itself every 1000 ms: starting at 60 the label reads
     * 60s down to 1s, and on the pass where second is 0 the button is re-enabled, relabelled and
     * the counter reset, so the wait is about 60 seconds.
     */
    private void count() {
        aq.id(R.id.textView6).text(String.format("%ds", second));
        if (second > 0) {
            second--;
            aq.id(R.id.textView6).getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    count();
                }
            }, 1000);
        } else {
            aq.id(R.id.textView6).background(R.drawable.btn_s_bg).clickable(true);
            aq.id(R.id.textView6).text("发送验证码");
            second = 60;
        }
    }

    /**
     * Only the captcha image is given this listener in initView, so a click here requests a new
     * captcha.
     */
    @Override
    public void onClick(View view) {
        UserRequest.getPicCode(Regist_1Activity.this, "1");
    }
}
