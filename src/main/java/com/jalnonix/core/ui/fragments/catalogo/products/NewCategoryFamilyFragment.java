/*
 * Runs a chooser for category families and their categories. newInstance creates the presenter,
 * stores the callback and sets the category id. onCreateView binds the views and takes over back
 * presses, and onStart builds the adapter once and starts loading, with results applied on the UI
 * thread by onCategoriesLoaded. Taps, checks, long presses and the two buttons are forwarded to
 * the presenter, which calls back into this view to open name dialogs and alerts, report errors,
 * hand results to the callback or pop the back stack. Presenter state is saved and restored with
 * the fragment's bundle.
 */
package com.jalnonix.core.ui.fragments.catalogo.products;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import views.BaseView;

import com.jalnonix.core.api.models.product.CategoryFamilyProduct;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.catalogo.products.adapter.NewCategoryFamiliyExpandableAdapter;
import com.google.android.material.textfield.TextInputLayout;
import com.v2msoft.jalnonix.beta.R;

import com.jalnonix.core.ui.fragments.catalogo.products.adapter.CategoryFamilyItem;

import java.util.ArrayList;
import java.util.List;

import presenters.NewCategoryFamilyPresenter;

import views.CategoryFamilyView;

import dialogs.DialogHelper;

import com.jalnonix.core.ui.fragments.BaseFragment;

/**
 * A new category family product fragment
 */
public class NewCategoryFamilyFragment extends BaseFragment implements CategoryFamilyView, BaseView {

    /**
     * Null until onCreateView binds the layout; setupAdapter and reloadCategories use it.
     */
    @BindView(R.id.recyclerViewCategories)
    RecyclerView recyclerViewCategories;

    /**
     * Created only once, in setupAdapter, then reused; later loads replace its items rather than
     * the adapter.
     */
    private NewCategoryFamiliyExpandableAdapter categoriesAdapter;
    /**
     * Created in newInstance or onCreateView and kept across view recreation; the forwarding
     * methods check it for null.
     */
    private NewCategoryFamilyPresenter presenter;

    /**
     * Set only by newInstance; when it is null, both result methods do nothing.
     */
    private CategoryCallback callback;
    /**
     * The name dialog currently open, if any; dismissDialog closes it and clears this reference.
     */
    private Dialog dialog;

    private void updateTitle() {

        if (null != actionBar) {
            actionBar.setTitle(getString(R.string.title_new_category_family));
        }
    }

