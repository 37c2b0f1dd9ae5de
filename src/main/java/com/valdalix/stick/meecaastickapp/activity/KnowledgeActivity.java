/*
 * Shows a KnowledgeFragment filling the activity's content area.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 健康知识: 侧边菜单打开的整页知识列表, 内容即首页的 KnowledgeFragment。
 */
public class KnowledgeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new KnowledgeFragment())
                    .commit();
        }
    }
}
