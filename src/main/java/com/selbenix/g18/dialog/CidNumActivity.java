/*
 * Shows a dialog for editing a stored CID value. The text box starts with the user's saved value.
 * Confirm texts the new value to the given number, saves it for the user in the database, and
 * closes the dialog.
 */
package com.selbenix.g18.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.utils.SendMess;
import com.selbenix.w18.R;

public class CidNumActivity {

    /**
     * These fields are re-bound on each dialog() call, and the confirm listener reads cid through
     * them, so keep only one open dialog per instance.
     */
    private EditText cid;
    private Button sure;
    private ImageButton close;

    public void dialog(final Context context, final String user, final String pass, final String phonenum) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cid_g18);
        close = dialog.findViewById(R.id.cid_close);
        cid = dialog.findViewById(R.id.cid_edit);
        sure = dialog.findViewById(R.id.cid_sure);
        // The query result is dereferenced at once, so a settings row for user must exist or this
        // throws NullPointerException.
        BaseSet baseSet = DBHelper.getInstance(context).queryBaseSet(user);
        String cids = baseSet.getCID();
        cid.setText(cids);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The message is the password, code 92, the typed text and '#'. For example, pass
                // "1234" and CID "88" give "12349288#". The SMS goes out before the database
                // update.
                SendMess.send(pass + "92" + cid.getText().toString() + "#",
                        phonenum);
                BaseSet baseSet = new BaseSet();
                baseSet.setUsername(user);
                baseSet.setCID(cid.getText().toString());
                DBHelper.getInstance(context).updateCID(baseSet);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
