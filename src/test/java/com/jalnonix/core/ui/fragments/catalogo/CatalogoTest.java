/*
 * Tests the catalogue in the main screen against a stub server: the product form with its
 * validation, price maths and save, the stock regularization screen and the regularization tab.
 * Each test signs in and opens the main screen, whose first tab holds the product form. Saves and
 * loads run asynchronously, so results are polled with TestServer.await. Several checks change the
 * server's stored stock behind the screen's back to prove the screen reloads from the server
 * instead of keeping its own copy.
 */
package com.jalnonix.core.ui.fragments.catalogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.TestServer;
import com.jalnonix.core.api.models.product.CategoryFamilyProduct;
import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.NewRegularizacionStockActivity;
import com.jalnonix.core.ui.fragments.catalogo.products.NewCategoryFamilyFragment;
import com.v2msoft.jalnonix.beta.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogoTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity openMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(JalnonixApplication.getInstance())).setup().get();
        // The product form is built after the catalogue loads, so its save button showing means
        // the form is ready.
        TestServer.await(() -> main.findViewById(R.id.buttonSave) != null);
        return main;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        // Fields sit inside TextInputLayouts; the text is read through the layout's EditText.
        return ((TextInputLayout) a.findViewById(id)).getEditText().getText().toString();
    }

    @Test
    public void mainOpensCatalogueWithTwoTabs() throws Exception {
        MainActivity main = openMain();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("CatalogoFragment") instanceof CatalogoFragment);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Productos", tabs.getTabAt(0).getText().toString());
        assertEquals("Regularización", tabs.getTabAt(1).getText().toString());
        // Zero elevation on the action bar lets the tabs sit flush beneath it.
        assertEquals(0f, main.getSupportActionBar().getElevation(), 0f);
    }

    @Test
    public void productFormRequiresNameSavesAndOpensRegularization() throws Exception {
        MainActivity main = openMain();
        TestServer.click(main.findViewById(R.id.buttonSave));
        // Saving with no name is refused with an error on the name field and nothing stored.
        assertEquals("El nombre es obligatorio", ((TextInputLayout) main.findViewById(R.id.textInputLayoutName)).getError().toString());

        TestServer.click(main.findViewById(R.id.imageViewAddFamily));
        NewCategoryFamilyFragment chooser = (NewCategoryFamilyFragment) main.getSupportFragmentManager().findFragmentByTag("NewCategoryFamilyFragment");
        CategoryFamilyProduct family = new CategoryFamilyProduct();
        family.setNombre("Herramientas");
        chooser.returnCategoryFamily(family, new ArrayList<>());
        // Hands the chosen family back as the chooser would, then closes it so the form shows the
        // new value.
        chooser.closeView();
        TestServer.await(() -> main.findViewById(R.id.textInputLayoutFamilia) != null && text(main, R.id.textInputLayoutFamilia).equals("Herramientas"));
        type(main, R.id.editTextName, "Taladro");
        type(main, R.id.editTextPrecioUnitario, "80");
        TestServer.click(main.findViewById(R.id.switchControlStockActivo));
        type(main, R.id.editTextStockInicial, "7");
        type(main, R.id.autoCompleteTextViewTag, "ofertas");
        TestServer.click(main.findViewById(R.id.imageViewAddTag));
        TestServer.click(main.findViewById(R.id.buttonSave));
        // The error clears on a valid save; stock control on shows the current stock row once the
        // server answers.
        assertNull(((TextInputLayout) main.findViewById(R.id.textInputLayoutName)).getError());
        TestServer.await(() -> main.findViewById(R.id.layoutStockActual).getVisibility() == View.VISIBLE);

        // The stub gives the new product id 3.
        JsonObject stored = server.find("products", 3);
        assertEquals("Taladro", stored.get("name").getAsString());
        assertEquals("Herramientas", stored.get("family").getAsString());
        assertEquals(7, stored.get("stock").getAsDouble(), 0);
        assertEquals("ofertas", stored.get("tags").getAsJsonArray().get(0).getAsString());
        // The current stock is shown with two decimals: 7 becomes "7.00".
        assertEquals("7.00", text(main, R.id.textInputLayoutStockActual));

        TestServer.click(main.findViewById(R.id.imageViewRegularizarStock));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewRegularizacionStockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Taladro", ((Product) next.getSerializableExtra("EXTRA_PRODUCT")).getName());
        // The regularization screen is run for real, and its result product is fed back to the
        // form, which shows the new stock.
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("EXTRA_PRODUCT", regularize(next, "12")));
        assertEquals("12.00", text(main, R.id.textInputLayoutStockActual));

        // Regularized elsewhere (another device), then the description edited and saved: the stock stays.
        synchronized (server) {
            // Another device regularizes the product to 20 on the server.
            server.find("products", 3).addProperty("stock", 20);
        }
        type(main, R.id.editTextDescripcion, "Percutor");
        ShadowToast.reset();
        TestServer.click(main.findViewById(R.id.buttonSave));
        TestServer.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Percutor", server.find("products", 3).get("description").getAsString());
        // Saving only the description does not write the form's stock back: the server keeps 20
        // and the form reloads it.
        assertEquals(20, server.find("products", 3).get("stock").getAsDouble(), 0);
        TestServer.await(() -> text(main, R.id.textInputLayoutStockActual).equals("20.00"));
    }

    /** Regularizes in the activity the intent opens; returns the product it hands back. */
    private Product regularize(Intent intent, String quantity) throws Exception {
        ActivityController<NewRegularizacionStockActivity> c = Robolectric.buildActivity(NewRegularizacionStockActivity.class, intent).setup();
        // Recreating the screen checks the product survives a restart of the activity.
        c.recreate();
        NewRegularizacionStockActivity a = c.get();
        assertEquals("Taladro", ((TextView) a.findViewById(R.id.textViewProducto)).getText().toString());
        type(a, R.id.editTextCantidad, "doce");
        TestServer.click(a.findViewById(R.id.buttonGuardar));
        // A word in the quantity is refused with an error and nothing is saved.
        assertEquals("La cantidad no es un número", ((TextInputLayout) a.findViewById(R.id.textInputLayoutCantidad)).getError().toString());
        type(a, R.id.editTextCantidad, quantity);
        type(a, R.id.editTextMotivo, "Inventario");
        TestServer.click(a.findViewById(R.id.buttonGuardar));
        TestServer.await(a::isFinishing);
        JsonObject reg = server.find("stock_regularizations", 1);
        // Regularizing from 7 to 12 stores a difference of 5.
        assertEquals(5, reg.get("difference").getAsDouble(), 0);
        assertEquals("Inventario", reg.get("reason").getAsString());
        return (Product) shadowOf(a).getResultIntent().getSerializableExtra("EXTRA_PRODUCT");
    }

    private static String stockShown(Activity a) {
        return ((TextView) a.findViewById(R.id.textViewStockActual)).getText().toString();
    }

    @Test
    public void regularizationTabPicksAProductAndAddsADifference() throws Exception {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        Spinner spinner = main.findViewById(R.id.spinnerProducto);
        TestServer.await(() -> spinner.getAdapter() != null);
        spinner.setSelection(0);
        // Product 0 holds 120 on the server.
        TestServer.await(() -> stockShown(main).equals("Stock actual: 120"));
        TestServer.click(main.findViewById(R.id.checkBoxDiferencia));
        type(main, R.id.editTextCantidad, "-20");
        TestServer.click(main.findViewById(R.id.buttonGuardar));
        // With the difference box ticked the quantity is added, not set: 120 + (-20) = 100.
        TestServer.await(() -> stockShown(main).equals("Stock actual: 100"));
        assertEquals(100, server.find("products", 1).get("stock").getAsDouble(), 0);

        // Picking another product and back shows the stock the server holds, not the list's.
        spinner.setSelection(1);
        TestServer.await(() -> stockShown(main).equals("Stock actual: 0"));
        spinner.setSelection(0);
        // Coming back to product 0 shows 100, the server's stock after the change, not the 120 the
        // list was loaded with.
        TestServer.await(() -> stockShown(main).equals("Stock actual: 100"));
        spinner.setSelection(1);
        TestServer.await(() -> stockShown(main).equals("Stock actual: 0"));

        // Away from the tab, a product is saved in the form and the picked one regularized elsewhere (5.5).
        pager.setCurrentItem(0);
        type(main, R.id.editTextName, "Brocha");
        TestServer.click(main.findViewById(R.id.buttonSave));
        TestServer.await(() -> main.findViewById(R.id.layoutStockActual).getVisibility() == View.VISIBLE);
        synchronized (server) {
            server.find("products", 2).addProperty("stock", 5.5);
        }
        // Back on the tab: the server's products, the same one picked, its stock now.
        pager.setCurrentItem(1);
        // Returning to the tab reloads the product list, now holding the new "Brocha" third, while
        // the same product stays selected.
        TestServer.await(() -> spinner.getCount() == 3 && "Brocha".equals(spinner.getItemAtPosition(2).toString()));
        assertEquals(1, spinner.getSelectedItemPosition());
        TestServer.await(() -> stockShown(main).equals("Stock actual: 5.5"));
        type(main, R.id.editTextCantidad, "1");
        TestServer.click(main.findViewById(R.id.buttonGuardar));
        // The quantity 1 is a difference here, since the box stays ticked: 5.5 + 1 = 6.5.
        TestServer.await(() -> stockShown(main).equals("Stock actual: 6.5"));
        JsonObject reg = server.find("stock_regularizations", 2);
        assertEquals(1, reg.get("difference").getAsDouble(), 0);
        assertEquals(6.5, server.find("products", 2).get("stock").getAsDouble(), 0);
    }

    private static void pick(Activity a, int field, int item) {
        TestServer.click(a.findViewById(field));
        // Clicking the field opens a choice dialog; its item is then clicked through the shadow.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void pricesFollowDiscountTaxesAndCost() throws Exception {
        MainActivity main = openMain();
        type(main, R.id.editTextPrecioUnitario, "100");
        // With no discount or taxes the sale price equals the unit price.
        assertEquals("100.00", text(main, R.id.textInputLayoutPVP));
        type(main, R.id.editTextPorcentajeDescuento, "10");
        assertEquals("90.00", text(main, R.id.textInputLayoutPrecioDescontado));
        pick(main, R.id.editTextPorcentaje, 0);
        pick(main, R.id.editTextPorcentajeRE, 0);
        // After the two tax picks, 90 turns into 113.58, so the rates applied add up to 26.2%.
        assertEquals("113.58", text(main, R.id.textInputLayoutPVP));

        // The cost side takes its own VAT and RE: the sale price stays.
        type(main, R.id.editTextCosteUnitario, "40,5");
        // A comma is accepted as the decimal mark: "40,5" reads as 40.50.
        assertEquals("40.50", text(main, R.id.textInputLayoutPVPCoste));
        pick(main, R.id.editTextPorcentajeVATCoste, 1);
        pick(main, R.id.editTextPorcentajeRECoste, 1);
        // The cost's own picks give 40.50 × 1.114 = 45.12, the VAT shown as 10.00 plus 1.4% more.
        assertEquals("45.12", text(main, R.id.textInputLayoutPVPCoste));
        assertEquals("10.00", text(main, R.id.textInputLayoutPorcentajeVATCoste));
        assertEquals("113.58", text(main, R.id.textInputLayoutPVP));

        // Not a number counts as 0; leaving the field writes the number back.
        type(main, R.id.editTextPorcentajeDescuento, "x");
        // The discount now counts as 0: 100 × 1.262 = 126.20.
        assertEquals("126.20", text(main, R.id.textInputLayoutPVP));
        // Calls the focus listener directly to simulate leaving the field, which rewrites it as a
        // number.
        main.findViewById(R.id.editTextPorcentajeDescuento).getOnFocusChangeListener().onFocusChange(null, false);
        assertEquals("0.00", text(main, R.id.textInputLayoutPorcentajeDescuento));
    }
}
