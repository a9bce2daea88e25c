package com.taldeza.ghoolehamrah;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.taldeza.ghoolehamrah.utilities.Utilities;

/**
 * About page: the app's text with its version, a back button and a button to the store page.
 */
public class AboutUsActivity extends AppCompatActivity {

    void onBackClick(View view) {
        finish();
    }

    /**
     * Opens the app's page only when the store app is installed. Otherwise nothing happens.
     */
    void onMarketClick(View view) {
        if (Utilities.checkAppInstallation(this, BuildConfig.MARKET_PACKAGE_NAME)) {
            Intent intent = new Intent(BuildConfig.MARKET_INTENT_ACTION_PAGE);
            intent.setData(Uri.parse(BuildConfig.MARKET_INTENT_URI + BuildConfig.APPLICATION_ID));
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        ((TextView) findViewById(R.id.text_about)).setText(getString(R.string.about_us, BuildConfig.VERSION_NAME));
        findViewById(R.id.menu_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.button_market).setOnClickListener(this::onMarketClick);
    }
}
