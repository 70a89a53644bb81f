/*
 * Passes the network check straight to NetUtils.isNetworkConnected with the same context.
 */
package com.belsaren.tools;

import android.content.Context;

import com.util.NetUtils;

public class CommTool {

    public static boolean isNetworkConnected(Context context) {
        return NetUtils.isNetworkConnected(context);
    }
}
