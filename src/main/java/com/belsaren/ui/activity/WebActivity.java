/*
 * Shows a WebFragment for the "url" extra and adds nothing when it is empty. The toolbar title
 * follows String events posted on the bus.
 */
package com.belsaren.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.ui.R;
import com.belsaren.ui.fragment.WebFragment;
import com.squareup.otto.Subscribe;

@ActionBarSet(homeAsUpEnabled = true, title = "公司宝")
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initView() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // For the service page, the same url MainActivity shows as tab 3, the container's
            // margins are zeroed.
            if (url.equals("http://m.bizportal.example/?a=page&template=service")) {
                aq.id(R.id.frameLayout).margin(0, 0, 0, 0);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, WebFragment.newInstance(url)).commit();
        }
    }

    /**
     * Otto dispatches by event type, so any String posted while this activity is registered
     * becomes the title.
     */
    @Subscribe
    public void getStatus(String title) {
        toolbar.setTitle(title);
    }
}
