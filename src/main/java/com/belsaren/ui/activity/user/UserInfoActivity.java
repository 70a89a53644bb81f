/*
 * Edits the signed-in user's profile: photo, display name with a title, and sex, plus links to
 * change the password and to log out. The User is read from Info when the screen is created,
 * changed in memory by each editor, and written back through Info.saveUser whenever finish runs. A
 * photo from the album or camera is saved as a file and sent to cropping, and the cropped bitmap
 * is saved again, shown and uploaded. The name dialog sends the new name with the current sex to
 * the server when confirmed.
 */
package com.belsaren.ui.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.bean.User;
import com.belsaren.http.UserRequest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.account.UpdatePwdActivity;
import com.belsaren.util.Info;
import com.belsaren.http.Urls;
import com.util.FileUtils;
import com.util.ImageUtils;

import java.io.File;

@ActionBarSet(title = "个人资料",homeAsUpEnabled = true)
public class UserInfoActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    private User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // It must be loaded before initView reads it.
        user= Info.getCurrent(this);
    }

    @Override
    protected void initView() {
        // An empty value or one without "http" is treated as a relative path and built into a full
        // picture URL. Otherwise the stored URL is used as is.
        if (TextUtils.isEmpty(user.getPhotourl())||user.getPhotourl().indexOf("http")==-1) {
            aq.id(R.id.imageView1).image(Urls.picture("http://app.shop.example/" + user.getPhotourl()));
        }else{
            aq.id(R.id.imageView1).image(user.getPhotourl());
        }
        // A user with an openid gets no password-change row.
        if (!TextUtils.isEmpty(user.getOpenid())){
            aq.id(R.id.rl_update_pwd).gone();
        }
        aq.id(R.id.rl_photo).clicked(this);
        aq.id(R.id.ll_pic).clicked(this);
        aq.id(R.id.tv_photo).clicked(this);
        aq.id(R.id.tv_album).clicked(this);
        aq.id(R.id.cancel).clicked(this);
        aq.id(R.id.rl_name).clicked(this);
        aq.id(R.id.rl_update_pwd).clicked(this);
        aq.id(R.id.tv_phone).text(user.getMobilephone());
        // A missing name, or the literal text "null", shows the prompt instead. Sex 0 adds 女士 and
        // any other value adds 先生.
        if (TextUtils.isEmpty(user.getRealname())||user.getRealname().equals("null")){
            aq.id(R.id.tv_name).text("修改尊称");
        }else{
            String s=user.getSex()==0?"女士":"先生";
            aq.id(R.id.tv_name).text(user.getRealname()+s);
        }
    }
    /**
     * Swapping in an empty User before finish means finish saves that blank user rather than the
     * old profile.
     */
    public void logOut(View view){
        user=new User();
        Info.logOut(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            // rl_photo opens the picker panel ll_pic, and each choice in it closes the panel
            // again.
            case R.id.rl_photo:
                aq.id(R.id.ll_pic).visible();
                break;
            case R.id.rl_name:
                editName();
                break;
            case R.id.rl_update_pwd:
                Intent intent=new Intent(this,UpdatePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_photo:
                ImageUtils.takephoto(this);
                aq.id(R.id.ll_pic).gone();
                break;
            case R.id.tv_album:
                ImageUtils.choicephoto(this);
                aq.id(R.id.ll_pic).gone();
                break;
            case R.id.cancel:
                aq.id(R.id.ll_pic).gone();
                break;
        }
    }
    /**
     * Builds a non-cancelable-on-outside-touch dialog seeded with the current name and sex. Only a
     * valid OK press sends the name and closes it.
     */
    private void editName(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        final AlertDialog dialog=builder.create();
        dialog.setCanceledOnTouchOutside(false);
        View v_name=View.inflate(this, R.layout.dialog_user_name, null);
        dialog.setView(v_name,100,100,100,100);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        final EditText et_name=(EditText)v_name.findViewById(R.id.et_name);
        aq.id(et_name).text(user.getRealname());
        aq.id(v_name.findViewById(R.id.ok)).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name=et_name.getText().toString();
                if (TextUtils.isEmpty(name)){
                    Toast.makeText(UserInfoActivity.this,"请输入尊称",Toast.LENGTH_SHORT).show();
                }else if (name.length()>20){
                    Toast.makeText(UserInfoActivity.this,"尊称长度过长",Toast.LENGTH_SHORT).show();
                }else {
                    user.setRealname(name);
                    UserRequest.modyfyName(UserInfoActivity.this,user.getRealname(),user.getSex());
                    String s=user.getSex()==0?"女士":"先生";
                    aq.id(R.id.tv_name).text(user.getRealname()+s);
                    dialog.dismiss();
                }
            }
        });
        // Listeners are attached before the initial states are set, so seeding the boxes also runs
        // onCheckedChanged and sets user's sex to the same value.
        aq.id(v_name.findViewById(R.id.checkBox_Male)).check(this);
        aq.id(v_name.findViewById(R.id.checkBox_Female)).check(this);
        if (user.getSex()==0){
            aq.id(v_name.findViewById(R.id.checkBox_Male)).checked(false);
            aq.id(v_name.findViewById(R.id.checkBox_Female)).checked(true);
        }else{
            aq.id(v_name.findViewById(R.id.checkBox_Male)).checked(true);
            aq.id(v_name.findViewById(R.id.checkBox_Female)).checked(false);
        }
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // While the picker panel is open, Back closes it instead of leaving the screen.
        if (aq.id(R.id.ll_pic).getView().getVisibility()==View.VISIBLE){
            aq.id(R.id.ll_pic).gone();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps exactly one sex box checked. Checking one unchecks the other, and unchecking the only
     * checked one re-checks the other. For example, unchecking Male leaves both off, so Female is
     * checked and sex becomes 0.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //判断多选框是否被全部取消
        View rootView = buttonView.getRootView();
        CheckBox checkBox_Male = (CheckBox) rootView.findViewById(R.id.checkBox_Male);
        CheckBox checkBox_Female = (CheckBox) rootView.findViewById(R.id.checkBox_Female);
        int id = buttonView.getId();
        if (isChecked){
            switch (id){
                case R.id.checkBox_Male:
                    // This unchecking re-enters the listener with isChecked false, but Male is
                    // still checked, so nothing more happens.
                    aq.id(checkBox_Female).checked(false);
                    user.setSex(1);
                    break;
                case R.id.checkBox_Female:
                    aq.id(checkBox_Male).checked(false);
                    user.setSex(0);
                    break;
            }
        }else{
            if (!checkBox_Male.isChecked()&&!checkBox_Female.isChecked()){
                switch (id){
                    case R.id.checkBox_Male:
                        aq.id(checkBox_Female).checked(true);
                        user.setSex(0);
                        break;
                    case R.id.checkBox_Female:
                        aq.id(checkBox_Male).checked(true);
                        user.setSex(1);
                        break;
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The album and camera results go to cropping, and the cropped result is shown and
        // uploaded.
        if(resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            Bitmap photo = null;
            switch (requestCode){
                case ImageUtils.REQUEST_ALBUM:
                    // The album prefers the returned Uri and falls back to the "data" bitmap in the
                    // extras.
                    if (uri!=null){
                        photo=ImageUtils.compressImage(UserInfoActivity.this, uri);
                        startZoom(photo);
                    }else {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            photo = bundle.getParcelable("data");
                            startZoom(photo);
                        }
                    }

                    break;
                case ImageUtils.REQUEST_CAMERA:
                    // Unlike the album branch, the camera result is read only from the "data"
                    // extra.
                    photo = data.getExtras().getParcelable("data");
                    startZoom(photo);
                    break;
                // The crop result is the final image, so it goes to load_pic instead of back to
                // cropping.
                case ImageUtils.REQUEST_CROP:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {

                        photo = bundle.getParcelable("data");
                        load_pic(photo);
                    }
                    break;
            }

        }
    }
    /**
     * 把图片保存到SD卡中并开始裁剪
     */
    private void startZoom(Bitmap photo) {
        File tempFile=savePhoto(photo);
        Uri uri = Uri.fromFile(tempFile);
        ImageUtils.startPhotoZoom(uri, this);
    }

    /**
     * The name comes from the current time in milliseconds, so each save gets a new file. The File
     * is built from the same name under the external storage root, so it and saveBitmapToFile must
     * use the same directory.
     */
    private File savePhoto(Bitmap photo) {
        String fileName="/"+System.currentTimeMillis()+".jpg";
        FileUtils.saveBitmapToFile(photo,fileName);
        File tempFile = new File(Environment.getExternalStorageDirectory() + fileName);
        return tempFile;
    }



    //显示并上传
    private void load_pic(Bitmap photo) {
        // The file is shown from its local Uri before the upload is sent.
        File tempFile=savePhoto(photo);
        Uri uri = Uri.fromFile(tempFile);
        aq.id(R.id.imageView1).image(uri);
        UserRequest.uploadPhoto(this,tempFile);
    }

    @Override
    public void finish() {
        // Every exit path, including logOut, writes the in-memory user back.
        Info.saveUser(this,user);
        super.finish();
    }
}
