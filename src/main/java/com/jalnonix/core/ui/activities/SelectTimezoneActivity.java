/*
 * Shows the server's time zones in the single-choice list, marking the one whose id came in the
 * start intent. It saves the tapped zone before returning it, and a flag in the intent chooses
 * whether the company or the signed-in user is updated. The item becomes the result only after the
 * update succeeds; on failure the screen stays open with an alert.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.timezone.Timezone;
import com.jalnonix.core.api.models.user.MeUser;
import com.v2msoft.jalnonix.beta.R;

import java.util.Collections;
import java.util.List;

import api.ApiCallback;
import api.AccountService;
import api.TimezoneService;

/**
 * Picks the user's or the company's time zone among the server's and saves it before returning it.
 */
public class SelectTimezoneActivity extends BaseSelectItemActivity<Timezone> {

    /**
     * Id of the zone to mark as current; may be absent.
     */
    private static final String EXTRA_CURRENT = "current";
    /**
     * Set only by company intents; when it is absent, the save updates the user.
     */
    private static final String EXTRA_FOR_COMPANY = "for_company";

    public static Intent newUserTimezoneIntent(Context context, String currentId) {
        return new Intent(context, SelectTimezoneActivity.class).putExtra(EXTRA_CURRENT, currentId);
    }

    public static Intent newCompanyTimezoneIntent(Context context, String currentId) {
        return newUserTimezoneIntent(context, currentId).putExtra(EXTRA_FOR_COMPANY, true);
    }

    @Override
    protected void loadItems() {
        // A cached list is shown at once with no request; otherwise the list is loaded from
        // TimezoneService.
        setTitle(R.string.Zona_horaria);
        List<Timezone> cached = application.getTimezoneCache().getTimezones();
        if (cached != null) {
            showItems(cached);
            return;
        }
        showProgress(true);
        TimezoneService.loadTimezones(new ApiCallback.Callback<List<Timezone>>() {
            @Override
            public void onSuccess(List<Timezone> timezones) {
                showProgress(false);
                showItems(timezones);
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                showProgress(false);
                showAlert(R.string.Atencion, error.getMessage());
            }
        });
    }

    @Override
    protected boolean isCurrent(Timezone item) {
        // A missing current id gives equals(null), which is false, so no row is checked.
        return item.getId().equals(getIntent().getStringExtra(EXTRA_CURRENT));
    }

    /** Saves the pick for the company or the user, refreshes the signed-in user, then returns it. */
    @Override
    protected void onItemSelected(final Timezone item) {
        MeUser me = application.getMeUser();
        // For example, company id 7 gives companies/7 and user id 3 gives users/3.
        String path = getIntent().getBooleanExtra(EXTRA_FOR_COMPANY, false)
                ? "companies/" + me.getCompany().getId() : "users/" + me.getUser().getId();
        showProgress(true);
        AccountService.update(path, Collections.singletonMap("timezone", item.getId()), new ApiCallback.Callback<MeUser>() {
            @Override
            public void onSuccess(MeUser meUser) {
                showProgress(false);
                // The base version sets the item as the result and finishes.
                SelectTimezoneActivity.super.onItemSelected(item);
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                showProgress(false);
                showAlert(R.string.Atencion, error.getMessage());
            }
        });
    }
}
