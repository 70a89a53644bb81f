/*
 * Binds each Msg from a MsgList into an item row showing its title, time and content, plus a
 * checkbox that appears only in edit mode. Checked rows are tracked as positions in checkPosition.
 * A tap on the row flips its checkbox, and the checkbox listener then adds or removes the position
 * it reads from the tag set in bindHolder. bindHolder re-applies the checked state from
 * checkPosition every time, so checks follow the data rather than the recycled views. setEdit only
 * stores the flag, and rows pick it up the next time they are bound.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.androidquery.AQuery;
import com.belsaren.bean.Msg;
import com.belsaren.bean.MsgList;
import com.belsaren.ui.R;

import java.util.ArrayList;

public class MsgAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private MsgList msgList;
    private boolean isEdit=false;
    /**
     * Holds indices into msgList.getData(), not Msg objects, so it only matches rows while that
     * list keeps its order; onCheckedChanged keeps it free of duplicates.
     */
    private ArrayList<Integer> checkPosition=new ArrayList<Integer>();

    public MsgAdapter(MsgList msgList, Activity activity) {
        super(activity);
        this.msgList = msgList;

    }
    public ArrayList<Integer> getCheckPosition() {
        return checkPosition;
    }

    /**
     * Replaces the reference, so later checks change the caller's list directly.
     */
    public void setCheckPosition(ArrayList<Integer> checkPosition) {
        this.checkPosition = checkPosition;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
    @Override
    public boolean isNoData() {
        // A null list, null data or an empty data list all count as no data.
        if(msgList==null||msgList.getData()==null||msgList.getData().size()==0){
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        // Assumes msgList and its data are non-null; isNoData is where those cases are recognised.
        return msgList.getData().size();
    }

    @Override
    public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_msg, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindHolder(ViewHolder itemViewHolder, int position, AQuery aq) {
        Msg msg =msgList.getData().get(position);
        aq.id(R.id.ll_msg).clicked(this);
        aq.id(R.id.tv_title).text(msg.getTitle());
        aq.id(R.id.tv_msg_time).text(msg.getSettime());
        aq.id(R.id.tv_txt).text(msg.getContent());
        // The position is stored as a String tag so onCheckedChanged can recover it with
        // Integer.parseInt. Tag and listener are set before the checked state below, so any change
        // that setting fires reports this row's position and only re-applies what checkPosition
        // already holds.
        aq.id(com.base.R.id.checkbox).tag(position + "").check(this);
        if(checkPosition.contains(position)){
            aq.id(com.base.R.id.checkbox).checked(true);
        }else {
            aq.id(com.base.R.id.checkbox).checked(false);
        }
        if(isEdit ){
            aq.id(com.base.R.id.checkbox).visible();
        }else {
            aq.id(com.base.R.id.checkbox).gone();
        }
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.ll_msg:
                // The checkbox is looked up inside the clicked ll_msg view; flipping it goes
                // through onCheckedChanged, which updates checkPosition.
                CheckBox checkBox= (CheckBox) v.findViewById(com.base.R.id.checkbox);
                checkBox.setChecked(!checkBox.isChecked());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position= Integer.parseInt(buttonView.getTag().toString());
        if(isChecked){
            if(!checkPosition.contains(position)){
                checkPosition.add(position);
            }
        }else {
            if(checkPosition.contains(position)){
                // Integer.valueOf makes this remove(Object); remove(int) would delete by index,
                // e.g. removing position 3 from [7, 3] would fail instead of leaving [7].
                checkPosition.remove(Integer.valueOf(position));
            }
        }
    }
}
