/*
 * Holds the application-wide state the other classes reach through getInstance. At start it
 * restores the token and signed-in user from SharedPreferences, so a session survives restarts;
 * startSession, setMeUser and logout keep memory and preferences in step. getSession builds a
 * Session from the current token and user, and isAccountBlocked decides from them whether only the
 * blocked-account screen is allowed. It also keeps the period and language settings and formats
 * dates and amounts.
 */
package com.jalnonix.core;

import android.app.Application;
import android.content.SharedPreferences;

import api.ApiClient;

import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.Domain;
import com.jalnonix.core.api.models.user.MeUser;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The application: keeps the signed-in session (token and user) in SharedPreferences, the current
 * period and language, and formats dates and amounts for the screens.
 */
public class JalnonixApplication extends Application {

    /**
     * Set in onCreate; ApiClient, ApiConfig and the services read the application through it.
     */
    private static JalnonixApplication instance;

    private SharedPreferences preferences;
    private String token;
    private MeUser meUser;

    public static JalnonixApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so everything after it may already call getInstance.
        instance = this;
        registerActivityLifecycleCallbacks(dialogs.DialogHelper.RESUMED);
        preferences = getSharedPreferences("jalnonix", MODE_PRIVATE);
        // Token and user come back from the last run; both are null after a logout.
        token = preferences.getString("token", null);
        String me = preferences.getString("me", null);
        // The user is stored as Gson JSON under "me" by setMeUser.
        meUser = me == null ? null : ApiClient.GSON.fromJson(me, MeUser.class);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /** Opens a session with a new token; the user follows through {@link #setMeUser}. */
    public void startSession(String token) {
        this.token = token;
        // apply writes in the background; the in-memory token is used at once.
        preferences.edit().putString("token", token).apply();
    }

    public void setMeUser(MeUser meUser) {
        this.meUser = meUser;
        // Passing null stores the JSON text "null", which reads back as a null user.
        preferences.edit().putString("me", ApiClient.GSON.toJson(meUser)).apply();
    }

    /** The open session, or null when nobody is signed in. */
    public Session getSession() {
        // A new snapshot each call; it doesn't follow later changes to token or user.
        return token == null ? null : new Session(token, meUser);
    }

    public MeUser getMeUser() {
        return meUser;
    }

    public boolean isLoggedIn() {
        // Needs both: during login, between startSession and setMeUser, getSession is non-null but
        // this is false.
        return token != null && meUser != null;
    }

    public void logout() {
        token = null;
        meUser = null;
        // Only the session keys go; period and language remain.
        preferences.edit().remove("token").remove("me").apply();
    }

    public Domain getDomain() {
        return meUser.getDomain();
    }

    public Company getCurrentCompany() {
        return meUser == null ? null : meUser.getCompany();
    }

    public String getCurrentPeriod() {
        return preferences.getString("period", null);
    }

    public void setCurrentPeriod(String period) {
        preferences.edit().putString("period", period).apply();
    }

    public String getLanguage() {
        // Spanish is the language when none was saved.
        return preferences.getString("language", "es");
    }

    public void setLanguage(String language) {
        preferences.edit().putString("language", language).apply();
    }

    public String formatDate(Date date) {
        // Null gives an empty string; a new formatter per call.
        return date == null ? "" : new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
    }

    /** An amount with two decimals and the company's currency symbol (euro when unknown). */
    public String formatCurrency(double amount) {
        // Spanish separators with two decimals: 12345.5 becomes "12.345,50 €" when the user has no
        // symbol.
        NumberFormat format = NumberFormat.getNumberInstance(new Locale("es", "ES"));
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        String symbol = meUser != null && meUser.getCurrencySymbol() != null ? meUser.getCurrencySymbol() : "\u20ac";
        return format.format(amount) + " " + symbol;
    }

    /**
     * One cache per application, filled by TimezoneService.
     */
    private final cache.TimezoneCache timezoneCache = new cache.TimezoneCache();

    /** The server's time zones once loaded. */
    public cache.TimezoneCache getTimezoneCache() {
        return timezoneCache;
    }

    /** A domain or company disabled by a pending payment only gets its account screen. */
    public boolean isAccountBlocked() {
        // Blocked when either the domain or the session's company is disabled by a pending
        // payment.
        return getDomain().isDisabledByPendingPayment() || getSession().getCompany().isDisabledByPendingPayment();
    }
}
