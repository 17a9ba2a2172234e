/*
 * Shows a dialog for changing the password, with the box starting at the current password. Confirm
 * texts the change command to the device number, then stores the new password in the database and
 * in the "user_message" preferences. Finally it broadcasts an Intent with the class action string
 * so listeners can react. The parameters take pass before user, the reverse of the other dialogs
 * here.
 */
package com.selbenix.g18.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.utils.SendMess;
import com.selbenix.w18.R;

public class PasswordActivity {
    /**
     * Action string of the broadcast sent after a change; receivers must register for exactly this
     * value.
     */
    public static String action = "PasswordActivity";

    private EditText newpassword;
    private Button sure;
    private ImageButton close;

    public void dialog(final Context context, final String pass,
            final String user, final String phonenumber) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.password_g18);
        final Handler hand = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Toast.makeText(
                        context,
                        context.getResources().getString(
                                R.string.sending),
                        Toast.LENGTH_SHORT).show();

            };
        };
        close = dialog.findViewById(R.id.password_close);
        newpassword = dialog.findViewById(R.id.password_edit);
        sure = dialog.findViewById(R.id.password_sure);
        newpassword.setText(pass);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Queues the "sending" toast first; it shows once this click handler returns.
                hand.sendEmptyMessage(0);
                String change = newpassword.getText().toString();

                // The old password prefixes the command, and the new one follows code 50. For
                // example, old "1234" and new "5678" give "1234505678#".
                SendMess.send(pass + "50"
                        + newpassword.getText().toString() + "#",
                        phonenumber);
                BaseSet baseSet = new BaseSet();
                baseSet.setHostpass(change);
                baseSet.setUsername(user);
                DBHelper.getInstance(context).changePass(baseSet);
                // commit() writes synchronously, so the preference holds the new password before
                // the broadcast below is sent.
                SharedPreferences.Editor editor = context.getSharedPreferences("user_message",
                        Context.MODE_PRIVATE).edit();
                editor.putString("password", newpassword.getText().toString());
                editor.commit();
                Intent intent = new Intent(PasswordActivity.action);
                context.sendBroadcast(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
