/*
 * Requests and checks the two runtime permissions the app uses: writing external storage and
 * reading phone state. requestPermission asks for both in one system prompt, and the outcome
 * reaches the given activity's onRequestPermissionsResult with the same request code. The check
 * methods ask PackageManager whether the app's own package holds each permission.
 */
package com.belsaren.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionTool {

    /**
     * 申请权限
     * @param ct
     * @param requestCode
     */
    public static void requestPermission(android.app.Activity ct,int requestCode) {
        // On devices below Android 6.0, ActivityCompat reports the current grant state straight
        // back to the activity without showing a prompt.
        ActivityCompat.requestPermissions(ct, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE},
                requestCode);
    }
    /**
     *判断写SD卡的权限
     * @param ct
     * @return
     */
    public static boolean readSdCardWritePermission(android.app.Activity ct){
        PackageManager pkgManager = ct.getPackageManager();
        // 读写 sd card 权限非常重要, android6.0默认禁止的, 建议初始化之前就弹窗让用户赋予该权限
        boolean sdCardWritePermission = pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,  ct.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // True only when the result equals PERMISSION_GRANTED; a denied permission gives false.
        if (sdCardWritePermission)return true;
        else return false;
    }
    /**
     *判断读取手机状态的权限
     * @param ct
     * @return
     */
    public static boolean readPhoneStatePermission(android.app.Activity ct){
        PackageManager pkgManager = ct.getPackageManager();
        boolean phoneStatePermission = pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE,  ct.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (phoneStatePermission)return true;
        else return false;
    }
}
