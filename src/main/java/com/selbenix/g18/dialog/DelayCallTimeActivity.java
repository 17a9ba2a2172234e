/*
 * Lets the user choose a second delay value from 0 to 99 and pushes it to the device. dialog()
 * prefills the value button from the user's stored settings. A tap on it opens a number picker
 * whose listener pads and writes the choice back into the button. Confirm takes the button text,
 * saves it in the database, queues a toast and texts it with code 52 to the given number.
 */
package com.selbenix.g18.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selbenix.g15.datapick.DateTimePick;
import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.utils.SendMess;
import com.selbenix.w18.R;

public class DelayCallTimeActivity {

    private Button edit, sure;
    private ImageButton close;
    private Context context1;
    private DateTimePick dateTimePick = null;
    /**
     * End of the picker range; the start is set to 0, giving 0 to 99.
     */
    private int maxDelay = 99;

    public void dialog(final Context context, final String user,
            final String pass, final String phonenum) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delaycalltime_g18);
        // Tied to the Looper of the thread running dialog(); each empty message posts the
        // "sending" toast after the current click finishes.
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
        // Stored so the picker, built later in setDateTime(), has a context for construction and
        // string lookups.
        this.context1 = context;
        close = dialog.findViewById(R.id.delaycalltime_close);
        edit = dialog.findViewById(R.id.delaycalltime_edit);
        sure = dialog.findViewById(R.id.delaycalltime_sure);
        BaseSet baseSet = DBHelper.getInstance(context).queryBaseSet(user);
        String delaycall = baseSet.getDelaycall();
        edit.setText(delaycall);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setDateTime("", DateTimePick.STYLE_NUMBER, maxDelay);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whatever the button shows is saved and sent unchanged. For example, "12" with
                // pass "1234" produces "12345212#". The database write comes first, then the toast
                // is queued, then the SMS goes out.
                String delay = edit.getText().toString();
                BaseSet baseSet = new BaseSet();
                baseSet.setUsername(user);
                baseSet.setDelaycall(delay);
                DBHelper.getInstance(context).UpdateDelayCallTime(baseSet);
                hand.sendEmptyMessage(0);
                SendMess.send(pass + "52" + delay + "#",
                        phonenum);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Each call replaces dateTimePick with a new picker and wires its listener before showing it.
     * Only the number style receives the 0..max range and seconds label.
     */
    private void setDateTime(String startDateTime, int screenFlag, int max) {
        dateTimePick = new DateTimePick(context1, startDateTime, screenFlag);
        dateTimePick.setmTitle(context1.getResources().getString(
                R.string.delaycalltime));
        addDialogListener();
        if (screenFlag == DateTimePick.STYLE_NUMBER) {
            dateTimePick.setEndNum(max);
            dateTimePick.setStartNum(0);
            dateTimePick.setNumbeLable(context1.getResources().getString(
                    R.string.second));
        }
        dateTimePick.show(startDateTime);

    }

    private void addDialogListener() {
        dateTimePick
                .setOnDateSetListener(new DateTimePick.OnDateSetListener() {
                    @Override
                    public void onDateSet(String dateTime) {

                        // The picker must return a decimal string or parseInt throws. Single
                        // digits are padded, so "3" is shown as "03", while "45" is kept as is.
                        int da = Integer.parseInt(dateTime);
                        if (da < 10) {
                            edit.setText("0" + dateTime);
                        } else {
                            edit.setText(dateTime);
                        }
                    }

                    // A cancelled pick changes nothing.
                    @Override
                    public void onDataCanceled(String dateTime) {
                    }
                });
    }

}
