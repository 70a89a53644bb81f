/*
 * Shows a custom login dialog for an activity with two buttons: one only closes it, and the other
 * opens FindPwd_1Activity with the given phone and then closes it.
 */
package com.belsaren.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.belsaren.ui.R;
import com.belsaren.ui.activity.account.FindPwd_1Activity;

public class AlertUtils {
    public static void showCheckPhoneDialog(final Activity activity, final String phone) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        View view = View.inflate(activity, R.layout.dialog_login, null);
        // The content view is set only after show(), because an AlertDialog builds its own layout
        // when it is first shown and would replace a view set earlier.
        dialog.getWindow().setContentView(view);
        view.getRootView().setBackgroundResource(R.color.transparent);

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        view.findViewById(R.id.forget_pwd).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FindPwd_1Activity.class);
                // The phone is passed as the "phone" extra so the next screen receives the number
                // the user typed.
                intent.putExtra("phone", phone);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}
