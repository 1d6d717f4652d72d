/*
 * Binds LoginFragment's fields to views in its layout and connects three click targets to its
 * handlers, then undoes all of it in unbind. The email registration layout serves as both a field
 * and a click target, so it is looked up once and then cast. The other two click targets exist
 * only in this class's own fields, which are kept so their listeners can be removed later.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.v2msoft.jalnonix.beta.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Held so unbind can remove the listener; the fragment itself has no field for the last two of
   * these views.
   */
  private View registerWithMailView;

  private View alreadyHaveAccountView;

  private View closeWebViewView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_register_with_email, "field 'registerWithMailLayout' and method 'onRegisterWithEmailClick'");
    // castView checks the view already found against ViewGroup instead of looking it up a second
    // time.
    target.registerWithMailLayout = Utils.castView(view, R.id.layout_register_with_email, "field 'registerWithMailLayout'", ViewGroup.class);
    registerWithMailView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterWithEmailClick();
      }
    });
    target.webviewLayout = Utils.findRequiredViewAsType(source, R.id.layout_webview, "field 'webviewLayout'", ViewGroup.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.registerMessage = Utils.findRequiredViewAsType(source, R.id.tv_register_message, "field 'registerMessage'", TextView.class);
    target.lblAppVersion = Utils.findRequiredViewAsType(source, R.id.lbl_app_version, "field 'lblAppVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_already_have_account, "method 'onAlreadyHaveAccountClick'");
    alreadyHaveAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlreadyHaveAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeWebView, "method 'CloseWebView'");
    closeWebViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CloseWebView();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) {
      return;
    }
    // Clearing target first means a second unbind returns before touching the view fields that are
    // already null.
    this.target = null;

    target.registerWithMailLayout = null;
    target.webviewLayout = null;
    target.webview = null;
    target.registerMessage = null;
    target.lblAppVersion = null;

    // Listeners are removed so the views stop holding the fragment through the anonymous
    // listeners.
    registerWithMailView.setOnClickListener(null);
    registerWithMailView = null;
    alreadyHaveAccountView.setOnClickListener(null);
    alreadyHaveAccountView = null;
    closeWebViewView.setOnClickListener(null);
    closeWebViewView = null;
  }

}
