/*
 * Holds one LoginView between attachView and detachView and turns the options screen's actions
 * into calls on it. Every action checks for an attached view first, so calls made after detachView
 * do nothing. Registration builds its address from two string resources, the portal base and the
 * sign-up path, and hands it to the view to open.
 */
package presenter;

import com.jalnonix.core.JalnonixApplication;
import com.v2msoft.jalnonix.beta.R;

import views.LoginView;

/**
 * Presenter of the register / login options: registration on the web portal, the way to the
 * sign-in form and texts handed in from outside.
 */
public class LoginPresenter {

    private LoginView view;

    public void attachView(LoginView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /** Refreshes the register message when the screen resumes. */
    public void update() {
        if (view != null) {
            view.showRegisterMessage();
        }
    }

    /** Registration is done on the web portal's sign-up page. */
    public void registerWithEmail() {
        if (view != null) {
            JalnonixApplication app = JalnonixApplication.getInstance();
            view.openUrl(app.getString(R.string.web_portal_url) + app.getString(R.string.web_portal_register_path));
        }
    }

    /** The sign-in form can be shown while a view is attached. */
    public boolean canShowLogin() {
        return view != null;
    }

    /** A text handed in before the view existed (such as a message for the user) is shown once. */
    public void processPendingText(String text) {
        if (view != null) {
            // The alert's title comes from the R.string.Atencion resource; with no view attached
            // the text is dropped, not kept for later.
            view.showAlert(JalnonixApplication.getInstance().getString(R.string.Atencion), text);
        }
    }
}