    /**
     * Shows category dialog inputbox
     *
     * @param titulo category name
     */
    private void showCategoryDialog(final String titulo, final boolean isEdit) {
        // Ensures at most one name dialog is open at a time.
        dismissDialog(); // First dismiss any previous dialog

        LayoutInflater liInflater = getLayoutInflater();
        View view = liInflater.inflate(R.layout.view_dialog_textinputlayout, null, false);
        final TextInputLayout textInputLayout = view.findViewById(R.id.textInputLayout);
        // With select-all, typing over an existing name when editing replaces it instead of
        // appending.
        textInputLayout.getEditText().setSelectAllOnFocus(true);
        if (!TextUtils.isEmpty(titulo)) {
            textInputLayout.getEditText().setText(titulo);
        }

        // Clears the empty-name error as soon as the user types again.
        textInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textInputLayout.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // The positive button gets no listener here; its handler is attached after show so a click
        // does not dismiss the dialog automatically, which lets it stay open on an empty name.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.DialogWithCustomTitle)
                .setTitle(isEdit ? R.string.title_dialog_edit_family : R.string.title_dialog_new_family)
                .setView(view)
                .setPositiveButton(isEdit ? R.string.dialog_edit_family : R.string.dialog_new_family_create, null)
                .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setCancelable(false)
                .create();

        this.dialog = dialog;

        // getButton only returns the button once the dialog is shown, so show must come first.
        this.dialog.show();
        ((AlertDialog)this.dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = textInputLayout.getEditText().getText().toString();

                // A blank entry such as "   " is rejected; a valid name is passed untrimmed, so "
                // Fruta " reaches the presenter with its spaces.
                if (name.isEmpty() || name.trim().isEmpty()) {
                    textInputLayout.setError(getString(R.string.error_campo_no_puede_estar_vacio)); // The name is mandatory
                    return;
                }

                // The dialog stays open after a create or edit request; it is closed later through
                // dismissDialog, for example by reloadCategories.
                if (null != presenter) {
                    if (isEdit) {
                        presenter.editFamily(name);
                    } else {
                        presenter.createFamily(name);
                    }
                }
            }
        });
    }

    /**
     * Handle back press
     *
     */
    private boolean handleBackPressed() {
        // Back presses follow the same path as the cancel button.
        onClickCancelarButton();
        return false;
    }

    /**
     * Called when the alert is accepted
     *
     * @param dialog dialog interface
     * @param which button clicked
     */
    private void onAlertConfirmed(DialogInterface dialog, int which) {
        // The dialog and button arguments are unused; only the accept event reaches the presenter.
        if (null != presenter) {
            presenter.onAlertAccepted();
        }
    }

    /**
     * Creates a new instance for the given category
     *
     */
    public static NewCategoryFamilyFragment newInstance(CategoryCallback callback, long categoryId) {
        NewCategoryFamilyFragment f = new NewCategoryFamilyFragment();
        // The presenter must exist before setCategoryId. initPresenter in onCreateView then keeps this
        // instance and its category id.
        f.initPresenter();
        // With a null callback, selections are still processed but never delivered.
        f.callback = callback;
        f.presenter.setCategoryId(categoryId);

        return f;
    }

    /**
     * Adapter setup
     *
     */
    private void setupAdapter() {
        // On a later onStart, such as returning from the background, this guard skips both adapter
        // creation and the reload.
        if (null == categoriesAdapter) {
            categoriesAdapter = new NewCategoryFamiliyExpandableAdapter<>(recyclerViewCategories, this, presenter.getCategories());

            recyclerViewCategories.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerViewCategories.setAdapter(categoriesAdapter);
            // Opened on a family's level (or restored inside one), its "new" row creates a category.
            categoriesAdapter.setParentId(presenter.getParentId());

            // The load starts only after the adapter exists, so onCategoriesLoaded finds it
            // non-null on this path.
            presenter.loadCategories(getContext());
        }
    }

    /**
     * Register for back handler
     *
     */
    private void registerBackHandler() {
        FragmentActivity activity = getActivity();
        // Only a MainActivity host offers a back listener; under any other host back presses are
        // not intercepted.
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity)activity).setOnBackPressedListener(this::handleBackPressed);
        }
    }

    @Override
    public void onDestroyView() {
        // The back handler lives as long as the view: a closed chooser no longer takes back presses.
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).setOnBackPressedListener(null);
        hideLoading(); // closed while loading: the progress must not outlive the chooser
        super.onDestroyView();
    }

    private void initPresenter() {
        // No-op when a presenter already exists, so both newInstance and onCreateView can call it.
        if (null == presenter) {
            // Attached once; the same presenter then serves every view this instance creates.
            presenter = new NewCategoryFamilyPresenter();
            presenter.attachView(this);
        }
    }

    @OnClick(R.id.buttonCancelar)
    void onClickCancelarButton() {
        if (null != presenter) {
            presenter.onCancelClicked();
        }
    }

    @OnClick(R.id.buttonSeleccionar)
    void onSeleccionarButton() {
        if (null != presenter) {
            presenter.onSelectClicked();
        }
    }

    @Override
    public void onCategoryLongClicked(CategoryFamilyItem category) {
        if (null != presenter) {
            presenter.onCategoryLongClicked(category);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_category_family_product, container, false);
        ButterKnife.bind(this, view);

        // When newInstance already built the presenter, this call keeps it and its category id.
        initPresenter();

        // Register for back handler
        registerBackHandler();

        return view;
    }

    @Override
    public void onCategoryChecked(CategoryFamilyItem category, int position) {
        if (null != presenter) {
            presenter.onCategoryChecked(category, position);
        }
    }

    @Override
    public void showNewFamilyDialog() {
        // An empty title skips the setText in showCategoryDialog, so the field starts blank.
        showCategoryDialog("", false);
    }

    @Override
    public void showLoading() {
        super.showProgress(true);
    }

    @Override
    public void showConfirmAlert(String message) {
        // Only Accept reaches the presenter; Cancel has no listener and just closes the alert.
        DialogHelper.showDialog(getString(R.string.Atencion), message, getActivity(),
                getString(R.string.Aceptar),
                (DialogInterface dialog, int which) -> onAlertConfirmed(dialog, which),
                getString(R.string.Cancelar), null);
    }

    @Override
    public void returnSelectedCategories(List<CategoryFamilyProduct> categoriesSelected) {
        if (null != callback) {
            callback.onCategoriesSelected(categoriesSelected);
        }
    }

    @Override
    public void onCategoriesLoaded() {
        if (null == getActivity()) return; // the chooser closed before the answer came: dropped
        // The presenter may report from a background thread, so adapter changes are posted to the
        // UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Null until onStart has run setupAdapter; the loaded list is then not shown.
                if (null != categoriesAdapter) {
                    categoriesAdapter.setItems(presenter.getCategories());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        updateTitle();
    }

    @Override
    public void showError(String msg) {
        // Without this guard, getString and getActivity would be used on a detached fragment.
        if (!isAdded()) return; // the chooser closed before the answer came
        DialogHelper.showDialog(getString(R.string.Atencion), msg, getString(R.string.Aceptar), null, getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Presenter state travels in the same bundle that onViewStateRestored later hands to restoreState.
        if (null != presenter) {
            presenter.saveState(bundle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart follows onViewStateRestored, so the parent id the adapter receives already
        // reflects restored presenter state.
        setupAdapter();
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);

        // On first display the bundle is null and is passed to the presenter as is.
        if (null != presenter) {
            presenter.restoreState(bundle);
        }
    }

    @Override
    public void onCategoryClicked(CategoryFamilyItem category) {
        if (null != presenter) {
            presenter.onCategoryClicked(category);
        }
    }

    @Override
    public void showEditFamilyDialog(String nombre) {
        showCategoryDialog(nombre, true);
    }


    @Override
    public void closeView() {
        // getParentFragmentManager fails on a detached fragment, so closing is skipped once it is
        // no longer added.
        if (isAdded()) {
            FragmentManager fragmentManager = getParentFragmentManager();
            if (null != fragmentManager) {
                fragmentManager.popBackStack();
            }
        }
    }

    @Override
    public void reloadCategories(long parent_id) {
        // Any open name dialog is closed before the list switches to another level.
        dismissDialog();
        // The old rows are cleared first, so they are not shown while the new level loads.
        categoriesAdapter.setItems(new ArrayList<>());
        categoriesAdapter.notifyDataSetChanged();
        // The adapter then uses parent_id for its "new" row, and loadCategories fills the list
        // through onCategoriesLoaded.
        categoriesAdapter.setParentId(parent_id);

        presenter.loadCategories(getContext());
    }

    @Override
    public void onCategoryOptionsClicked(CategoryFamilyItem category) {
        if (null != presenter) {
            presenter.onCategoryOptionsClicked(category);
        }
    }

    /**
     * Can be called repeatedly; the reference is cleared whether or not a dialog was showing.
     */
    public void dismissDialog() {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        dialog = null;
    }

    @Override
    public void returnCategoryFamily(CategoryFamilyProduct productFamily, List<CategoryFamilyProduct> productCategories) {
        if (null != callback) {
            callback.onCategoryFamilySelected(productFamily, productCategories);
        }
    }

    @Override
    public void hideLoading() {
        // Also called from onDestroyView and onCategoriesLoaded, so the progress indicator is
        // cleared on every finish path.
        super.showProgress(false);
    }

}
