/*
 * Loading and error display shared by the presenters' screen interfaces.
 */
package views;

/**
 * What every presenter may ask of its screen.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError(String msg);
}
