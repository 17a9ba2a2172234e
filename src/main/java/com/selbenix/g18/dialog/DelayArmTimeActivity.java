/*
 * Lets the user pick a delay value from 0 to 99 in a number picker, then saves it for the user and
 * sends it by SMS. dialog() builds the window, prefills the value button from the stored settings
 * and wires three buttons. Tapping the value button opens the picker through setDateTime(), whose
 * listener writes the zero-padded choice back into that button's text. Confirm reads that same
 * text, so whatever the button shows is what gets stored and sent.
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

public class DelayArmTimeActivity {

    private Button delaytime, sure;
    private ImageButton close;
    private Context context1;
    private DateTimePick dateTimePick = null;
    /**
     * Upper bound handed to the picker; with the start fixed at 0, the choosable range is 0 to 99.
     */
    private int maxDelay = 99;

    public void dialog(final Context context, final String user,
            final String pass, final String phonenum) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delayarmtime_g18);
        // Built inside dialog(), so it binds to the calling thread's Looper. sendEmptyMessage(0)
        // only queues the "sending" toast, which appears after the click handler returns.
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
        // Kept because setDateTime() runs later from a click and needs a context to build the
        // picker and read resources.
        this.context1 = context;
        close = dialog.findViewById(R.id.delayarmtime_close);
        delaytime = dialog.findViewById(R.id.delayarmtime_time);
        sure = dialog.findViewById(R.id.delayarm_sure);
        BaseSet baseSet = DBHelper.getInstance(context).queryBaseSet(user);
        String delayarm = baseSet.getDelayarm();
        delaytime.setText(delayarm);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        delaytime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setDateTime("", DateTimePick.STYLE_NUMBER, maxDelay);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button text is used as shown, so a padded "05" with pass "1234" sends
                // "12345105#". The database is updated before the SMS is sent.
                String delay = delaytime.getText().toString();
                BaseSet baseSet = new BaseSet();
                baseSet.setUsername(user);
                baseSet.setDelayarm(delay);
                DBHelper.getInstance(context).UpdateDelayArmTime(baseSet);
                hand.sendEmptyMessage(0);
                SendMess.send(pass + "51" + delay + "#",
                        phonenum);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Creates a fresh picker on each tap. The listener is attached before show() so the choice is
     * delivered. For the number style, the range 0..max and the seconds label are set too.
     */
    private void setDateTime(String startDateTime, int screenFlag, int max) {
        dateTimePick = new DateTimePick(context1, startDateTime, screenFlag);
        dateTimePick.setmTitle(context1.getResources().getString(
                R.string.delayarmtime));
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

                        // parseInt expects a decimal string from the picker; anything else throws
                        // NumberFormatException. Values below 10 get a leading zero, so 7 becomes
                        // "07" and the field stays two digits up to 99.
                        int da = Integer.parseInt(dateTime);
                        if (da < 10) {
                            delaytime.setText("0" + dateTime);
                        } else {
                            delaytime.setText(dateTime);
                        }
                    }

                    // Cancelling leaves the current button text unchanged.
                    @Override
                    public void onDataCanceled(String dateTime) {
                    }
                });
    }

}
