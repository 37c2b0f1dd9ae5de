/*
 * Lets the user switch fifteen symbol choices on and off and returns them as a string of '0' and
 * '1' characters. onCreate reads the incoming "SYMBOLS" extra, one character per position, and
 * shows an item's check image when its character is "1". Each button flips only its own image.
 * Leaving by the back text or the back key rebuilds the string from the images' visibility, puts
 * it in resultIntent with result code 1 and finishes. The visibility of the check images is the
 * only place the selection is kept.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.AppUtil;

public class AddSymbolsActivity extends Activity {

    private Intent resultIntent;
    private TextView tv_back;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symbols);

        resultIntent = new Intent();

        String strSymbols = getIntent().getStringExtra("SYMBOLS");

        // Containers are reached as R.id.fram_0 + i, so this relies on the fifteen container ids
        // being consecutive.
        for (int i = 0; i < 15; i++){
            Button btn = (Button) findViewById(R.id.fram_0 + i).findViewById(R.id.button);
            btn.setText(AppUtil.getSymbolName(i));
            // The tag carries the position, so the click handler can find its own container again.
            btn.setTag(i);
            ImageView img_choose = (ImageView)findViewById(R.id.fram_0 + i).findViewById(R.id.imageView);
            // strSymbols needs at least fifteen characters; for example "100000000000000" shows
            // only item 0 as checked.
            if (strSymbols.substring(i, i+1).equals("1")){
                img_choose.setVisibility(View.VISIBLE);
            }else{
                img_choose.setVisibility(View.INVISIBLE);
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (Integer) view.getTag();

                    ImageView img_choose = (ImageView)findViewById(R.id.fram_0 + index).findViewById(R.id.imageView);
                    if (img_choose.getVisibility() == View.VISIBLE){
                        img_choose.setVisibility(View.INVISIBLE);
                    }else{
                        img_choose.setVisibility(View.VISIBLE);
                    }

                }
            });

        }


        tv_back = (TextView)findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String params = "";
                // Reads the check images in order, so items 0 and 2 checked give
                // "101000000000000".
                for (int i = 0; i < 15; i++){
                    ImageView img_choose = (ImageView)findViewById(R.id.fram_0 + i).findViewById(R.id.imageView);
                    if (img_choose.getVisibility() == View.VISIBLE){
                        params += "1";
                    }else{
                        params += "0";
                    }

                }
                setBackParam(params);
                finish();
            }
        });

        // Sets a result with code 1 as soon as the screen opens; setBackParam replaces it with the
        // selection when either back path runs.
        Intent it = new Intent();
        it.putExtra("result","teafafafaa");        //这句话是回传数据的
        setResult(1,it);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Builds the same fifteen-character string as the tv_back listener and then finishes; the
        // method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String params = "";
            for (int i = 0; i < 15; i++){
                ImageView img_choose = (ImageView)findViewById(R.id.fram_0 + i).findViewById(R.id.imageView);
                if (img_choose.getVisibility() == View.VISIBLE){
                    params += "1";
                }else{
                    params += "0";
                }

            }
            setBackParam(params);
            finish();
        }
        return false;
    }

    /**
     * The same resultIntent is reused, so its "result" extra always holds the last string built.
     */
    private void setBackParam(String s){
        resultIntent.putExtra("result", s);
        setResult(1, resultIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
