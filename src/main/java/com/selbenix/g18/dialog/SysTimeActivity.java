/*
 * Lets the user set the remote device clock by SMS, or query it. dialog() prefills a date button
 * and a time button from the phone's current clock. Tapping either opens a picker; its result
 * comes back through onDateSet, which uses the action field and the handler to update the matching
 * button. Confirm strips the separators and sends the combined digits after code 56. Search sends
 * code 56 with nothing after it.
 */
package com.selbenix.g18.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selbenix.g15.datapick.DateTimePick;
import com.selbenix.g18.utils.SendMess;
import com.selbenix.w18.R;

import java.util.Calendar;

@SuppressLint("HandlerLeak")
public class SysTimeActivity {
    private Button systime, sysdate, sure, search;
    private Context allcontext;
    private DateTimePick dateTimePick;
    /**
     * Records which button opened the picker, "ymd" or "hms". onDateSet reads it to choose the
     * target button, so it is set before setDateTime() runs.
     */
    private String action = "";
    private int endNum = 0;
    private static final int EDIT_DATE = 1;
    private static final int EDIT_TIME = 2;
    private ImageButton close;
    /**
     * Created with the instance, so it binds to the Looper of the constructing thread. It writes
     * the picked text into the date or time button; messages with any other what are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case EDIT_DATE:
                sysdate.setText(msg.obj + "");
                break;
            case EDIT_TIME:
                systime.setText(msg.obj + "");
                break;
            }
        }
    };

    public void dialog(final Context context, final String password,
            final String hostnumber) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.systime_g18);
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
        allcontext = context;
        close = dialog.findViewById(R.id.systime_close);
        systime = dialog.findViewById(R.id.systime_edit);
        sysdate = dialog.findViewById(R.id.sysdate_edit);
        sure = dialog.findViewById(R.id.systime_sure);
        search = dialog.findViewById(R.id.systime_search);
        // Calendar.MONTH counts from 0, hence the +1 below. Each part under 10 gets a leading
        // zero, so hour 9, minute 5, second 3 becomes "09:05:03".
        Calendar c = Calendar.getInstance();
        int nowyear = c.get(Calendar.YEAR);
        int nowmonth = c.get(Calendar.MONTH);
        int nowday = c.get(Calendar.DAY_OF_MONTH);
        int nowhour = c.get(Calendar.HOUR_OF_DAY);
        int nowminute = c.get(Calendar.MINUTE);
        int nowsecond = c.get(Calendar.SECOND);

        String nowmonthturn = String.valueOf(nowmonth + 1);
        String nowdayturn = String.valueOf(nowday);
        String nowhourturn = String.valueOf(nowhour);
        String nowminuteturn = String.valueOf(nowminute);
        String nowsecondturn = String.valueOf(nowsecond);
        if (nowmonth + 1 < 10) {
            nowmonthturn = "0" + nowmonthturn;
        }
        if (nowday < 10) {
            nowdayturn = "0" + nowdayturn;
        }
        if (nowhour < 10) {
            nowhourturn = "0" + nowhourturn;
        }
        if (nowminute < 10) {
            nowminuteturn = "0" + nowminuteturn;
        }
        if (nowsecond < 10) {
            nowsecondturn = "0" + nowsecondturn;
        }
        String systimes = nowhourturn + ":" + nowminuteturn + ":"
                + nowsecondturn;
        systime.setText(systimes);
        // The year is not padded; the date reads year-MM-dd.
        String sysdates = nowyear + "-" + nowmonthturn + "-" + nowdayturn;
        sysdate.setText(sysdates);
        systime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                action = "hms";
                setDateTime("", DateTimePick.STYLE_HOURS_MINUTE_SECONDS, endNum);
            }
        });
        sysdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                action = "ymd";
                setDateTime("", DateTimePick.STYLE_YEAR_MONTH_DAY, endNum);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Removes every '-' and ':' so the date and time join into one digit string. A
                // time of "09:05:03" contributes "090503" after the date digits and code 56.
                // Confirm shows no toast and writes nothing to the database.
                String dates = sysdate.getText().toString().replaceAll("-", "");
                String times = systime.getText().toString().replace(":", "");
                SendMess.send(password + "56" + dates
                        + times + "#", hostnumber);
                dialog.dismiss();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hand.sendEmptyMessage(0);
                // The query form is the password, then 56, then '#', with no payload. Unlike
                // confirm, it leaves the dialog open.
                SendMess.send(password + "56" + "#", hostnumber);
            }
        });
        dialog.show();
    }

    /**
     * Builds a new picker per tap from the context saved in dialog(), and attaches the listener
     * before show() so the result is delivered.
     */
    private void setDateTime(String startDateTime, int screenFlag, int endNum) {
        dateTimePick = new DateTimePick(allcontext, startDateTime, screenFlag);
        addDialogListener();
        dateTimePick.show(startDateTime);
    }

    private void addDialogListener() {
        dateTimePick
                .setOnDateSetListener(new DateTimePick.OnDateSetListener() {
                    @Override
                    public void onDateSet(String number) {
                        Log.d("Result", "number:" + number);

                        int len = String.valueOf(endNum).length();
                        Message msg = new Message();
                        // If action matches neither value, what stays 0 and the handler ignores
                        // the message.
                        if ("ymd".equals(action)) {
                            msg.what = EDIT_DATE;
                        } else if ("hms".equals(action)) {
                            msg.what = EDIT_TIME;
                        }
                        // The picker string is passed through untouched, so the button shows
                        // whatever format the picker delivers; no padding is applied here.
                        msg.obj = number;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onDataCanceled(String startDateTime) {
                    }
                });
    }

}
