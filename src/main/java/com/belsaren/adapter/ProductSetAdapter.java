/*
 * Lays out a package detail list as one header row followed, for each ServiceList in setInfo's
 * product list, by a title row and one content row per Service in that list. getItemCount walks
 * the product list and records each title position in title_position. getItemViewType and
 * onBindViewHolder then read that map to pick the row type and to map a content position back to
 * its ServiceList and index, so counting has to happen before binding. The header's two disabled
 * address checkboxes are kept mutually exclusive in onCheckedChanged, which posts a string event
 * on the application bus for the chosen address kind.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.androidquery.AQuery;
import com.belsaren.GSBApplication;
import com.belsaren.bean.City;
import com.belsaren.bean.Service;
import com.belsaren.bean.ServiceList;
import com.belsaren.bean.Set;
import com.belsaren.bean.SetInfo;
import com.belsaren.ui.R;
import com.belsaren.http.Urls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/****
 *填写产品详情页 的套餐条目适配类
 */
public class ProductSetAdapter extends RecyclerView.Adapter<ProductSetAdapter.ViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * editHeader reads set before its null check, so it is expected to be non-null.
     */
    private  Set set;//套餐所有信息
    private SetInfo setInfo;//套餐详细 信息
    private  City city;//城市
    /**
     * Only compared with 1 in editHeader, where a single SetInfo hides one of the two address
     * rows.
     */
    private int setInfoSize;//套餐数量
    Activity activity;

    public String getSetInfoId()
    {
        // Returns an empty string rather than null when no SetInfo was supplied, so callers always
        // get a String.
        if(setInfo !=null )
        {
            return setInfo.getId();
        }
        return "";
    }

    public ProductSetAdapter(Activity activity,SetInfo setInfo, City city, Set set, int setInfoSize) {
        this.activity = activity;
        this.city = city;
        this.setInfo = setInfo;
        this.set = set;
        this.setInfoSize = setInfoSize;
    }

    //定义不同的viewtype常量
    private final int HEADER = 1;
    private final int TITLE = 2;
    private final int CONTENT = 3;

    //用于保存 title条目 的  序列号
    private LinkedHashMap<Integer, ServiceList> title_position = new LinkedHashMap<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // view stays null for any viewType other than the three constants; getItemViewType only
        // ever returns those three.
        View view = null;
        switch (viewType) {
            case HEADER:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_productset_header, viewGroup, false);
                break;
            case TITLE:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_productset_title, viewGroup, false);
                break;
            case CONTENT:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_productset_content, viewGroup, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;

        switch (position) {
            case 0:
                viewType = HEADER;
                break;

            default:
                // Title keys come from the most recent getItemCount call; any position past 0 that
                // is not a key is treated as content.
                java.util.Set<Integer> titleNumber = title_position.keySet();
                if (titleNumber.contains(position)) {
                    viewType = TITLE;
                } else {
                    viewType = CONTENT;
                }
                break;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(ViewHolder itemViewHolder, int position) {

        View view = itemViewHolder.itemView;
        // onClick reacts only to the rl_own_add and rl_gsb_add ids, so a click on a row with
        // another id has no effect.
        view.setOnClickListener(this);
        AQuery aq = new AQuery(view);

        switch (position) {
            case 0:
                editHeader(aq);
                break;
            default:
                java.util.Set<Integer> titlePositions = title_position.keySet();
                if (titlePositions.contains(position)) {

                    ServiceList serviceList = title_position.get(position);
                    editTitle(aq,serviceList);

                } else {
                    //获取position 以前的一个title位置
                    Iterator<Integer> iterator = titlePositions.iterator();
                    // p ends as the largest title position below this one, because keys were
                    // inserted in ascending order and each smaller key overwrites p. With titles
                    // at 1 and 4, position 6 gives p = 4 and an index of 6 - 4 - 1 = 1, the second
                    // Service of that ServiceList.
                    int p = 0;
                    while (iterator.hasNext()) {
                        int i = iterator.next();

                        if (position > i) {
                            p = i;
                        }
                    }
                    ServiceList serviceList = title_position.get(p);
                    //所属title的第几个子条目
                    int i = position - p - 1;
                    // A title with a null or empty service list adds no content rows in
                    // getItemCount, so this guard only skips binding.
                    if(serviceList.getServicelist()!=null&&serviceList.getServicelist().size()>0)
                    {
                        Service service = serviceList.getServicelist().get(i);
                        editContent(aq,service);
                    }

                }
                break;

        }

    }

    /**
     * 填充 header 数据  包括勾选地址·收货地址·地址·套餐·价格
     * @param aq
     */
    private void editHeader(AQuery aq) {
        if (setInfo != null) {
            //设置初始地址
            if (setInfo.isselfhasaddress())
            {
                // The initial check state is set before check(this) attaches the listener below,
                // so on a view's first bind it does not fire onCheckedChanged.
                aq.id(R.id.checkBox1).checked(true);
            }
            else
            {
                aq.id(R.id.checkBox2).checked(true);
            }

            aq.id(R.id.iv_banner).image(Urls.picture("http://app.belsaren.com/" + set.getImageurl()));
            //设置状态不可用
            aq.id(R.id.checkBox1).check(this).enabled(false);
            //设置状态不可用
            aq.id(R.id.checkBox2).check(this).enabled(false);
            //监听地址条目
            aq.id(R.id.rl_own_add).clicked(this);
            //监听地址条目
            aq.id(R.id.rl_gsb_add).clicked(this);

            //设置地址字符串
            if(!TextUtils.isEmpty(city.getFullname()))
            {
                // Pipe separators become dashes and the last character is dropped, so "A|B|"
                // becomes "A-B". A non-empty SetInfo city name set next replaces this text.
                String address = city.getFullname().replace("|", "-");
                address = address.substring(0, address.length() - 1);
                aq.id(R.id.tv_address).text(address);
            }
            if (!TextUtils.isEmpty(setInfo.getCityname())) {
                aq.id(R.id.tv_address).text(setInfo.getCityname());
            }
            //设置套餐name
            if (!TextUtils.isEmpty(set.getName())) {
                // Replaced by the package type name below when that name is non-empty.
                aq.id(R.id.tv_setinfo).text(set.getName());
            }
            //设置套餐类型
            if (!TextUtils.isEmpty(setInfo.getPackagetypename())) {
                aq.id(R.id.tv_setinfo).text(setInfo.getPackagetypename());
            }
            // The service, address and list rows are shown only when the Set has a non-empty id.
            if (set != null && !TextUtils.isEmpty(set.getId())) {
                aq.id(R.id.rl_service).visible();
                aq.id(R.id.rl_own_add).visible();
                aq.id(R.id.rl_gsb_add).visible();
                aq.id(R.id.rl_list).visible();
            } else {
                aq.id(R.id.rl_service).gone();
                aq.id(R.id.rl_own_add).gone();
                aq.id(R.id.rl_gsb_add).gone();
                aq.id(R.id.rl_list).gone();
            }

            //设置 自己地址和 公司宝地址 当只有一个地址时
            if (setInfoSize == 1) {
                if (setInfo.isselfhasaddress()) {
                    aq.id(R.id.rl_own_add).visible();
                    aq.id(R.id.rl_gsb_add).gone();
                } else {
                    aq.id(R.id.rl_own_add).gone();
                    aq.id(R.id.rl_gsb_add).visible();
                }
            }

            if(setInfo!=null&&!TextUtils.isEmpty(setInfo.getId()))
            {
                // The price shows as "￥ " followed by the showprice value as given.
                aq.id(R.id.tv_totalPrice).text(String.format("￥ %s", setInfo.getShowprice()));
            }
        }


    }

    /**
     * 填充 title 数据
     * @param aq
     * @param serviceList
     */
    private void editTitle(AQuery aq, ServiceList serviceList) {
        aq.id(R.id.tv_set).text(serviceList.getProductname());
    }

    /**
     * content 内容填充
     * @param aq
     * @param service
     */
    private void editContent(AQuery aq, Service service) {
        aq.id(R.id.tv_servicetltle).text(service.getServicename());
        aq.id(R.id.tv_content).text(service.getPrice() + "/" + service.getUnitname() + " X" + service.getQuantity());
        aq.id(R.id.tv_serviceprice).text("￥ " + service.getPrice() * service.getQuantity());
    }

    @Override
    public int getItemCount() {
        // Besides counting, this fills title_position. Each title sits right after the rows
        // counted so far, since y stays -1 and so k equals totalItemCount. Two lists of 2 and 3
        // services give titles at 1 and 4 and a count of 1 + 3 + 4 = 8.
        int headerCount = 1;
        int totalItemCount = headerCount;
        if (setInfo != null) {
            ArrayList<ServiceList> serviceLists = setInfo.getProductlist();
            if (serviceLists != null) {

                int length = serviceLists.size();
                int y = -1;
                for (int i = 0; i < length; i++) {


                    //title 的位置
                    int k = totalItemCount + y + 1;

                    title_position.put(k, serviceLists.get(i));

                    //父project 后面跟着的条目个数 k的增量值
                    int index = serviceLists.get(i).getServicelist() == null ? 0 : serviceLists.get(i).getServicelist().size();

                    totalItemCount = totalItemCount + index + 1;

                }
            }
        }

        return totalItemCount;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View view) {
        // AQuery is rooted at the clicked row, so the checkbox is looked up inside that row;
        // checking it then runs onCheckedChanged.
        AQuery aq = new AQuery(view);
        int id = view.getId();
        switch (id) {
            case R.id.rl_own_add:
                aq.id(R.id.checkBox1).checked(true);
                break;

            case R.id.rl_gsb_add:
                aq.id(R.id.checkBox2).checked(true);
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // getRootView returns the window's root, so the other checkbox is found anywhere in the
        // header.
        View rootView = compoundButton.getRootView();
        AQuery aq = new AQuery(rootView);
        GSBApplication application = (GSBApplication) activity.getApplication();
        if (isChecked) {
            int id = compoundButton.getId();
            switch (id) {
                // Checking one box unchecks the other. That uncheck comes back here while the
                // first box is still checked, so the else branch leaves it alone.
                case R.id.checkBox1:
                    //取消另一个地址的勾选
                    aq.id(R.id.checkBox2).checked(false);

                    //显示alertdialog
                    showAlert();
                    //设置地址为自己的地址
                    application.getBus(activity).post("selfaddresss");
                    break;
                case R.id.checkBox2:
                    //取消另一个地址的勾选
                    aq.id(R.id.checkBox1).checked(false);

                    //设置地址为公司宝的地址
                    application.getBus(activity).post("addresss");
                    break;
            }

        } else {
            int id = compoundButton.getId();
            CheckBox checkBox1 = (CheckBox) rootView.findViewById(R.id.checkBox1);
            CheckBox checkBox2 = (CheckBox) rootView.findViewById(R.id.checkBox2);
            // If a box is unchecked while the other is unchecked too, the other is checked again,
            // so one address kind always stays selected.
            if (!checkBox1.isChecked() && !checkBox2.isChecked()) {
                switch (id) {
                    case R.id.checkBox1:
                        aq.id(R.id.checkBox2).checked(true);
                        break;
                    case R.id.checkBox2:
                        aq.id(R.id.checkBox1).checked(true);
                        break;
                }
            }
        }
    }

    /**
     * 显示自己地址的提示dialog
     */
    private void showAlert() {
        // The dialog is shown before its window content is replaced with the inflated layout, and
        // the window root's background is set to transparent. The layout's ok button only
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final AlertDialog dialog = builder.create();
        dialog.show();
        final View v = View.inflate(activity, R.layout.dialog_ownaddress, null);
        AQuery aq = new AQuery(activity);
        dialog.getWindow().setContentView(v);
        v.getRootView().setBackgroundResource(R.color.transparent);

        aq.id(v.findViewById(R.id.ok)).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

}
