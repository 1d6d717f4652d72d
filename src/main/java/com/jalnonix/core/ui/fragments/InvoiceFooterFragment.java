/*
 * Shows a form with a title and a description and saves it as a new invoice footer, either as a
 * dialog or as a regular screen depending on fragment arguments. onCreate picks the theme,
 * onCreateView inflates and binds the views and reads the dialog flag, and onViewCreated wires the
 * action button. A click reads the form into a fresh footer, validates it and passes it to the
 * repository. On a non-null result the keyboard is hidden and the fragment closes itself, by
 * dismissing the dialog or by popping the back stack.
 */
package com.jalnonix.core.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;
import com.jalnonix.core.objets.JalnonixException;
import com.v2msoft.jalnonix.beta.R;

import api.ApiCallback;
import repository.InvoiceFooterRepository;

public class InvoiceFooterFragment extends BaseFragment {

    @BindView(R.id.titulo)
    EditText title;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.boton_accion)
    Button boton_accion;

    /**
     * Replaced with a new object read from the form on every button click; validateFooter checks
     * this field rather than a parameter, so it must be assigned before validation runs.
     */
    private InvoiceFooter footer;
    /**
     * Read from the arguments in onCreateView; decides between dialog calls through getDialog()
     * and action bar handling, and how the fragment closes after a save.
     */
    private boolean isDialog = false;
    /**
     * Only used in onCreate to choose the dialog style.
     */
    private boolean isForIssuedInvoice;

    /**
     * Cogemos los datos del formulario y creamos con ellos un pie de factura nuevo
     */
    private InvoiceFooter readFooterFromForm() {

        // Each call builds a new footer, so nothing from an earlier save carries over; empty
        // fields give empty strings.
        InvoiceFooter footer = new InvoiceFooter();
        footer.setTitle(title.getText().toString());
        footer.setDescription(description.getText().toString());
        return footer;
    }

    private void setupDialog() {

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // if it's a dialog
        if (isDialog) {
            // Resizes the dialog window when the keyboard opens, so the form and the button stay
            // reachable.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        } else if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }

        boton_accion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is read into the field first because validateFooter inspects the field,
                // not the local value passed to saveFooter.
                footer = readFooterFromForm();
                if (!validateFooter()) {
                    return;
                }

                saveFooter(footer);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle; a missing entry selects the DialogFragmentStyle theme.
        isForIssuedInvoice = getArguments().getBoolean("PARAM_IS_FOR_FACTURA_EMITIDA", true);

        // Estilo sin título; el tema depende de si es para una factura emitida. Se fija aquí,
        // antes de que se cree el diálogo.
        if (isForIssuedInvoice) {
            setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle_scroll_fr);

        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_invoice_footer, viewGroup, false);
        // appContext is set here and is later used by validation and to hide the keyboard, so both
        // depend on the view having been created.
        appContext = getActivity().getApplicationContext();
        ButterKnife.bind(this, rootView);

        // Both flags (the issued-invoice one read in onCreate) default to true when the argument is
        // missing.
        isDialog = getArguments().getBoolean("PARAM_IS_DIALOG", true);
        // Starts with an empty footer, which the first click replaces.
        footer = new InvoiceFooter();

        if (isDialog) {
            // requestFeature only takes effect before the window content is added, so it runs
            // during view creation rather than later.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Returns false after showing an alert. A JalnonixException message is shown as it is, and
     * any other exception gets a generic message.
     */
    private boolean validateFooter() {
        // Validate reports invalid input by throwing, not through a return value; reaching the
        // return means the footer passed.
        try {
            if (footer == null) {
                throw new JalnonixException(getString(R.string.error_no_se_ha_podido_recibir_datos_correctamente));
            }

            footer.Validate(appContext);

            return true;
        } catch (JalnonixException ex) {
            showAlert(getString(R.string.Atencion), ex.getMessage());
            return false;
        } catch (Exception ex) {
            showAlert(getString(R.string.Atencion), getString(R.string.error_Se_ha_producido_un_error_inesperado));

            return false;
        }
    }

    public void saveFooter(final InvoiceFooter footer) {
        try {
            showProgress(true);
            // The callback arrives later; the progress indicator stays on until onSuccess or
            // onError turns it off.
            InvoiceFooterRepository.save(footer, new ApiCallback.Callback<InvoiceFooter>() {
                @Override
                public void onSuccess(InvoiceFooter result) {
                    // A null result counts as a failure and leaves the form open with an
                    // unexpected-error alert.
                    if (result != null) {
                        showProgress(false);
                        // The keyboard is hidden before closing so it does not stay up over the
                        // previous screen.
                        InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                        }
                        if (isDialog) {
                            getDialog().hide();
                            dismiss();

                        } else {
                            getParentFragmentManager().popBackStack();
                        }
                    } else {
                        showProgress(false);
                        showAlert(getString(R.string.Atencion), getString(R.string.error_inesperado));
                    }
                }

                @Override
                public void onError(Throwable apiRequestError, ApiError apiError) {
                    showProgress(false);
                    // The request error's message is appended after the generic text with a single
                    // space between them.
                    showAlert(getString(R.string.Atencion), getString(R.string.error_inesperado) + " " + apiRequestError.getMessage());
                }
            });

        } catch (Exception ex) {
            // Reached only for exceptions thrown while starting the save, so the progress
            // indicator shown above is turned off again here.
            showProgress(false);
            showAlert(getString(R.string.Atencion), getString(R.string.error_inesperado) + " " + ex.getMessage());
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupDialog runs synchronously, so the progress indicator is on only for the duration of
        // that call.
        showProgress(true);
        setupDialog();
        showProgress(false);

    }


}
