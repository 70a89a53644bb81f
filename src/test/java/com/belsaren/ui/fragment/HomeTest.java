/*
 * Drives the home tab of MainActivity against the test server and checks what its list shows and
 * where each tap leads. The first test logs in, counts the rows, checks the message icon, and
 * follows taps on the grid, a package, a later row, the banner, search and messages. Those taps
 * are reduced by jump() to an activity's short class name, or to a "jumpType:jumpparam" pair when
 * they go through SplashActivity. The second test starts offline and expects the single no-network
 * row. It then restores the network and refreshes by hand, and finally stops the server and
 * expects the empty row.
 */
package com.belsaren.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.belsaren.ShopTest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.MainActivity;
import com.belsaren.ui.activity.SplashActivity;
import com.belsaren.ui.activity.account.LoginActivity;
import com.belsaren.ui.activity.product.SearchActivity;
import com.belsaren.ui.activity.user.MsgActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class HomeTest extends ShopTest {

    /**
     * The list is scrolled first because findViewHolderForAdapterPosition returns null for a
     * position that has not been laid out, and the itemView read would then throw.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen a tap asked for: home rows jump through the splash with jumpType/jumpparam. */
    private static String jump(View tapped) {
        tapped.performClick();
        Intent next = nextStarted();
        // A splash target gives a pair such as "3:t1", which is jumpType 3 with jumpparam t1. A
        // missing jumpparam reads as "null" and a missing jumpType as 0. Any other target gives
        // its short class name, so callers compare it with endsWith.
        if (!SplashActivity.class.getName().equals(next.getComponent().getClassName())) {
            return next.getComponent().getShortClassName();
        }
        return next.getIntExtra("jumpType", 0) + ":" + next.getStringExtra("jumpparam");
    }

    /**
     * The shadow reports the resource id the drawable was created from, so icon swaps can be
     * compared with R.mipmap ids.
     */
    private static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsTheServersRowsAndTheirTapsJump() {
        logIn("13800001111", "secret1"); // a new account has unread welcome messages
        MainActivity main = start(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Positions 0 and 1 hold the banner and the grid, and positions 2 to 6 hold the rows
        // checked below.
        assertEquals(2 + 5, list.getAdapter().getItemCount());
        // After logIn, with unread messages, the icon is the g_20_tab_xiaoxi_dj mipmap; the
        // logged-out test expects the wdj one.
        assertEquals(R.mipmap.g_20_tab_xiaoxi_dj, imageOf(main.findViewById(R.id.iv_msg)));

        View grid = row(list, 1);
        assertTrue(texts(grid).startsWith("公司注册\n代理记账\n商标注册"));
        assertEquals("3:t1", jump(grid.findViewById(R.id.ll_g1)));
        assertEquals("热门套餐\n", texts(row(list, 2)));
        View set = row(list, 3).findViewById(R.id.iv_taocan);
        assertEquals("160x120", picture(set));
        // A package's jumpparam joins three values with commas under jumpType 2.
        assertEquals("2:110100,pt1,set1", jump(set));
        assertEquals("11:a2", jump(row(list, 6).findViewById(R.id.iv_12)));
        // The banner is a pager, so its first page is taken as child 0 of the pager view.
        View banner = ((android.view.ViewGroup) row(list, 0).findViewById(R.id.pager_banner)).getChildAt(0);
        assertEquals("160x120", picture(banner));
        assertEquals("1:p1", jump(banner));

        // getShortClassName may keep part of the package, so only the end of the name is compared.
        assertTrue(jump(main.findViewById(R.id.tv_search)).endsWith(SearchActivity.class.getSimpleName()));
        assertTrue(jump(main.findViewById(R.id.iv_msg)).endsWith(MsgActivity.class.getSimpleName()));
    }

    @Test
    public void noNetworkRowThenPullToRefreshAndTheServerDownRow() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected info is kept so the same ConnectivityManager shadow can be put back online
        // later.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity main = start(MainActivity.class); // logged out
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Offline, the list holds only the message row, with no banner or grid.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("矮油~找不到网络诶!赶快检查一下吧!\n", texts(list));
        assertEquals(R.mipmap.g_20_tab_xiaoxi_wdj, imageOf(main.findViewById(R.id.iv_msg)));
        // Logged out, the message icon opens LoginActivity instead of MsgActivity.
        assertTrue(jump(main.findViewById(R.id.iv_msg)).endsWith(LoginActivity.class.getSimpleName()));

        // The network must be back before the refresh, or the reload would again find none.
        shadowOf(cm).setActiveNetworkInfo(connected);
        PtrFrameLayout pull = main.findViewById(R.id.store_house_ptr_frame);
        // what the pull layout calls on release (its own scroll animation never ends under Robolectric's clock)
        ((MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.frameLayout)).onRefreshBegin(pull);
        // This is checked before settle(), while the reload is still pending and the header shows
        // its text.
        assertTrue(texts(pull).contains("刷新中..."));
        settle();
        // Seven rows, the same count the logged-in test sees.
        assertEquals(7, list.getAdapter().getItemCount());

        server.stop(); // the server is down and nothing was loaded: the empty row
        // A new activity is started because the current one already holds the rows loaded above.
        MainActivity down = start(MainActivity.class);
        assertEquals("什么都没有,空空哒!\n", texts(down.findViewById(R.id.recyclerView)));
    }
}
