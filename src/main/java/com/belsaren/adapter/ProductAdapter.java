/*
 * Renders a product detail screen as a RecyclerView list. Row 0 is a header with the product, the
 * address and a block of service rows built from serpricelist. The rows below depend on state: one
 * HTML text row for INFO or NOTI, or for RECORD one row per record, or a single empty-message row.
 * Service rows carry their index in serpricelist as a string tag, and checkbox changes write a new
 * quantity into that shared Serprice and then rebuild the whole list, so the header total and
 * check marks are always recomputed from the quantities. setProduct must be called before binding,
 * since header and text rows read product without null checks.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.belsaren.bean.Product;
import com.belsaren.bean.Record;
import com.belsaren.bean.RecordList;
import com.belsaren.bean.Serprice;
import com.belsaren.bean.Serpricelist;
import com.belsaren.ui.R;
import com.belsaren.http.Urls;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder>
        implements View.OnClickListener , CompoundButton.OnCheckedChangeListener {
    /**
     * View-type codes returned by getItemViewType; they are a separate number space from the
     * public state values below, so HEADER and INFO both being 1 does not clash.
     */
    private final int HEADER = 1;
    private final int TXTITEM = 2;
    private final int RECORDITEM = 3;
    private final int NODATAITEM = 4;
    /**
     * Values for setState, selecting which rows follow the header; setState does not refresh the
     * list, so the caller must notify the adapter itself after changing it.
     */
    public static final int INFO = 1;
    public static final int NOTI = 2;
    public static final int RECORD = 3;

    private int state = INFO;

    private Activity activity;
    private Product product;
    private Serpricelist serpricelist;
    private RecordList recordList;
    private String address;
    /**
     * Service id that marks the optional service shown as a pair of rows with an extra "owner"
     * choice instead of as a single checkbox row.
     */
    private final String SERVICEID = "00e17293-ba23-4c00-9027-23c50b2b36a4";
    public ProductAdapter(Activity activity , Serpricelist serpricelist){
        this.activity = activity;
        this.serpricelist = serpricelist;
    }

    public void setRecordList(RecordList recordList) {
        this.recordList = recordList;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        switch (viewType){
            case HEADER:
                view= LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_product_header, viewGroup, false);
                break;
            case TXTITEM:
                view= LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_product_html, viewGroup, false);
                break;
            case RECORDITEM:
                view= LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_product_record, viewGroup, false);
                break;
            case NODATAITEM:
                view= LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_neterror, viewGroup, false);
                break;
        }

        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        int type = TXTITEM;
        if(position == 0 ) {
            return HEADER;
        }
        switch (state){
            case RECORD:
                type = RECORDITEM;
                if(recordList==null||recordList.getData()==null||recordList.getData().size()<=0){
                    type = NODATAITEM;
                }
                break;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(ViewHolder itemViewHolder, int position) {
        switch (getItemViewType(position)) {
            case HEADER:
                editHeader(itemViewHolder);
                break;
            case TXTITEM:
                editTxt(itemViewHolder);
                break;
            case RECORDITEM:
                editRecord(itemViewHolder, position);
                break;
            case NODATAITEM:
                editNodata(itemViewHolder);
                break;
        }
    }

    /**
     * Rebuilds the header from scratch on every bind, including after each checkbox change; the
     * two service containers are emptied first because otherwise every rebind would append another
     * copy of each service row.
     */
    private void editHeader(ViewHolder itemViewHolder) {
        View v = itemViewHolder.itemView;
        AQuery aq = new AQuery(v);
        if(TextUtils.isEmpty(product.getId())){
            aq.id(R.id.ll_tvs).gone();
            aq.id(R.id.rl_servce).gone();
        }else{
            aq.id(R.id.ll_tvs).visible();
            aq.id(R.id.rl_servce).visible();
        }
        aq.id(R.id.iv_header_icon).image(Urls.picture("http://app.example/"+product.getImageurl()));
        aq.id(R.id.tv_header_title).text(product.getName());
        // This product price is only provisional; the tv_header_price call after the service rows
        // overwrites it with the total of the selected services.
        aq.id(R.id.tv_header_price).text(String.format("￥ %s",product.getPrice()));
        aq.id(R.id.tv_address).text(address);
        LinearLayout ll_service1 = (LinearLayout) v.findViewById(R.id.ll_service1);
        ll_service1.removeAllViews();
        LinearLayout ll_service2 = (LinearLayout) v.findViewById(R.id.ll_service2);
        ll_service2.removeAllViews();
        // Sum over all services of price times quantity, so unselected services with quantity 0
        // add nothing; e.g. one at 20 with quantity 2 and one at 15 with quantity 0 give 40.0,
        // shown as "￥ 40.0".
        double totalPrice = 0;
        // Kept equal to each service's index in serpricelist; the index is stored on the rows so
        // onCheckedChanged can write back to the right entry.
        int position = -1;
        for (Serprice s : serpricelist.getSerpricelist()){
            totalPrice += s.getPrice()*s.getNum();
            position++;
            if(s.ismust()){
                //不可添加数量
                if(s.getIsbuymore() == 0){
                    addService0(s, ll_service1);
                }else{
                    //可添加数量
                    addService3(s, ll_service1, position);
                }
            }else{
                //可选服务
                if(s.getServiceid().equals(SERVICEID)){
                    //自有地址
                    addServiceAddress(s, ll_service2, position);
                }else {
                    //普通可选
                    if(s.getIsbuymore() == 0) {
                        //可选不可加
                        addService2(s, ll_service2, position);
                    }else {
                        //可选可加
                        addService1(s, ll_service2, position);
                    }
                }

            }
        }
        // Only optional services go into ll_service2. When there are none, hide the block even
        // though it was made visible above.
        if(ll_service2.getChildCount() == 0){
            //没有可选服务
            aq.id(R.id.rl_servce).gone();
        }else{
            aq.id(R.id.rl_servce).visible();
        }
        aq.id(R.id.tv_header_price).text(String.format("￥ %s",totalPrice));
        // Each label and icon pair shows only when its text exists; when both texts are absent the
        // row is left-aligned, otherwise centered.
        if(TextUtils.isEmpty(product.getDetailinfo())){
            aq.id(R.id.tv_1).gone();
            aq.id(R.id.iv_1).gone();
        }else{
            aq.id(R.id.tv_1).visible();
            aq.id(R.id.iv_1).visible();
        }
        if(TextUtils.isEmpty(product.getPurchasingnotice())){
            aq.id(R.id.tv_2).gone();
            aq.id(R.id.iv_2).gone();
        }else{
            aq.id(R.id.tv_2).visible();
            aq.id(R.id.iv_2).visible();
        }
        if(TextUtils.isEmpty(product.getDetailinfo())&&TextUtils.isEmpty(product.getPurchasingnotice())){
            ((LinearLayout)aq.id(R.id.ll_tvs).getView()).setGravity(Gravity.LEFT);
        }else{
            ((LinearLayout)aq.id(R.id.ll_tvs).getView()).setGravity(Gravity.CENTER);
        }
    }


    private void editNodata(ViewHolder itemViewHolder) {
        View v = itemViewHolder.itemView;
        TextView tv = (TextView) v.findViewById(R.id.tv_netError);
        Drawable drawable_nodata = activity.getResources().getDrawable(R.mipmap.g_20_w_denglu_mifeng);
        AQuery aq = new AQuery(itemViewHolder.itemView);
        aq.id(tv).visible().compoundDrawables(null,drawable_nodata,null,null).text("什么都没有,空空哒!");
        // The parent shrinks to the message.
        aq.id((View)tv.getParent()).height(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Mandatory service with a fixed quantity: shows name and unit price only, with no controls
     * and no index tag.
     */
    private void addService0(Serprice s, LinearLayout ll_service1) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_product_service_0 , null, true);
        ll_service1.addView(v);
        AQuery aq = new AQuery(v);
        aq.id(v).height(52);
        aq.id(R.id.tv_servicename).text(s.getServicename());
        aq.id(R.id.tv_price).text(String.format("￥ %s/%s",s.getPrice(),s.getUnitname()));
        v.setTag(s);
    }
    /**
     * Mandatory service with a changeable quantity: the add and subtract buttons carry the
     * service's index as a string tag, and tv_num shows the current quantity.
     */
    private void addService3(Serprice s, LinearLayout ll_service1 , int position) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_product_service_3 , null, true);
        ll_service1.addView(v);
        AQuery aq = new AQuery(v);
        aq.id(v).height(52);
        aq.id(R.id.iv_subtract).tag(""+position);
        aq.id(R.id.iv_add).tag(""+position);
        aq.id(R.id.tv_num).text(""+s.getNum());
        aq.id(R.id.tv_title).text(s.getServicename());
        aq.id(R.id.tv_price).text(String.format("￥ %s/%s",s.getPrice(),s.getUnitname()));
        v.setTag(s);
    }

    /**
     * Optional service with an adjustable quantity, tagged the same way as in addService3 but
     * placed in the optional block.
     */
    private void addService1(Serprice s, LinearLayout ll_service2 , int position) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_product_service_1,null, true);
        ll_service2.addView(v);
        AQuery aq = new AQuery(v);
        aq.id(v).height(52);
        aq.id(R.id.iv_subtract).tag(""+position);
        aq.id(R.id.iv_add).tag(""+position);
        aq.id(R.id.tv_num).text(""+s.getNum());

        aq.id(v.findViewById(R.id.tv_title)).text(s.getServicename());
        aq.id(v.findViewById(R.id.tv_price)).text(String.format("￥ %s/%s",s.getPrice(),s.getUnitname()));

        v.setTag(s);
    }
    /**
     * Optional single-choice service: quantity 1 means checked, any other value unchecked. The row
     * keeps the Serprice as its plain tag and the index under the checkBox1 key, both read back
     * from the checkbox's parent in onCheckedChanged.
     */
    private void addService2(Serprice s, LinearLayout ll_service2 , int position) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_product_service_2,null,  true);
        v.setOnClickListener(this);

        v.setTag(s);
        v.setTag(R.id.checkBox1,""+position);
        ll_service2.addView(v);
        AQuery aq = new AQuery(v);
        CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox1);
        if(s.getNum() == 1) {
            cb.setChecked(true);
        }else {
            cb.setChecked(false);
        }
        // The initial check state is set before this listener is attached, so binding does not
        // fire onCheckedChanged and start another rebuild.
        cb.setOnCheckedChangeListener(this);
        aq.id(v).height(52);
        aq.id(v.findViewById(R.id.tv_title)).text(s.getServicename());
        aq.id(v.findViewById(R.id.tv_price)).text(String.format("￥ %s/%s",s.getPrice(),s.getUnitname()));
    }

    /**
     * Adds two mutually exclusive rows for one index: a synthetic "owner" entry with zero price
     * and hidden price text, then the real service. They behave like radio buttons because each
     * rebuild rederives both check states from the real service's quantity: 1 checks the service
     * row, anything else checks the owner row.
     */
    private void addServiceAddress(Serprice s, LinearLayout ll_service2 , int position) {
        View v1 = LayoutInflater.from(activity).inflate(R.layout.item_product_service_2,null,  true);
        ll_service2.addView(v1);
        // This Serprice is not added to serpricelist; only its "owner" id is read, so
        // onCheckedChanged can tell which of the two rows was toggled.
        Serprice serprice = new Serprice();
        serprice.setServiceid("owner");
        serprice.setPrice(0);
        serprice.setServicename("自有地址");
        serprice.setUnitname("");
        v1.setTag(serprice);
        v1.setOnClickListener(this);
        v1.setTag(R.id.checkBox1,""+position);
        AQuery aq1 = new AQuery(v1);
        aq1.id(v1).height(52);
        aq1.id(R.id.tv_title).text(serprice.getServicename());
        aq1.id(R.id.tv_price).invisible();

        View v2 = LayoutInflater.from(activity).inflate(R.layout.item_product_service_2,null,  true);
        ll_service2.addView(v2);
        v2.setTag(s);
        v2.setTag(R.id.checkBox1,""+position);
        v2.setOnClickListener(this);
        AQuery aq2 = new AQuery(v2);
        aq2.id(v2).height(52);
        aq2.id(R.id.tv_title).text(s.getServicename());
        aq2.id(R.id.tv_price).text(String.format("￥ %s/%s",s.getPrice(),s.getUnitname()));

        CheckBox cb1 = (CheckBox) v1.findViewById(R.id.checkBox1);
        CheckBox cb2 = (CheckBox) v2.findViewById(R.id.checkBox1);
        if(s.getNum() == 1) {
            cb1.setChecked(false);
            cb2.setChecked(true);
        }else {
            cb1.setChecked(true);
            cb2.setChecked(false);
        }
        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);

    }

    /**
     * The header occupies position 0, so position n shows record n-1; e.g. with 3 records,
     * positions 1 to 3 map to indexes 0 to 2.
     */
    private void editRecord(ViewHolder itemViewHolder, int position) {
        Record record = recordList.getData().get(position - 1);
        AQuery aq = new AQuery(itemViewHolder.itemView);
        aq.id(R.id.imageView1).image(Urls.picture("http://app.example/"+record.getPhotourl()));
        aq.id(R.id.textView1).text(record.getName());
        aq.id(R.id.textView2).text(record.getSettime());
    }

    /**
     * INFO shows the product's detail text and NOTI its purchasing notice, parsed as HTML; when
     * that text is empty the row keeps the layout's default text and drawables, which are cleared
     * only when real content is shown.
     */
    private void editTxt(ViewHolder itemViewHolder) {
        View v = itemViewHolder.itemView;
        TextView tv = (TextView) v.findViewById(R.id.tv_html);
        AQuery aq = new AQuery(v);
        String infoText = "";
        if(state == INFO) {
            infoText = product.getDetailinfo();
        }
        if(state == NOTI) {
            infoText = product.getPurchasingnotice();
        }
        if(!TextUtils.isEmpty(infoText)) {
            tv.setText(Html.fromHtml(infoText));
            aq.id(tv).compoundDrawables(null,null,null,null);
        }
    }

    @Override
    public int getItemCount() {
        int count = 2;
        switch (state){
            case RECORD:
                if(recordList != null && recordList.getData() != null && recordList.getData().size() != 0) {
                    count = recordList.getData().size() + 1;
                }
                break;
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox1);
        cb.setChecked(!cb.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        View v = (View) buttonView.getParent();
        int position = Integer.parseInt(v.getTag(R.id.checkBox1).toString());
        Serprice serprice = (Serprice) v.getTag();
        if(serprice.getServiceid().equals("owner")){
            if(isChecked) {
                showAlert();
                serpricelist.getSerpricelist().get(position).setNum(0);
            }
        }else{
            if(isChecked) {
                serpricelist.getSerpricelist().get(position).setNum(1);
            }else{
                serpricelist.getSerpricelist().get(position).setNum(0);
            }
        }
        // The rebuild is posted rather than run directly, so it happens after this check-change
        // callback returns and not while the checkbox that fired it is still dispatching.
        buttonView.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        },10);
    }

    /**
     * Shows a dialog that ignores touches outside it and closes through its ok button.
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();
        View v =  View.inflate(activity,R.layout.dialog_ownaddress,null);
        AQuery aq = new AQuery(activity);
        dialog.setView(v);

        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // Done after show, once the content is attached to the dialog window, so getRootView
        // reaches the window's top view and its background becomes transparent.
        v.getRootView().setBackgroundResource(R.color.transparent);
        aq.id(v.findViewById(R.id.ok)).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


}
