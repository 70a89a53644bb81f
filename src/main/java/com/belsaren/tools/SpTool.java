/*
 * Reads and writes a few string settings in the private preferences file "data". The
 * SharedPreferences handle is static and is loaded by the first SpTool built, so every later
 * instance shares it, including each new one that getInstance returns. Each save commits
 * synchronously, and each getter supplies its own default when the key is absent.
 */
package com.belsaren.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SpTool {
    /**
     * Shared by all instances; once it is set, the context passed to later constructors is not
     * used.
     */
    static SharedPreferences preferences;
    private static SpTool instance;
    public SpTool(Context context){
        if (preferences==null){
            preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
    }
    public static SpTool getInstance(Context context){
        // A new wrapper is made on each call, but the static preferences are reused, so no file is
        // reopened.
        instance=new SpTool(context);
        return instance;
    }

    /**
     * 存广告栏位更新时间
     * @param updateTime
     */
    public void saveBannerUpdateTime(String updateTime){
        if (preferences!=null){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bannerUpdateTime",updateTime);
            // commit writes to disk on the calling thread, and its boolean result is ignored.
            editor.commit();
        }
    }
    public String getBannerUpdateTime(){
        // This default string is returned until a time has been saved.
        return preferences!=null?preferences.getString("bannerUpdateTime","2017-4-1 0:0:01"):"2017-4-1 0:0:01";
    }
    public void saveShowTime(String showTime){
        if (preferences!=null){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("showTime",showTime);
            editor.commit();
        }
    }
    public String getShowTime(){
        return preferences!=null?preferences.getString("showTime","0"):"0";
    }
    public void saveWebviewCookie(String webviewCookie){
        if (preferences!=null){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("cookie",webviewCookie);
            Log.d("http","保存cooker");
            editor.commit();

        }
    }
    public String getWebviewCookie(){
        // Returns an empty string when no cookie is stored, but "0" when preferences is null.
        return preferences!=null?preferences.getString("cookie",""):"0";
    }
}
