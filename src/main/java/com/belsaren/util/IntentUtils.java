/*
 * Turns a numeric jump type and a text parameter into a screen launch. HandleJumpType always
 * passes both values through SplashActivity, using new-task and clear-top flags. handleContext
 * maps each type from 0 to 12 to a target activity and its extras. Several types carry
 * comma-separated parameters that are split into named extras only when the part count matches.
 */
package com.belsaren.util;

import android.content.Context;
import android.content.Intent;

import com.belsaren.bean.Order;
import com.belsaren.ui.activity.FoundDetailActivity;
import com.belsaren.ui.activity.FoundWebDetailActivity;
import com.belsaren.ui.activity.MainActivity;
import com.belsaren.ui.activity.SplashActivity;
import com.belsaren.ui.activity.WebActivity;
import com.belsaren.ui.activity.order.ConfirmActivity;
import com.belsaren.ui.activity.order.OrderDetailActivity;
import com.belsaren.ui.activity.order.OrderListActivity;
import com.belsaren.ui.activity.product.ProductActivity;
import com.belsaren.ui.activity.product.ProductListActivity;
import com.belsaren.ui.activity.product.ProductSetActivity;
import com.belsaren.ui.activity.user.CartActivity;

public class IntentUtils {

    public static void HandleJumpType(int jumpType, String jumpparam, Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets this start an activity from a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("jumpType", jumpType);
        intent.putExtra("jumpparam", jumpparam);

        intent.setClass(context, SplashActivity.class);
        context.startActivity(intent);
    }

    /**
     * This intent gets no new-task flag, unlike HandleJumpType.
     */
    public static void handleContext(int jumpType, String jumpparam, Context context) {
        Intent intent = new Intent();
        switch (jumpType) {
        // Type 0 means there is nothing to open.
        case 0:
            return;
        case 1:
            intent.setClass(context, ProductActivity.class);
            intent.putExtra("id", jumpparam);
            break;
        case 2:
            intent.setClass(context, ProductSetActivity.class);
            // The parameter is "cityid,id,setid", so "12,345,6" gives cityid 12, id 345 and setid
            // 6. With any other part count the screen opens with none of these extras.
            String[] params = jumpparam.split(",");
            if (params.length == 3) {
                intent.putExtra("id", params[1]);
                intent.putExtra("cityid", params[0]);
                intent.putExtra("setid", params[2]);
            }
            break;
        case 3:
            intent.setClass(context, ProductListActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("typeid", jumpparam);
            break;
        case 4:
            intent.setClass(context, WebActivity.class);
            intent.putExtra("url", jumpparam);
            break;
        // Type 5 opens no new screen; it casts the context to MainActivity and calls jumpToFound
        // with the parameter.
        case 5:
            ((MainActivity) context).jumpToFound(jumpparam);
            return;
        case 6:
            // Types 6 to 9 skip the launch when Info.isTopActivity reports that this screen is
            // already on top, which avoids stacking a duplicate.
            if (Info.isTopActivity(OrderListActivity.class.getName(), context))
                return;
            intent.setClass(context, OrderListActivity.class);
            break;
        case 7:
            if (Info.isTopActivity(CartActivity.class.getName(), context))
                return;
            intent.setClass(context, CartActivity.class);
            break;
        case 8:
            if (Info.isTopActivity(ConfirmActivity.class.getName(), context))
                return;
            intent.setClass(context, ConfirmActivity.class);
            intent.putExtra("orderid", jumpparam);
            break;
        case 9:
            if (Info.isTopActivity(OrderDetailActivity.class.getName(), context))
                return;
            intent.setClass(context, OrderDetailActivity.class);
            // The order detail screen receives an Order that holds only the id and an empty sid.
            Order order = new Order();
            order.setId(jumpparam);
            order.setSid("");
            intent.putExtra("order", order);
            break;
        case 10:
            intent.setClass(context, FoundWebDetailActivity.class);
            // The parameter is "url,discoveryid,proid", and a URL that contains a comma gives more
            // than three parts, so no extras are added.
            String[] webParams = jumpparam.split(",");
            if (webParams.length == 3) {
                intent.putExtra("url", webParams[0]);
                intent.putExtra("discoveryid", webParams[1]);
                intent.putExtra("proid", webParams[2]);
            }
            break;
        case 11:
            intent.setClass(context, FoundDetailActivity.class);
            intent.putExtra("id", jumpparam);
            break;
        case 12:
            intent.setClass(context, FoundDetailActivity.class);
            String[] detailParams = jumpparam.split(",");
            // The parameter is "id,proid", and the extras are set only when there are exactly two
            // parts.
            if (detailParams.length == 2) {
                intent.putExtra("id", detailParams[0]);
                intent.putExtra("proid", detailParams[1]);
            }
            break;
        }
        // Any type that has no case reaches this line with an intent that has no target class set.
        context.startActivity(intent);
    }

}
