/*
 * RecyclerView adapter for an order's trace entries; each row shows an entry's info text and time
 * from the DetailList's trace list. Row 0 uses its own layout and gives the line view a top margin
 * of 22, while later rows use the second layout with no top margin. The list is read directly on
 * every call, so the count and bound rows follow whatever the shared DetailList holds when the
 * adapter is notified.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.belsaren.bean.Detail;
import com.belsaren.bean.DetailList;
import com.belsaren.ui.R;

public class DetailInfoAdapter extends RecyclerView.Adapter<DetailInfoAdapter.ViewHolder> {

    private Activity activity;
    private DetailList detailList;
    private final int TYPE1 = 0;
    private final int TYPE2 = 1;

    public DetailInfoAdapter(DetailList detailList, Activity activity) {
        super();
        this.detailList = detailList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        // getItemViewType returns only 0 or 1; any other type would leave view null and fail when
        // the holder is created.
        switch (i) {
        case TYPE1:
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_detailinfo1,
                    viewGroup, false);
            break;
        case TYPE2:
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_detailinfo2,
                    viewGroup, false);
            break;
        }

        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three entries the view types are 0, 1, 1.
        return position == 0 ? TYPE1 : TYPE2;
    }

    @Override
    public void onBindViewHolder(ViewHolder itemViewHolder, int i) {
        View view = itemViewHolder.itemView;
        Detail detail = detailList.getOrderdetailtracellist().get(i);
        AQuery aq = new AQuery(view);

        // The margin is set on every bind in both branches because a recycled view keeps its
        // previous margin.
        if (i == 0) {
            aq.id(R.id.iv_l).margin(17.5f, 22, 0, 0).image(R.color.line);
        } else {
            aq.id(R.id.iv_l).margin(17.5f, 0, 0, 0).image(R.color.line);
        }

        aq.id(R.id.tv_info).text(detail.getInfo());
        aq.id(R.id.tv_date).text(detail.getSettime());

    }

    @Override
    public int getItemCount() {
        return detailList.getOrderdetailtracellist().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
