/*
 * Pager adapter for banners. Each page loads the banner's image into an inflated view and stores
 * its MainInfo as the view tag. The single shared click listener reads that tag and passes the
 * banner's jump type and parameter to IntentUtils.HandleJumpType.
 */
package com.belsaren.adapter;

import android.content.Context;
import android.view.View;

import com.androidquery.AQuery;
import com.belsaren.bean.MainInfo;
import com.belsaren.ui.R;
import com.belsaren.util.IntentUtils;
import com.belsaren.http.Urls;

import java.util.ArrayList;

public class BannerAdapter extends AbstractViewPagerAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<MainInfo> bannerInfos = new ArrayList<MainInfo>();

    public BannerAdapter(Context context, ArrayList<MainInfo> bannerInfos) {
        super(context);
        this.context = context;

        // The list passed in replaces the initializer's empty list, so later changes to the
        // caller's list show up in getCount.
        this.bannerInfos = bannerInfos;

    }

    @Override
    public View newView(int position) {
        MainInfo mainInfo = bannerInfos.get(position);
        View itemView = View.inflate(context, R.layout.banner_img, null);

        AQuery aq = new AQuery(itemView);
        // The banner's image path is appended to a fixed host before going through Urls.picture;
        // clicked and tag apply to the same root view.
        aq.id(itemView).image(Urls.picture("http://app.shop.example/"
                + mainInfo.getImageurl())).clicked(this).tag(mainInfo);

        return itemView;
    }

    @Override
    public int getCount() {
        return bannerInfos.size();
    }

    @Override
    public void onClick(View v) {
        MainInfo mainInfo = (MainInfo) v.getTag();
        IntentUtils.HandleJumpType(mainInfo.getJumptype(), mainInfo.getJumpparam(), context);
    }
}
