/*
 * Hosts a horizontal strip of column tabs above a ViewPager that has one page per column. editView
 * asks MainRequest for the columns, and getDiscoveryList fills the DiscoveryList that both the tab
 * adapter and the pager adapter read, sizes the strip and sets up the edge arrows. checkId is the
 * selected column: it starts from MainActivity, changes through a String event or a page swipe,
 * and is copied to the tab adapter and to the pager's current page.
 */
package com.belsaren.ui.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quarevex.BaseFragment;
import com.belsaren.adapter.FoundHeaderAdapter;
import com.belsaren.adapter.FoundPagerAdapter;
import com.belsaren.bean.Discovery;
import com.belsaren.bean.DiscoveryList;
import com.belsaren.http.MainRequest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.MainActivity;
import com.squareup.otto.Subscribe;
import com.util.DensityUtil;

import java.util.ArrayList;

public class FoundPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private DiscoveryList discoveryList;
    private String checkId;
    private RecyclerView recyclerView_head;
    private LinearLayoutManager horizontalLayout;
    private ViewPager viewPager;
    private FoundHeaderAdapter headerAdapter;

    @Override
    protected int getID() {
        return R.layout.fragment_foundpager;
    }

    @Override
    protected void editView() {
        recyclerView_head = (RecyclerView) viewGroup.findViewById(R.id.scroll_found);
        horizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_head.setLayoutManager(horizontalLayout);

        discoveryList = new DiscoveryList();
        discoveryList.setData(new ArrayList<>());

        headerAdapter = new FoundHeaderAdapter(discoveryList, this);

        // The cast means this fragment must sit inside MainActivity; its id gives the column to
        // open first.
        MainActivity mainActivity = (MainActivity) getActivity();
        checkId = mainActivity.getId();

        headerAdapter.setCheckId(checkId);
        recyclerView_head.setAdapter(headerAdapter);
        MainRequest.discovery(this);

        viewPager = (ViewPager) viewGroup.findViewById(R.id.pager_found);
    }


    private int getScrollDistance() {//定义一个函数判断滑动的距离
        View firstView = recyclerView_head.getChildAt(0);
        int firstPosition = horizontalLayout.findFirstVisibleItemPosition();
        final int firstItemWidth = firstView.getWidth();
        int right = horizontalLayout.getDecoratedRight(firstView);

        // Assumes every tab is as wide as the first visible one and needs at least one child laid
        // out. For example, tabs 200 px wide, with first visible position 2 and its right edge at
        // 150, give 3 × 200 − 150 = 450 px scrolled.
        return (firstPosition + 1) * firstItemWidth - right;
    }

    /**
     * 收到发现栏目列表后填充顶部标签和分页
     */
    @Subscribe
    public void getDiscoveryList(DiscoveryList discoveryList) {
        aq.id(R.id.iv_gap).visible();
        if (discoveryList != null) {


            RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

            };

            // Appends to the list the adapters already hold, so the same object backs the tabs
            // and, once posted, the pages.
            this.discoveryList.getData().addAll(discoveryList.getData());

            final int count = discoveryList.getData().size();
            // Each tab is counted as 81.5 dp; a strip narrower than the screen is shrunk to its
            // content and shows no arrows.
            int widthList = DensityUtil.dip2px(getActivity(), 81.5f) * count;
            if (widthList < DensityUtil.getDisplay(getContext()).widthPixels) {
                aq.id(recyclerView_head).width(widthList, false);
                aq.id(R.id.iv_left).gone();
                aq.id(R.id.iv_right).gone();
            } else {
                aq.id(recyclerView_head).width(ViewGroup.LayoutParams.MATCH_PARENT);
                aq.id(R.id.iv_left).visible();
                aq.id(R.id.iv_right).visible();
                onScrollListener = new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        if (getScrollDistance() == 0) {
                            aq.id(R.id.iv_left).gone();
                        } else {
                            aq.id(R.id.iv_left).visible();
                        }

                        // The right arrow hides at the largest possible offset, which is the
                        // content width minus the screen width; for example, 1470 px of tabs on a
                        // 1080 px screen hides it at 390 px.
                        if (getScrollDistance() == widthList - DensityUtil.getDisplay(getActivity()).widthPixels) {
                            aq.id(R.id.iv_right).gone();
                        } else {
                            aq.id(R.id.iv_right).visible();
                        }


                    }
                };
            }
            // In the narrow case this adds the listener that has no overrides, so the arrows stay
            // hidden.
            recyclerView_head.addOnScrollListener(onScrollListener);

            headerAdapter.setCheckId(checkId);
            headerAdapter.notifyDataSetChanged();

            // The pager adapter is set in a post, and changeCheckPosition below posts its
            // setCurrentItem afterwards; posts run in order, so the page is chosen only after the
            // adapter exists.
            viewPager.post(new Runnable() {
                @Override
                public void run() {

                    viewPager.setAdapter(new FoundPagerAdapter(getChildFragmentManager(), FoundPagerFragment.this.discoveryList));
                    viewPager.setOnPageChangeListener(FoundPagerFragment.this);

                }
            });
            // A column asked for on entry (MainActivity's id, a deep link) opens its page too.
            changeCheckPosition();

        }
    }


    private void changeCheckPosition() {
        // Finds the first column whose id equals checkId and moves the pager there without
        // animation; with no match or an empty list, nothing changes.
        int count = discoveryList.getData().size();
        for (int i = 0; i < count; i++) {
            Discovery discovery = discoveryList.getData().get(i);
            if (discovery.getId().equals(checkId)) {
                final int finalI = i;
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(finalI, false);
                    }
                });
                break;
            }
        }
    }

    @Subscribe
    public void getCheckId(String checkId) {
        // If this arrives before the column list, the search finds nothing, but the stored checkId
        // is applied when getDiscoveryList runs.
        this.checkId = checkId;
        changeCheckPosition();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages and tabs share indexes in discoveryList, so the page position picks the tab to
        // highlight.
        Discovery discovery = discoveryList.getData().get(position);
        checkId = discovery.getId();
        headerAdapter.setCheckId(checkId);
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
