/*
 * Checks for an app update on startup and then hands off to GuideActivity. Normally it waits one
 * second and calls MainRequest.getVersion, and the Version result or a RetrofitError comes back
 * through the Otto subscribers. A forced update starts a download and stops there. An empty apk
 * path goes straight on, and any other path shows a dialog whose dismissal goes on. A non-zero
 * jumpType skips the check, and goGuide passes the jump extras along.
 */
package com.belsaren.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.activity.BaseActivity;
import com.belsaren.bean.Version;
import com.belsaren.http.MainRequest;
import com.belsaren.ui.R;
import com.squareup.otto.Subscribe;
import com.util.DownloadUtils;

import retrofit.RetrofitError;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        int jumpType = getIntent().getIntExtra("jumpType", 0);
        if (jumpType != 0) {
            goGuide();
        } else {
            ImageView imageView = (ImageView) findViewById(R.id.iv_splash);
            // Posting on the image view runs the request on the main thread about 1000 ms later.
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainRequest.getVersion(SplashActivity.this);
                }
            }, 1000);
        }
    }

    @Subscribe
    public void getVersion(final Version version) {
        // The forced flag is tested before the path, so a forced version with an empty path still
        // calls download. That branch never calls goGuide.
        if (version.isforcedtoupdate()) {
            DownloadUtils.download(version.getApkpath(), this);
        } else if (TextUtils.isEmpty(version.getApkpath())) {
            goGuide();
        } else {
            showAlert(version);
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitError error) {
        goGuide();
    }

    private void showAlert(final Version version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View v = View.inflate(this, R.layout.dialog_find_newversion, null);
        aq.id(v.findViewById(R.id.tv_version)).text(version.getVersionno());
        aq.id(v.findViewById(R.id.tv_1)).text(version.getContent());

        dialog.setView(v);
        dialog.show();
        // Touching outside the dialog won't close it, but the back key can still cancel it, and
        // cancelling also dismisses it and triggers goGuide.
        dialog.setCanceledOnTouchOutside(false);
        // Runs after show, when the view is attached, so getRootView reaches the dialog window's
        // root.
        v.getRootView().setBackgroundResource(R.color.transparent);

        aq.id(v.findViewById(R.id.tv_update)).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadUtils.download(version.getApkpath(), SplashActivity.this);
                // Dismissing also fires the listener below, so choosing update continues to
                // goGuide as well.
                dialog.dismiss();
            }
        });

        aq.id(v.findViewById(R.id.tv_reject)).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                goGuide();
            }
        });
    }

    private void goGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        // Forwards the original jump extras, which may be 0 and null, so MainActivity can act on
        // them later.
        intent.putExtra("jumpType", getIntent().getIntExtra("jumpType", 0));
        intent.putExtra("jumpparam", getIntent().getStringExtra("jumpparam"));
        startActivity(intent);
        finish();
    }
}
