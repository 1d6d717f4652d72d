package com.jalnonix.core.ui.fragments.catalogo.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnonix.core.TestServer;
import com.jalnonix.core.api.models.product.CategoryFamilyProduct;
import com.jalnonix.core.ui.activities.MainActivity;
import com.v2msoft.jalnonix.beta.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewCategoryFamilyFragmentTest {

    private StubServer server;
    private MainActivity main;
    /**
     * Holds everything the callback receives, in call order: a family's name followed by its
     * categories' names, or each checked category's name prefixed by "+", so one list tells the
     * two paths apart. JUnit makes a new instance per test, so it starts empty each time.
     */
    private final List<Object> returned = new ArrayList<>();
    private final CategoryCallback callback = new CategoryCallback() {
        @Override
        public void onCategoryFamilySelected(CategoryFamilyProduct family, List<CategoryFamilyProduct> categories) {
            returned.add(family.getNombre());
            for (CategoryFamilyProduct c : categories) returned.add(c.getNombre());
        }

        @Override
        public void onCategoriesSelected(List<CategoryFamilyProduct> categories) {
            for (CategoryFamilyProduct c : categories) returned.add("+" + c.getNombre());
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the chooser over the main screen and waits for the rows (names, the "new" row last). */
    private void open(long categoryId, String... rows) throws Exception {
        // The tag must match the one chooserShown looks up.
        main.showFragment(NewCategoryFamilyFragment.newInstance(callback, categoryId), "chooser");
        awaitRows(rows);
    }

    private void awaitRows(String... rows) throws Exception {
        // The rows are compared in order, so the "new" row must come last here as it does on
        // screen.
        List<String> expected = new ArrayList<>(List.of(rows));
        TestServer.await(() -> rows().equals(expected));
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.recyclerViewCategories);
        // Before the list is inflated there is nothing to read, and an empty answer keeps a
        // waiting caller polling instead of failing.
        if (list == null) return names;
        // Only attached child views are read, so these are the rows laid out on screen, not every
        // adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.textViewCategoryName);
            // A row without textViewCategoryName, such as the "new" row, is read as a TextView
            // itself; a row that is neither would throw ClassCastException.
            names.add((name == null ? (TextView) row : name).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        RecyclerView list = main.findViewById(R.id.recyclerViewCategories);
        // Both loops walk the same children, so the index from rows() is the child index; an
        // unknown name gives -1, getChildAt returns null and the caller's click throws.
        return list.getChildAt(rows().indexOf(name));
    }

    private void click(int id) throws Exception {
        main.findViewById(id).performClick();
        TestServer.await(() -> true);
    }

    private boolean chooserShown() {
        return main.getSupportFragmentManager().findFragmentByTag("chooser") != null;
    }

    /** The shown name dialog's field. */
    private TextInputLayout nameField() {
        // Every shown dialog is scanned because the latest one may be an alert or progress dialog;
        // null comes back once the name dialog has closed, which the first test relies on.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.textInputLayout) != null) return d.findViewById(R.id.textInputLayout);
        }
        return null;
    }

    private void submitName(String name) throws Exception {
        TextInputLayout field = nameField();
        field.getEditText().setText(name);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> true);
    }

    private String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void opensFamilyCreatesCategoryAndReturnsChoice() throws Exception {
        // With id 0 the chooser lists families, so its "new" row creates a family.
        open(0, "Herramientas", "Pintura", "+ Nueva familia");
        row("Herramientas").performClick();
        awaitRows("Manuales", "Eléctricas", "+ Nueva categoría");

        row("+ Nueva categoría").performClick();
        submitName("Neumáticas");
        awaitRows("Manuales", "Eléctricas", "Neumáticas", "+ Nueva categoría");
        assertNull(nameField());
        // The rename test shows the seed holds five categories, so the new one is looked up as id
        // 6. Its parent_id 1 is Herramientas, whose level open(1, ...) lists.
        assertEquals(1L, server.find("categories", 6).get("parent_id").getAsLong());

        row("Neumáticas").performClick();
        click(R.id.buttonSeleccionar);
        // Clicking a row rather than a checkbox takes the onCategoryFamilySelected path: family
        // first, then the category, with no "+".
        assertEquals(List.of("Herramientas", "Neumáticas"), returned);
        assertTrue(!chooserShown());
    }

    @Test
    public void blankNameIsRefusedAndRenameReloads() throws Exception {
        open(0, "Herramientas", "Pintura", "+ Nueva familia");
        // A long click opens the name dialog filled with the row's current name.
        row("Pintura").performLongClick();
        assertEquals("Pintura", nameField().getEditText().getText().toString());
        // Whitespace-only input counts as empty: the dialog stays open with the field error, so
        // the next submitName reuses it.
        submitName("   ");
        assertEquals(main.getString(R.string.error_campo_no_puede_estar_vacio), nameField().getError().toString());

        submitName("Pinturas");
        awaitRows("Herramientas", "Pinturas", "+ Nueva familia");
        assertEquals("Pinturas", server.find("categories", 2).get("nombre").getAsString());
        // The rename changes record 2 in place; the count stays at five, so nothing was inserted.
        assertEquals(5, server.collection("categories").size());
    }

    @Test
    public void selectNeedsAFamilyOrACheckedCategory() throws Exception {
        open(0, "Herramientas", "Pintura", "+ Nueva familia");
        // With nothing chosen, Seleccionar only shows an alert, leaving the chooser open and the
        // callback uncalled.
        click(R.id.buttonSeleccionar);
        assertEquals(main.getString(R.string.error_no_category_selected), alertMessage());
        assertTrue(chooserShown() && returned.isEmpty());

        // The first chooser is popped so that only one fragment carries the "chooser" tag.
        main.getSupportFragmentManager().popBackStackImmediate();
        // Opened on a family's level (a product of Herramientas), the "new" row creates a category.
        open(1, "Manuales", "Eléctricas", "+ Nueva categoría");
        // A checked box takes the onCategoriesSelected path, hence the "+" prefix.
        row("Eléctricas").findViewById(R.id.checkBoxCategory).performClick();
        click(R.id.buttonSeleccionar);
        assertEquals(List.of("+Eléctricas"), returned);
        assertTrue(!chooserShown());
    }

    @Test
    public void closedBeforeItsListArrivesDropsTheAnswer() throws Exception {
        // The stand-in serves one call at a time: holding it keeps the list from arriving until the chooser closed.
        synchronized (server) {
            main.showFragment(NewCategoryFamilyFragment.newInstance(callback, 0), "chooser");
            // Only the fragment is awaited, since its list cannot arrive while the server is held.
            TestServer.await(this::chooserShown);
            click(R.id.buttonCancelar);
            TestServer.await(() -> !chooserShown());
            assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // no progress left over the screen
        }
        // The late answer comes before the next chooser's list (one call at a time) and is dropped.
        open(0, "Herramientas", "Pintura", "+ Nueva familia");
        assertTrue(returned.isEmpty());
    }

    @Test
    public void backClosesAndAsksFirstWhenRowsWereChecked() throws Exception {
        open(0, "Herramientas", "Pintura", "+ Nueva familia");
        // With nothing checked, back closes the chooser without asking.
        main.onBackPressed();
        TestServer.await(() -> !chooserShown());

        open(0, "Herramientas", "Pintura", "+ Nueva familia");
        row("Pintura").findViewById(R.id.checkBoxCategory).performClick();
        main.onBackPressed();
        TestServer.await(() -> true);
        assertEquals(main.getString(R.string.msg_discard_category_changes), alertMessage());
        assertTrue(chooserShown());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> !chooserShown());
        // Discarding closes the chooser without calling the callback.
        assertTrue(returned.isEmpty());
    }
}
