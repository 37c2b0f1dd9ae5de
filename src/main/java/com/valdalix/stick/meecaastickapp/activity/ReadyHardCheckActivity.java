/*
 * Screen where the user starts a fast or normal temperature check, or goes back home. Each check
 * button first asks AudioManager whether a wired headset is reported; if not, a reminder dialog
 * asks the user to connect the stick, and nothing else happens. Otherwise it sets
 * Constant.URL.flag, finishes this screen and opens HardCheckActivity with CHECK_TYPE set to FAST
 * or NORMAL. The back label and the back key both return to MyHome.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.Constant;

public class ReadyHardCheckActivity extends Activity
{

    private final String mPageName = "ReadyHardCheckActivity";
    private Context mContext;
    private TextView tv_back;
    private HeadsetPlugReceiver headsetPlugReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready_hardcheck);
        mContext = this;
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishing first takes this screen off the back stack; MyHome still starts
                // afterwards.
                finish();
                Intent intent = new Intent(ReadyHardCheckActivity.this,
                        MyHome.class);
                startActivity(intent);

            }
        });
    }


    /**
     * Back opens MyHome and finishes this screen; other keys go to super unchanged.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // super still handles the key after MyHome is started.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(this, MyHome.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onResume()
    {
        super.onResume();
        // The listeners are attached in onResume, so each resume replaces them on the same
        // buttons; the two handlers differ only in the CHECK_TYPE extra.
        Button fastCheckButton = (Button) findViewById(R.id.fastCheckButton);
        fastCheckButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                //体温棒需插在耳机孔上
                if (!audioManager.isWiredHeadsetOn())
                {
                    // The OK listener is empty, so pressing it just dismisses the dialog, and the
                    // return keeps the check from starting.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ReadyHardCheckActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    dialog.setTitle("提醒");
                    dialog.setMessage("请将体温棒连接手机!");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });
                    dialog.show();
                    return;
                }

                // The flag is set before this screen finishes and HardCheckActivity starts.
                Constant.URL.flag = true;
                finish();
                Intent intent = new Intent(ReadyHardCheckActivity.this, HardCheckActivity.class);
                // The check mode travels as the CHECK_TYPE extra: FAST here, NORMAL for the other
                // button.
                intent.putExtra("CHECK_TYPE", "FAST");
                startActivity(intent);
            }
        });

        Button normalCheckButton = (Button) findViewById(R.id.normalCheckButton);
        normalCheckButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same connection check and dialog as the fast button.
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                //体温棒需插在耳机孔上
                if (!audioManager.isWiredHeadsetOn())
                {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ReadyHardCheckActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    dialog.setTitle("提醒");
                    dialog.setMessage("请将体温棒连接手机!");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });
                    dialog.show();
                    return;
                }

                Constant.URL.flag = true;
                finish();
                Intent intent = new Intent(ReadyHardCheckActivity.this, HardCheckActivity.class);
                intent.putExtra("CHECK_TYPE", "NORMAL");
                startActivity(intent);

            }
        });
    }


    public void onPause()
    {
        super.onPause();
    }
}
