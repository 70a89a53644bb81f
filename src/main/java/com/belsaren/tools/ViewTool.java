/*
 * Sends two kinds of test push through GetuiSdkHttpPost: a notification-bar link message and a
 * pass-through data message. Each method first checks connectivity with CommTool and shows a short
 * toast instead when offline. Both build a parameter map, sign it with makeSign and the app
 * secret, add the result as "sign", then post the map.
 */
package com.belsaren.tools;

import android.content.Context;
import android.widget.Toast;

import com.belsaren.getui.GetuiSdkHttpPost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ViewTool {

    public static void showNotification(Context ct){
        if (CommTool.isNetworkConnected(ct)){
            Map<String, Object> param = new HashMap<>();
            param.put("action", "pushSpecifyMessage");
            param.put("appkey", "YOUR_APP_KEY");
            param.put("type", 2);
            param.put("pushTitle", "通知栏测试");
            param.put("pushType", "LinkMsg");
            param.put("offline",true);
            param.put("offlineTime", 72);
            param.put("priority", 1);
            // Left empty here; client IDs to target go into this list, which is sent as
            // "tokenMD5List".
            List<String> cidList = new ArrayList<>();
            // 添加您的cid，如果有多个cid，继续add就可以了
            param.put("tokenMD5List", cidList);

            String appsecret ="YOUR_APP_SECRET";
            // Signed before "msg" is added below, so the nested message map is not part of the
            // signed input.
            String sign = GetuiSdkHttpPost.makeSign(appsecret, param);
            param.put("sign", sign);

            // The message body travels as a nested map under the "msg" key.
            Map<String, Object> msg=new HashMap<>();
            msg.put("linkMsgIcon","push.png");
            msg.put("linkMsgTitle","通知栏测试");
            msg.put("linkMsgContent","您收到一条测试消息，点击访问www.igetui.com！");
            msg.put("linkMsgUrl","http://www.igetui.com/");
            param.put("msg", msg);
            GetuiSdkHttpPost.httpPost(param);
        }else{
            Toast.makeText(ct, "对不起，当前网络不可用!",Toast.LENGTH_SHORT).show();
        }
    }
    public static void showTransmission(Context ct){
        if (CommTool.isNetworkConnected(ct)){
            Map<String, Object> param = new HashMap<>();
            param.put("action","pushmessage");
            param.put("appkey", "YOUR_APP_KEY");
            param.put("appid", "YOUR_APP_ID");
            param.put("data", "收到一条透传测试消息");
            // The send time is formatted as yyyy-MM-dd HH:mm:ss in the device's default locale and
            // time zone.
            param.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())));
            param.put("expire",3600);
            String appsecret ="YOUR_APP_SECRET";
            // Signed after every other field is set, so all of them go into the signature input.
            String sign = GetuiSdkHttpPost.makeSign(appsecret, param);
            param.put("sign", sign);
            GetuiSdkHttpPost.httpPost(param);
        }else{
            Toast.makeText(ct, "对不起，当前网络不可用!",Toast.LENGTH_SHORT).show();
        }
    }
}
