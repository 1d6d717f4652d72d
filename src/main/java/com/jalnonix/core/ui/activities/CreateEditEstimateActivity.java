package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;

/**
 * The estimate editor. (Placeholder until the estimate screens join.)
 */
public class CreateEditEstimateActivity extends BaseActivity {

    public static Intent createIntent(Context context, boolean edit) {
        return new Intent(context, CreateEditEstimateActivity.class);
    }
}
