/*
 * First step of password recovery: checks a phone number and a picture code, sends an SMS code and
 * has the server confirm it. initView and taps on the picture request a picture code of type "2",
 * which getpicCode stores and checkPicCode compares without regard to case. getCode(View)
 * re-validates the input, requests the SMS code straight away and starts the countdown on
 * textView6. next re-validates all three inputs and asks the server to check the SMS code; a
 * "success" String reply opens FindPwd_2Activity with the phone number.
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
import com.squareup.otto.Subscribe;

@ActionBarSet(title = "找回密码", homeAsUpEnabled = true)
public class FindPwd_1Activity extends BaseActivity implements View.OnClickListener {
    private EditText editText1;
    private String phone;
    private PicCode picCode;
    private String pic_code;
    private int second = 60;
    private String msg_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_1);
    }

    @Override
    protected void initView() {
        editText1 = (EditText) findViewById(R.id.editText1);
        aq.id(R.id.iv_identifycode).clicked(this);
        UserRequest.getPicCode(this,"2");
    }

    /**
     * 检查手机号
     *
     * @return
     */
    private boolean checkPhone() {
        // Only emptiness and a length of exactly 11 are checked; the value is kept in phone for
        // the later requests and for the next screen.
        phone = aq.id(editText1).getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 检查验证码
     *
     * @return
     */
    private boolean checkPicCode() {
        pic_code = aq.id(R.id.editText2).getText().toString();
        if (TextUtils.isEmpty(pic_code)) {
            Toast.makeText(this, "请输入图片验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // picCode is set only by getpicCode: until a picture code has arrived no typed code is right.
        // The comparison ignores case.
        if (picCode == null || !pic_code.toLowerCase().equals(picCode.getCode().toLowerCase())) {
            Toast.makeText(this, "请输入正确的图片验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     *
     * @param v
     */
    public void getCode(View v) {
        //检查手机号码是否合适
        if (!checkPhone()) return;
        if (!checkPicCode()) return;
        // No server check of the phone comes before the SMS request, and only a reply whose status
        // is true shows the sent toast.
        UserRequest.getCode(this, phone, 2, pic_code);
        // textView6 stays grey and unclickable until count reaches 0 and restores it, about 60
        // seconds later.
        aq.id(R.id.textView6).background(R.drawable.btn_s_grey).clickable(false);
        count();
    }

    @Subscribe
    public void getCode(ErrorInfo codeInfo) {//获取验证码
        if (codeInfo.isStatus()) {
            Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void getpicCode(PicCode piccode) {//获取图片验证码
        picCode = piccode;
        aq.id(R.id.iv_identifycode).image(piccode.getBitmap());
    }

    @Subscribe
    public void getIsRight(String isRight) {//验证码是否正确
        if (isRight.equals("success")){
            Intent i = new Intent(this, FindPwd_2Activity.class);
            // Passes the phone from the latest checkPhone call, which the next two screens need.
            i.putExtra("phone", phone);
            startActivity(i);
        }
    }

    @Subscribe
    public void getUser(User user) {
        getBaseApp().getBus(LoginActivity.class.getName()).post(user);
        finish();
    }

    private void count() {
        // Shows the remaining seconds, e.g. 60s, then reschedules itself every 1000 ms on the
        // view; at 0 it restores the button and resets second to 60 for the next request.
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
     * 检查下一步
     *
     * @return
     */
    private boolean checkStep2() {
        // Only non-emptiness is checked here; the server reply to findCodeIsRight decides whether
        // the code is right.
        msg_code = aq.id(R.id.editText3).getText().toString();
        if (TextUtils.isEmpty(msg_code)) {
            Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 下一步
     *
     * @param v
     */
    public void next(View v) {
        if (!checkPhone()) return;
        if (!checkPicCode()) return;
        if (!checkStep2()) return;

        // getIsRight handles the String reply; any reply other than "success" leaves the screen
        // unchanged.
        UserRequest.findCodeIsRight(this, phone, msg_code);
    }

    /**
     * 用户协议
     *
     * @param v
     */
    public void service(View v) {
        Intent i = new Intent(this, WebActivity.class);
        i.putExtra("url", "http://m.service-portal.example/?a=page&template=service");
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        UserRequest.getPicCode(this,"2");//获取图片验证码
    }
}
