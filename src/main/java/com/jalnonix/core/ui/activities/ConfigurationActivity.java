/*
 * Shows ConfigurationFragment in its content frame as the settings screen, inside the drawer
 * layout of its base class.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnonix.core.ui.fragments.ConfigurationFragment;
import com.v2msoft.jalnonix.beta.R;

/**
 * Hosts the settings screen and the screens it opens inside (language, licences).
 */
public class ConfigurationActivity extends BaseDrawerActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, ConfigurationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Only on first creation. After recreation the fragment manager restores the fragment
        // itself, and replacing it again would drop the restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new ConfigurationFragment(), "CONFIGURATION")
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled exactly like Back, so both leave through the same steps.
        onBackPressed();
        return true;
    }
}
