package com.jalralin.instashot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.billing.BillingManager;
import com.video.nin.cut.face.R;

/**
 * The launcher's entry, also started by the home-screen widget and by ShareEntryActivity. It
 * restores the remove-ads purchase and hands the extras it was given on to MainActivity, which
 * reads them ("WidgetProvider", "FromShare", "filePath", ...).
 */
public class DummyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BillingManager(getApplicationContext(), new BillingPurchaseListener(this));

        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        try {
            startActivity(intent);
            finish();
        } catch (Exception e) {
            LogUtils.e("DummyActivity", "start MainActivity failed: " + e);
            new AlertDialog.Builder(this)
                    .setMessage(R.string.app_start_failed)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new ExitDialogClickListener(this))
                    .show();
        }
    }
}
