/*
 * Runs the app in one activity with a toolbar. On first creation, an invoice passed as the
 * "invoiceObject" string extra opens in the content area as a back-stacked fragment. The static
 * instance lets other code set the toolbar title, and a registered back listener takes over the
 * back button.
 */
package com.belnono.app.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belnono.app.fragments.InvoiceFragment;
import com.belnono.app.listeners.BackNavigationListener;
import com.belnono.app.sparklingspring.R;

public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity;
     * setToolbarTitle does nothing while it is null.
     */
    private static MainActivity instance;
    private BackNavigationListener backNavigationListener;

    public static void setToolbarTitle(String title, boolean showBack) {
        if (instance == null) return;
        instance.getSupportActionBar().setTitle(title);
        instance.getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        instance = this;
        setToolbarTitle(getString(R.string.my_orders), false);
        String invoiceObject = getIntent().getStringExtra("invoiceObject");
        // Checking savedInstanceState keeps a recreated activity from adding a second invoice
        // fragment over the one the fragment manager restores.
        if (invoiceObject != null && savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content, InvoiceFragment.newInstance(invoiceObject)).addToBackStack(null).commit();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    public void setBackNavigationListener(BackNavigationListener listener) {
        backNavigationListener = listener;
    }

    @Override
    public void onBackPressed() {
        // While a listener is set, it alone handles back, and the default pop or finish is
        // skipped.
        if (backNavigationListener != null)
            backNavigationListener.onBackNavigation();
        else
            super.onBackPressed();
    }
}
