/*
 * Shows one EditMedicalCard for a Medical record. start puts the record and an isNew flag into the
 * intent. onCreate fills the card from them, and the save button passes the flag to card.save.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.view.EditMedicalCard;

/**
 * 新建或编辑病历: 页面就是一张 EditMedicalCard, 保存成功后它会关闭本页。不带 extras 打开时新建。
 */
public class AddMedicalActivity extends AppCompatActivity {

    public static void start(Context context, Medical medical, boolean isNew) {
        Intent intent = new Intent(context, AddMedicalActivity.class);
        intent.putExtra("medical", medical);
        intent.putExtra("isNew", isNew);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medical);
        EditMedicalCard card = (EditMedicalCard) findViewById(R.id.editMedicalCard);
        Medical medical = getIntent().getParcelableExtra("medical");
        // Without a medical extra the card keeps the values it has in the layout.
        if (medical != null) {
            card.setView(medical);
        }
        // isNew defaults to true, so an intent without extras saves as a new record.
        boolean isNew = getIntent().getBooleanExtra("isNew", true);
        findViewById(R.id.saveButton).setOnClickListener(v -> card.save(isNew));
    }
}
