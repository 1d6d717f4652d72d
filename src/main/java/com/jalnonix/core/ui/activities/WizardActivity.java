/*
 * Inherits the whole welcome flow and only adds a public alias for showing the sign-in form.
 */
package com.jalnonix.core.ui.activities;

/**
 * The first-run wizard: the same register / login options and sign-in form as the welcome screen.
 */
public class WizardActivity extends WelcomeActivity {

    public void setLoginVisible(boolean visible) {
        setLoginOptionsVisible(visible);
    }
}
