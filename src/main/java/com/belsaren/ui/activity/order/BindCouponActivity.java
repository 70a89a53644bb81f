/*
 * Hosts a coupon list fragment and lets the user bind a coupon by typing its code. bind()
 * validates the code and passes it to CouponRequest.bindCoupon. When a "true" status string
 * arrives on this activity's event bus, getStatus forwards it to a second bus that belongs to the
 * hosted list, so the list can react.
 */
package com.belsaren.ui.activity.order;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.http.CouponRequest;
import com.belsaren.ui.R;
import com.belsaren.ui.fragment.CouponListFragment;
import com.squareup.otto.Subscribe;

@ActionBarSet(homeAsUpEnabled = true, title = "优惠券")
public class BindCouponActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_coupon);
    }

    @Override
    protected void initView() {
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        // A recreated screen has its list back already.
        if (fragmentManager.findFragmentById(R.id.frameLayout) == null) fragmentTransaction.add(R.id.frameLayout,CouponListFragment.newInstance(0)).commit();
    }

    @Subscribe
    public void getStatus(String status){
        // Any status other than "true" is ignored here.
        if(status.equals("true")){
            // The bus key joins TAG, the fragment's class name and 0. The 0 matches the argument
            // given to CouponListFragment.newInstance in initView.
            getBaseApp().getBus(TAG+CouponListFragment.class.getName()+0).post(status);
        }
    }

    public void bind(View view){
        String code=aq.id(R.id.et_code).getText().toString();
        // An empty code only shows a toast, and no request is sent.
        if(TextUtils.isEmpty(code)){
            Toast.makeText(this,"请输入优惠券号码",Toast.LENGTH_SHORT).show();
            return;
        }
        CouponRequest.bindCoupon(this,code);
    }
}
