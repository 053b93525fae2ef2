/*
 * Wires the toolbar to the drawer through an ActionBarDrawerToggle, then puts a DrawerFragment in
 * the drawer pane and hands it the listener through which screens lock the drawer and swap the
 * menu icon for a back arrow. Toolbar and drawer are set up before the fragment is committed,
 * since the listener works on both fields. Back first closes an open drawer, then finishes the
 * activity at the first screen, and otherwise pops the fragment back stack.
 */
package com.cymenex.app.kamvasna.activity;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.fragment.DrawerFragment;

/**
 * The start: a toolbar over the fragment container, and the drawer, whose DrawerFragment picks the
 * first screen from the intent's INTENT_TYPE.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Screens reach the drawer and the toolbar only through this, by way of the DrawerFragment
     * that receives it.
     */
    public interface OnFragmentChangeListener {
        void setDrawerMode(int mode);

        void setToolbarNavigation(boolean hasNavigation);
    }

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.lbl_open_drawer, R.string.lbl_close_drawer);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Shown in place of the drawer icon once setToolbarNavigation(true) turns that icon off.
        mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_arrow_left_white);
        // Matches the icon to whether the drawer is open right now.
        mDrawerToggle.syncState();
        // The toggle calls this only while its drawer indicator is off, so the arrow acts as Back.
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without the extra, the drawer starts the normal flow.
        DrawerFragment drawerFragment = DrawerFragment.newInstance(getIntent().getIntExtra(Constants.INTENT_TYPE, Constants.NORMAL_FLOW_INTENT));
        drawerFragment.setDrawerModeListener(mOnFragmentChangeListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawer_pane, drawerFragment).commit();
    }

    /**
     * A class can't implement its own nested interface, so the activity hands on this listener.
     */
    private final OnFragmentChangeListener mOnFragmentChangeListener = new OnFragmentChangeListener() {
        /**
         * mode is one of DrawerLayout's LOCK_MODE_* values.
         */
        @Override
        public void setDrawerMode(int mode) {
            // Closes any open drawer before the new lock mode applies.
            mDrawerLayout.closeDrawers();
            mDrawerLayout.setDrawerLockMode(mode);
        }

        @Override
        public void setToolbarNavigation(boolean hasNavigation) {
            // A value of true hides the drawer icon and shows the arrow set in onCreate.
            mDrawerToggle.setDrawerIndicatorEnabled(!hasNavigation);
        }
    };

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
