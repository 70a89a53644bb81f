package com.belsaren.getui;

import android.content.Context;

import com.belsaren.bean.MainInfo;
import com.belsaren.http.Json;
import com.belsaren.util.IntentUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Receives push payloads: a payload is the JSON of one MainInfo (jumptype, jumpparam), and its
 * jump goes through IntentUtils.HandleJumpType like a tapped home item.
 */
public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload == null) {
            return;
        }
        MainInfo mainInfo = Json.getMainInfo(new String(payload));
        if (mainInfo != null) {
            IntentUtils.HandleJumpType(mainInfo.getJumptype(), mainInfo.getJumpparam(), context);
        }
    }
}
