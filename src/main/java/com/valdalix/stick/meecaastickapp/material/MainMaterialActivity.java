/*
 * Sets up the material-style main screen: inflates its layout, then looks up the toolbar and
 * drawer and gives the drawer's status bar area a colour.
 */
package com.valdalix.stick.meecaastickapp.material;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.valdalix.stick.meecaastickapp.R;

public class MainMaterialActivity extends AppCompatActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.main_material);
    // Must run after setContentView, because the lookups search the inflated layout.
    initViews();
  }

  private void initViews() {
    Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
    DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.my_drawer_layout);
    drawerLayout.setStatusBarBackground(R.color.blue);

  }

}
