/*
 * Links a third-party account to a phone number in two rounds of server requests. onCreate keeps
 * the third-party profile from the Intent. initView and taps on the picture fetch a picture code,
 * which getpicCode stores for checkPicCode. getCode(View) validates the phone and picture code and
 * asks whether the phone is already bound; the String reply in getIsRight either starts the SMS
 * code and countdown or shows a dialog. next validates everything plus the SMS code, and a
 * "msgcode:true" reply triggers the bind, whose User result is handed to the LoginActivity bus
 * before this screen closes.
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
import com.squareup.otto.Subscribe;

@ActionBarSet(title = "验证手机", homeAsUpEnabled = true)
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The third-party fields are read once in onCreate and only passed on in oauthBind; any extra
     * missing from the Intent leaves its field null.
     */
    private String nickname;//第三方昵称
    private String openid,servername;//第三方openid
    private String sex;//第三方性别
    private String icon;//第三方头像
    private EditText editText1;
    /**
     * phone, pic_code and msg_code hold what the checks read last, so later server replies use the
     * text as it was at the latest button press.
     */
    private String phone;
    private PicCode picCode;
    private String pic_code;
    /**
     * Seconds left in the countdown; count brings it down to 0 and then resets it to 60.
     */
    private int second = 60;
    private String msg_code;//短信验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkphone);
        Intent intent=this.getIntent();
        nickname=intent.getStringExtra("nickname");
        openid=intent.getStringExtra("openid");
        servername=intent.getStringExtra("servername");
        sex=intent.getStringExtra("sex");
        icon=intent.getStringExtra("icon");
    }

    @Override
    protected void initView() {
        editText1 = (EditText) findViewById(R.id.editText1);
        aq.id(R.id.iv_identifycode).clicked(this);
        UserRequest.getPicCode(this,"3");
    }

    /**
     * 检查手机号
     *
     * @return
     */
    private boolean checkPhone() {
        // Only emptiness and a length of exactly 11 are checked, so any 11 characters pass.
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
        UserRequest.isBind(this, phone, "");
    }

    @Subscribe
    public void getpicCode(PicCode piccode) {//获取图片验证码
        picCode = piccode;
        aq.id(R.id.iv_identifycode).image(piccode.getBitmap());
    }

    @Subscribe
    public void getCode(ErrorInfo codeInfo) {//获取验证码
        if (codeInfo.isStatus()) {
            Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void getIsRight(String isRight) {//验证码是否正确
        // The clickable test keeps a repeated "phone:false" reply from requesting a second SMS
        // while a running countdown has textView6 greyed out.
        if (isRight.equals("phone:false") && aq.id(R.id.textView6).getView().isClickable()){
            UserRequest.getCode(this, phone, 3, pic_code);
            aq.id(R.id.textView6).background(R.drawable.btn_s_grey).clickable(false);
            count();
        }
        if (isRight.equals("phone:true")){
            AlertUtils.showCheckPhoneDialog(this,phone);
        }
        if(isRight.equals("msgcode:true")){
            // Uses msg_code and phone as the latest next call left them.
            UserRequest.oauthBind(this, nickname, phone, msg_code, openid,servername,sex, icon);
        }
    }

    @Subscribe
    public void getUser(User user) {
        // The user goes to the bus that getBaseApp keeps under the LoginActivity class name, then
        // this screen closes.
        getBaseApp().getBus(LoginActivity.class.getName()).post(user);
        finish();
    }

    private void count() {
        // Starting from 60, the label shows 60s, 59s … 1s, one second apart. The call that finds 0
        // sets 0s, then at once restores the background, clickability and label text, and resets
        // second to 60.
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
        // Besides a non-empty SMS code, the agreement checkbox must be ticked.
        msg_code = aq.id(R.id.editText3).getText().toString();
        if (TextUtils.isEmpty(msg_code)) {
            Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(!aq.id(R.id.checkBox).isChecked()){
            Toast.makeText(this, "请同意汇企通用户注册协议", Toast.LENGTH_SHORT).show();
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

        // The reply arrives as a String in getIsRight, and only "msgcode:true" goes on to the
        // bind.
        UserRequest.checkThirdCode(this, phone,msg_code);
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
        UserRequest.getPicCode(this,"3");//获取图片验证码
    }

}
