/*
 * Lists the Sets in a SetList as selectable rows, highlighting every row whose name equals the
 * list's selected name. A tap stores the tapped Set's name as the selection and redraws all rows.
 * It then either asks ProductSetRequest for that Set's children in the same city and type, when
 * the Set has any, or posts the Set on the application bus.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.belsaren.GSBApplication;
import com.belsaren.bean.Set;
import com.belsaren.bean.SetList;
import com.belsaren.http.ProductSetRequest;
import com.belsaren.ui.R;

public class SetAdapter extends RecyclerView.Adapter<SetAdapter.ViewHolder> implements View.OnClickListener {

    private SetList setList;
    private String cityId;
    private String typeId;
    private Activity activity;

    public SetAdapter(SetList setList, String cityId,String typeId,Activity activity) {
        this.setList = setList;
        this.cityId = cityId;
        this.activity=activity;
        this.typeId=typeId;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_set, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder itemViewHolder, int i) {
        View view = itemViewHolder.itemView;
        Set set = setList.getData().get(i);
        AQuery aq = new AQuery(view);
        view.setOnClickListener(this);
        // Selection is matched by name, so rows that share a name are highlighted together.
        if (set.getName().equals(setList.getSelectName())) {
            aq.id(R.id.tv_title).textColorId(R.color.address_color);
            aq.id(R.id.iv_check).visible();
        } else {
            aq.id(R.id.iv_check).gone();
            aq.id(R.id.tv_title).textColorId(R.color.c444444);
        }
        aq.id(R.id.tv_title).text(set.getName());

        // The tag carries the Set to onClick, which casts it back.
        view.setTag(set);
    }

    @Override
    public int getItemCount() {
        return setList.getData().size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View view) {
        Set set = (Set) view.getTag();
        setList.setSelectName(set.getName());
        // A full redraw is needed so the previously selected row loses its highlight.
        notifyDataSetChanged();

        //如果拥有下级还继续访问 否则通过总线发布消息
        if (set.ishasson()) {
            // Sets with children continue the drill-down with a new request; only leaf Sets reach
            // bus subscribers.
            ProductSetRequest.getSetByCity(activity, typeId,cityId, set.getId());
        } else {
            GSBApplication application = (GSBApplication) activity.getApplication();
            application.getBus(activity).post(set);
        }
    }
}
