/*
 * Callbacks a login presenter makes on the register / login screen; LoginPresenter uses
 * showRegisterMessage, openUrl and showAlert, each only while the view is attached.
 */
package views;

/**
 * What the login presenter asks of the register / login options screen.
 */
public interface LoginView {
    void finish();

    void notifyLoginError();

    void notifyLoginSuccess();

    void notifySkipRegister();

    void showLogin();

    void goToWelcome();

    void showRegisterMessageWithoutClaim();

    void showRegisterMessage();

    void openUrl(String url);

    void refreshView();

    void showLoginError(String message);

    void showAlert(String title, String message);

    void showProgress();

    void hideProgress();

    void resetView();
}
