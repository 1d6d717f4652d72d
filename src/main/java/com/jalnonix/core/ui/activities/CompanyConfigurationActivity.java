/*
 * Prefills a billing form from the signed-in user's company and loads the fiscal regions into a
 * spinner. On save it sends all fields in one update of the company. The region list arrives
 * asynchronously after the form is filled, so a save before it arrives sends no region. A
 * successful save finishes with RESULT_OK and no data; a failed one keeps the form open with an
 * alert.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.reflect.TypeToken;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.MeUser;
import com.v2msoft.jalnonix.beta.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.AccountService;
import api.ApiCallback;
import api.ApiClient;

/**
 * Edits the company's fiscal region and billing data and saves them to the server.
 */
public class CompanyConfigurationActivity extends BaseActivity {

    /**
     * Filled only by the fiscalRegions request; its selected item is the region object that save
     * sends.
     */
    private Spinner region;
    /**
     * The address fields map one to one onto the keys of the nested entity map built in save.
     */
    private EditText organization, nif, address, province, country, postalCode, county;

    public static Intent newIntent(Context context) {
        return new Intent(context, CompanyConfigurationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_configuration);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(R.string.Datos_facturacion);
        region = findViewById(R.id.region);
        organization = findViewById(R.id.organization);
        nif = findViewById(R.id.nif);
        address = findViewById(R.id.address);
        province = findViewById(R.id.province);
        country = findViewById(R.id.country);
        postalCode = findViewById(R.id.postal_code);
        county = findViewById(R.id.county);
        findViewById(R.id.save).setOnClickListener(v -> save());

        // The company is read once, and the same object is used for the region match when the list
        // arrives.
        final Company company = application.getMeUser().getCompany();
        organization.setText(company.getOrganizationName());
        nif.setText(company.getNif());
        // Both extraInformation and its entity may be absent, which leaves the address fields
        // empty.
        Entity entity = company.getExtraInformation() == null ? null : company.getExtraInformation().getEntity();
        if (entity != null) {
            address.setText(entity.getAddress());
            province.setText(entity.getProvince());
            country.setText(entity.getCountry());
            postalCode.setText(entity.getPostalCode());
            county.setText(entity.getCounty());
        }
        // The TypeToken keeps the generic list type at runtime, so the response is parsed as a
        // list of FiscalRegion.
        ApiClient.get("fiscalRegions", new TypeToken<List<Company.FiscalRegion>>() {}.getType(),
                new ApiCallback.Callback<List<Company.FiscalRegion>>() {
                    @Override
                    public void onSuccess(List<Company.FiscalRegion> regions) {
                        region.setAdapter(new ArrayAdapter<>(CompanyConfigurationActivity.this,
                                android.R.layout.simple_spinner_dropdown_item, regions));
                        // Matches by name rather than by object, since the fetched regions are
                        // freshly parsed objects. When the company has no region or no name
                        // matches, the spinner keeps its default position.
                        for (int i = 0; i < regions.size(); i++) {
                            if (company.getFiscalRegion() != null
                                    && regions.get(i).getName().equals(company.getFiscalRegion().getName())) {
                                region.setSelection(i);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error, ApiError apiError) {
                        showAlert(R.string.Atencion, error.getMessage());
                    }
                });
    }

    private void save() {
        // Builds a body shaped like {organizationName, nif, extraInformation: {entity: {address,
        // province, country, postalCode, county}}, fiscalRegion}. Empty fields are sent as empty
        // strings, not left out.
        Map<String, String> entity = new HashMap<>();
        entity.put("address", address.getText().toString());
        entity.put("province", province.getText().toString());
        entity.put("country", country.getText().toString());
        entity.put("postalCode", postalCode.getText().toString());
        entity.put("county", county.getText().toString());
        Map<String, Object> fields = new HashMap<>();
        fields.put("organizationName", organization.getText().toString());
        fields.put("nif", nif.getText().toString());
        fields.put("extraInformation", Collections.singletonMap("entity", entity));
        // Null while the region list has not loaded or failed to load; in that case the key is
        // left out of the body.
        if (region.getSelectedItem() != null) fields.put("fiscalRegion", region.getSelectedItem());
        showProgress(true);
        // The path takes the company id from the current user at save time, e.g. id 42 gives
        // companies/42.
        AccountService.update("companies/" + application.getMeUser().getCompany().getId(), fields,
                new ApiCallback.Callback<MeUser>() {
                    @Override
                    public void onSuccess(MeUser me) {
                        showProgress(false);
                        // No data is returned; the caller only learns that the company was saved.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable error, ApiError apiError) {
                        showProgress(false);
                        showAlert(R.string.Atencion, error.getMessage());
                    }
                });
    }
}
