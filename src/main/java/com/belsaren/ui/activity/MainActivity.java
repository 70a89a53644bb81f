/*
 * Hosts five bottom tabs that swap fragments inside R.id.frameLayout. changePage maps each tab
 * view to a fragment. changePosition restyles the old and new tabs through parallel arrays indexed
 * 0 to 4, and old_position is the shared record of the current tab. initView picks the starting
 * tab from the "id" extra, shows a first-run overlay and a once-per-version badge, and forwards
 * the jump extras to IntentUtils. Leaving by the back key takes two presses within two seconds.
 */
package com.belsaren.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.activity.BaseActivity;
import com.belsaren.ui.R;
import com.belsaren.ui.fragment.FoundPagerFragment;
import com.belsaren.ui.fragment.MainFragment;
import com.belsaren.ui.fragment.MyFragment;
import com.belsaren.ui.fragment.SortFragment;
import com.belsaren.ui.fragment.WebFragment;
import com.belsaren.util.Info;
import com.belsaren.util.IntentUtils;

public class MainActivity extends BaseActivity {

    /**
     * Discovery id from the intent or from jumpToFound, readable by other code through getId.
     */
    private String id;
    /**
     * These three arrays are parallel: index i is tab i in every one, and the order must match the
     * positions used in changePage.
     */
    private int[] tv_ids = {R.id.ll_p1, R.id.ll_p2, R.id.ll_p3, R.id.ll_p4, R.id.ll_p5,};
    private int[] iv_imgs_normal = {R.mipmap.g_20_tongyong_shouye_wdj, R.mipmap.g_20_tongyong_fenlei_wdj,
            R.mipmap.g_20_tongyong_faxian_wdj,
            R.mipmap.g_20_tongyong_lianxikefu_wdj,
            R.mipmap.g_20_tongyong_wo_wdj};
    private int[] iv_imgs_pressed = {R.mipmap.g_20_tongyong_shouye_dj, R.mipmap.g_20_tongyong_fenlei_dj,
            R.mipmap.g_20_tongyong_faxian_dj,
            R.mipmap.g_20_tongyong_lianxikefu_dj,
            R.mipmap.g_20_tongyong_wo_dj};

    /**
     * Starts at 0, so the first changePosition call resets tab 0 to normal before it highlights
     * the chosen tab.
     */
    private int old_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        id = getIntent().getStringExtra("id");
    }

    public String getId() {
        return id;
    }

    @Override
    protected void initView() {
        showFirstRunHint();
        // A non-empty id opens the activity on tab 2 (FoundPagerFragment) instead of tab 0.
        if (TextUtils.isEmpty(id)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new MainFragment()).commit();
            changePosition(0);
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new FoundPagerFragment()).commit();
            changePosition(2);
        }
        // The "red" preference file is keyed by the current version name. When the key is missing,
        // the ll_p3 icon gets the red variant and the key is written, so the badge appears once
        // per version name. This runs after changePosition, so it replaces whatever icon ll_p3
        // had, and the next changePosition that touches index 2 replaces the badge in turn.
        SharedPreferences preferences = getSharedPreferences("red", MODE_PRIVATE);
        String red = preferences.getString(Info.getVersionName(this), "");
        if (TextUtils.isEmpty(red)) {
            Drawable drawable = getResources().getDrawable(R.mipmap.g_20_tongyong_faxian_wdj_red);
            aq.id(R.id.ll_p3).compoundDrawables(null, drawable, null, null);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(Info.getVersionName(this), "red");
            editor.apply();
        }

        // Missing extras default to 0 and null before being forwarded.
        int jumpType = getIntent().getIntExtra("jumpType", 0);
        String jumpparam = getIntent().getStringExtra("jumpparam");
        IntentUtils.handleContext(jumpType, jumpparam, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not stored with setIntent, so id and any later getIntent reads still
        // see the original launch intent.
        super.onNewIntent(intent);
        int jumpType = intent.getIntExtra("jumpType", 0);
        String jumpparam = intent.getStringExtra("jumpparam");
        IntentUtils.handleContext(jumpType, jumpparam, this);
    }

    public void changePage(View view) {
        // Tapping the tab that is already current does nothing, so its fragment is not recreated.
        switch (view.getId()) {
            case R.id.ll_p1:
                if (old_position != 0) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new MainFragment()).commit();
                    changePosition(0);
                }
                break;

            case R.id.ll_p2:
                if (old_position != 1) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new SortFragment()).commit();
                    changePosition(1);
                }
                break;

            case R.id.ll_p3:
                if (old_position != 2) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new FoundPagerFragment()).commit();
                    changePosition(2);
                }
                break;

            case R.id.ll_p4:
                if (old_position != 3) {
                    // Tab 3 shows a fixed page in a WebFragment, and WebActivity compares its url
                    // against this same address.
                    getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, WebFragment.newInstance("http://m.bizportal.example/?a=page&template=service")).commit();
                    changePosition(3);
                }
                break;

            case R.id.ll_p5:
                if (old_position != 4) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new MyFragment()).commit();
                    changePosition(4);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Stores the id before switching so getId returns it afterward. The fragment is replaced even
     * when tab 2 is already current.
     */
    public void jumpToFound(String id) {
        this.id = id;
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new FoundPagerFragment()).commit();
        changePosition(2);
    }

    private void showFirstRunHint() {
        // getPreferences uses this activity's own preference file, separate from the "red" file.
        // The overlay stays visible until something such as hide removes it.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean("isFirst", true);
        if (isFirst) {
            aq.id(R.id.iv_first).visible();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isFirst", false);
            editor.apply();
        }
    }

    /**
     * Resets the previous tab to its normal icon and color c666666, then applies the pressed icon
     * and color c444444 to the new tab. For example, going from 0 to 3 restyles ll_p1 as normal
     * and ll_p4 as pressed, then stores 3. When position equals old_position, the pressed style
     * wins. Any position outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private void changePosition(int position) {
        Drawable old_drawable = getResources().getDrawable(iv_imgs_normal[old_position]);
        aq.id(tv_ids[old_position]).compoundDrawables(null, old_drawable, null, null);
        aq.id(tv_ids[old_position]).textColorId(R.color.c666666);
        Drawable drawable = getResources().getDrawable(iv_imgs_pressed[position]);
        aq.id(tv_ids[position]).compoundDrawables(null, drawable, null, null);
        aq.id(tv_ids[position]).textColorId(R.color.c444444);
        old_position = position;
    }

    public void hide(View view) {
        aq.id(view).gone();
    }


    /**
     * True during the two-second window after the first back press.
     */
    private boolean isExit;

    /**
     * Example: a press at 0 s shows the toast and schedules the reset for 2 s. A press at 1.5 s
     * finishes the activity, but a press at 2.5 s finds the flag cleared and shows the toast
     * again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(MainActivity.this, "再按一次后退键退出公司宝", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Created during construction on the main thread, so the Handler binds to the main looper. Any
     * message it receives clears the exit flag.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
}
