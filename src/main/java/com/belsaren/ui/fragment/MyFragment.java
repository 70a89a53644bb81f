/*
 * Builds the account screen from the stored login state each time the fragment resumes, then sends
 * taps on its rows to other activities. The order, cart and coupon rows check login at tap time
 * and open the login screen instead when signed out. The version row asks MainRequest for version
 * data, which comes back as a Version event to getVersion. That event either starts a download at
 * once or shows one of two dialogs.
 */
package com.belsaren.ui.fragment;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.androidquery.AQuery;
import com.belsaren.bean.User;
import com.belsaren.bean.Version;
import com.belsaren.http.MainRequest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.WebActivity;
import com.belsaren.ui.activity.account.LoginActivity;
import com.belsaren.ui.activity.order.CouponListActivity;
import com.belsaren.ui.activity.order.OrderListActivity;
import com.belsaren.ui.activity.user.CartActivity;
import com.belsaren.ui.activity.user.UserInfoActivity;
import com.belsaren.util.Info;
import com.belsaren.http.Urls;
import com.squareup.otto.Subscribe;
import com.util.DownloadUtils;

/**
 * 我的
 */
public class MyFragment extends GSBFragment implements View.OnClickListener{

    @Override
    protected int getID() {
        return R.layout.fragment_my;
    }

    @Override
    protected void editView() {
    }

    @Override
    public void onResume() {
        // Redrawing on every resume means a change in login state made elsewhere shows as soon as
        // the fragment comes back.
        super.onResume();
        editUserInfo();
    }

    private void editUserInfo(){
        if( Info.IsLogin(getActivity()) ){
            User user = Info.getCurrent(getActivity());

            aq.id(R.id.rl_userInfo).clicked(this);
            // A photo URL containing "http" anywhere is loaded as it is, and an empty one falls
            // back to the default avatar. Any other value is treated as a relative path, joined to
            // a base address and passed through Urls.picture.
            if( !TextUtils.isEmpty(user.getPhotourl()) && user.getPhotourl().indexOf("http") != -1){
                aq.id(R.id.imageView1).image(user.getPhotourl());
            }else if( TextUtils.isEmpty(user.getPhotourl()) ){
                aq.id(R.id.imageView1).image(R.mipmap.g_20_tongyong_morentouxiang);
            }else {
                aq.id(R.id.imageView1).image(Urls.picture("http://app.company.example/"+ user.getPhotourl()));
            }
            //RealName
            if( !TextUtils.isEmpty(user.getRealname()) && !user.getRealname().equals("null")){
                aq.id(R.id.textView5).text(user.getRealname());
            }else{
                aq.id(R.id.textView5).text("账户管理");
            }

            aq.id(R.id.tv_info).visible();
            // Signed in: the login button is hidden and tv_info is shown. The signed-out branch
            // does the reverse.
            aq.id(R.id.button).clicked(this).gone();
        }else{
            // Passing null removes the listener, so the user-info row no longer opens the profile
            // while signed out.
            aq.id(R.id.rl_userInfo).clicked(null);
            aq.id(R.id.imageView1).image(R.mipmap.g_20_tongyong_morentouxiang);
            aq.id(R.id.textView5).text("欢迎使用示例应用");
            aq.id(R.id.button).clicked(this).visible();
            aq.id(R.id.tv_info).gone();
        }
        // These rows are wired in both states; the ones that need an account check it in onClick.
        aq.id(R.id.rl_cart).clicked(this);
        aq.id(R.id.rl_order).clicked(this);
        aq.id(R.id.rl_coupon).clicked(this);
        aq.id(R.id.rl_zsk).clicked(this);
        aq.id(R.id.rl_update_version).clicked(this);

        aq.id(R.id.rl_web1).clicked(this);
        aq.id(R.id.rl_web2).clicked(this);



    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();

        switch (id){
            case  R.id.button:
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_userInfo:
                intent.setClass(getActivity(), UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_order:
                // Login is checked at tap time, not taken from the state drawn in onResume.
                if(Info.IsLogin(getActivity())){
                    intent.setClass(getActivity(), OrderListActivity.class);
                }else{
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.rl_cart:
                if(Info.IsLogin(getActivity())){
                    intent.setClass(getActivity(), CartActivity.class);
                }else{
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;

            case R.id.rl_coupon:
                if(Info.IsLogin(getActivity())){
                    intent.setClass(getActivity(), CouponListActivity.class);
                }else{
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;

            // Both web rows open WebActivity with a fixed page address in the "url" extra.
            case R.id.rl_web1:
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("url","http://m.company.example/?a=page&template=app_lxwm");
                startActivity(intent);
                break;
            case R.id.rl_web2:
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("url","http://m.company.example/?a=page&template=app_gywm");
                startActivity(intent);
                break;
            case R.id.rl_update_version:
                // This only sends the request; the answer is handled in getVersion.
                MainRequest.getVersion(getActivity());
                break;
        }

    }


    @Subscribe
    public void getVersion(final Version version){
        // A forced update downloads at once with no dialog. Otherwise an empty apk path shows the
        // up-to-date dialog, and a non-empty one shows the offer dialog.
        if(version.isforcedtoupdate())
        {
            DownloadUtils.download(version.getApkpath(), getActivity());
        }else{
            if(TextUtils.isEmpty(version.getApkpath())){
               showAlert();
            }else {
                showAlert(version);
            }
        }
    }

//最新版本
    private void showAlert() {

        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        // The dialog is built without buttons. Its only control is ok in the inflated layout,
        // which dismisses it.
        final AlertDialog dialog=builder.create();
        View v = View.inflate(getActivity(), R.layout.dialog_newest_version, null);
        dialog.setView(v);
        dialog.show();

        dialog.setCanceledOnTouchOutside(false);
        // Called after show(), once the inflated view sits inside the dialog's window. getRootView
        // then reaches the window's root, and that root's background is made transparent.
        v.getRootView().setBackgroundResource(R.color.transparent);
        aq.id(v.findViewById(R.id.ok)).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showAlert(final Version version) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        final AlertDialog dialog=builder.create();
        View v = View.inflate(getActivity(), R.layout.dialog_find_newversion, null);
        // The version number and the change text are filled in before the view is put into the
        // dialog.
        aq.id(v.findViewById(R.id.tv_version)).text(version.getVersionno());
        aq.id(v.findViewById(R.id.tv_1)).text(version.getContent());

        dialog.setView(v);
        dialog.show();

        dialog.setCanceledOnTouchOutside(false);
        v.getRootView().setBackgroundResource(R.color.transparent);
        aq.id(v.findViewById(R.id.tv_update)).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update starts the download of the event's apk path and then closes the dialog;
                // reject only closes it.
                DownloadUtils.download(version.getApkpath(), getActivity());
                dialog.dismiss();
            }
        });
        aq.id(v.findViewById(R.id.tv_reject)).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
