/*
 * Shows a list of brands loaded from the server for the page named in the launching intent, plus a
 * search panel that loads matching items into a separate list. onCreate builds the request URL
 * from base_url, the intent's "URL" extra and the saved language mode. fetchProducts then sends a
 * GET through the AnalyticsTracker request queue and fills either brands or searchResults from the
 * JSON reply. Any failure covers the content with an error view through showNetworkError, and
 * showMainView restores the main widgets after a search. Tapping a brand either opens a bottom
 * sheet with store search links and a product info link, or goes straight to
 * ProductDescriptionActivity.
 */
package in.soltevio.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.BrandCardAdapter;
import app.dialogs.DialogHelper;
import app.ui.listeners.AllProductsCloseListener;
import app.ui.listeners.AllProductsItemClickListener;
import app.ui.listeners.AllProductsRemoveViewListener;
import app.ui.listeners.AllProductsSearchListener;
import app.ui.listeners.AllProductsVisibilityListener;
import app.utils.LanguagePrefs;
import app.utils.LocaleContextWrapper;
import app.models.Brand;
import app.models.SearchItem;
import app.utils.AnalyticsTracker;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import c.e.b.s.g_2;

import in.soltevio.android.R;
import in.soltevio.android.others.GetApiKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for its own BrandCardAdapter, so brand taps arrive in
 * onBrandClicked and onBrandWithIdClicked.
 */
public class AllProductsActivity extends AppCompatActivity implements BrandCardAdapter.OnBrandClickListener {

    public ProgressBar progressBar;
    public TextView pageTitle, statusText;
    public ImageView backButton;
    public SearchView searchView;
    public SwipeRefreshLayout swipeRefresh;
    public ConstraintLayout contentLayout, searchWrapper;
    public g_2 remoteConfig;
    /**
     * Backing list of the brand RecyclerView; fetchProducts clears it before each brand load and
     * appends parsed entries in reply order.
     */
    public ArrayList<Brand> brands;
    /**
     * Backing list of searchAdapter, so searchAdapter.clear() empties this list too, and additions
     * show up after notifyDataSetChanged.
     */
    public ArrayList<SearchItem> searchResults;
    /**
     * Created in attachBaseContext, which the framework calls before onCreate, so it is already
     * set when onCreate builds the URL.
     */
    public LanguagePrefs languageManager;
    public LinearLayout statusLayout;
    public NestedScrollView nestedScrollView;
    public RecyclerView brandsList;
    public ArrayAdapter<SearchItem> searchAdapter;
    public ListView resultsList;
    /**
     * Full brand request URL, built once in onCreate.
     */
    public String url = "";
    /**
     * Page title from the intent; onBrandWithIdClicked also cuts the category out of it.
     */
    public String title = "";
    /**
     * Defaults to true when the intent has no such extra; together with language mode 0 it decides
     * whether a brand tap opens the bottom sheet.
     */
    public boolean isSpecificProduct;

    // Replaces the content with an error view; code 9 shows the server error variant.
    public static void showNetworkError(AllProductsActivity allProductsActivity, int errorCode) {
        if (allProductsActivity.swipeRefresh.isRefreshing()) {
            allProductsActivity.swipeRefresh.setRefreshing(false);
        }

        allProductsActivity.backButton.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the search bar keeps its space while the other widgets
        // drop out of the layout.
        allProductsActivity.searchView.setVisibility(View.INVISIBLE);
        allProductsActivity.nestedScrollView.setVisibility(View.GONE);
        allProductsActivity.statusText.setVisibility(View.GONE);
        allProductsActivity.progressBar.setVisibility(View.GONE);

        // Inflated with no parent, so full-size layout params are set by hand before it is added;
        // each call adds another error view to contentLayout.
        View errorView = LayoutInflater.from(allProductsActivity).inflate(R.layout.network_error, null);
        errorView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        allProductsActivity.contentLayout.addView(errorView);
        ImageView errorLogo = errorView.findViewById(R.id.iv_network_error);
        TextView errorText = errorView.findViewById(R.id.tv_network_error);

        // Any code other than 9 keeps the layout's default image and text; the error handler
        // passes 8 for all other handled error types.
        if (errorCode == 9) {
            errorLogo.setImageDrawable(allProductsActivity.getResources().getDrawable(R.drawable.ic_server_error));
            errorText.setText(allProductsActivity.getResources().getString(R.string.server_error));
        }

        Button tryAgain = errorView.findViewById(R.id.btn_internet_connection_try_again);
        // The try again listener is given both this activity and the exact error view it belongs
        // to.
        tryAgain.setOnClickListener(new AllProductsRemoveViewListener(allProductsActivity, errorView));
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it; if none is installed,
     * startActivity throws ActivityNotFoundException, which is not caught here.
     */
    public static void openUrl(AllProductsActivity allProductsActivity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri locationUri = Uri.parse(url);
        intent.setData(locationUri);
        allProductsActivity.startActivity(intent);
    }

    /**
     * Static entry point that only delegates to showMainView.
     */
    public static void restoreMainView(AllProductsActivity allProductsActivity) {
        allProductsActivity.showMainView();
    }

    @Override
    public void onBackPressed() {
        // While searchView.isIconified() is false, back restores the main view and the activity stays open.
        if (!searchView.isIconified()) {
            showMainView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_products);
        remoteConfig = g_2.a();
        swipeRefresh = findViewById(R.id.swipe_refresh_all_brands);
        // The pull gesture is off; the layout serves only as a loading spinner that fetchProducts
        // and its reply callback turn on and off.
        swipeRefresh.setEnabled(false);
        contentLayout = findViewById(R.id.cl_all_brands);
        pageTitle = findViewById(R.id.tv_page_title);
        backButton = findViewById(R.id.iv_back);
        title = getIntent().getStringExtra("title");
        isSpecificProduct = getIntent().getBooleanExtra("isSpecificProduct", true);
        pageTitle.setText(title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        brandsList = findViewById(R.id.rv_brands);
        brands = new ArrayList<>();
        // The extra must already contain a "?" because "&lang=" is appended: with
        // "getproducts.php?sub_cat_id=12" and mode 0, the URL is base_url followed by
        // "getproducts.php?sub_cat_id=12&lang=en".
        url = remoteConfig.a("base_url") + getIntent().getStringExtra("URL") + "&lang=" + (languageManager.getLanguageMode() == 0 ? "en" : "hi");
        // Called before the search widgets are looked up, so only the brand branch can run here;
        // it needs brands, swipeRefresh and brandsList, all assigned above.
        fetchProducts(url, false);

        statusLayout = findViewById(R.id.linearLayout_status);
        nestedScrollView = findViewById(R.id.nested_scroll_view_all_brands);
        statusText = findViewById(R.id.tv_search_status);
        progressBar = findViewById(R.id.pb_search_all_cat);
        resultsList = findViewById(R.id.list_view_search_results);
        searchResults = new ArrayList<>();
        // The adapter wraps searchResults directly, so the reply callback adds to that list and
        // then calls notifyDataSetChanged.
        searchAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, searchResults);
        searchWrapper = findViewById(R.id.cl_search_view_wrapper);
        resultsList.setAdapter(searchAdapter);
        resultsList.setOnItemClickListener(new AllProductsItemClickListener(this));

        searchView = findViewById(R.id.search_view);
        searchView.setOnSearchClickListener(new AllProductsVisibilityListener(this));
        searchView.setOnCloseListener(new AllProductsCloseListener(this));
        searchView.setOnQueryTextListener(new AllProductsSearchListener(this));
    }

    /**
     * Loads brands (isSearch false) or search results (isSearch true) from requestUrl into
     * separate lists. The target list is emptied first, and only a brand load shows the refresh
     * spinner.
     */
    public final void fetchProducts(String requestUrl, final boolean isSearch) {
        try {
            if (isSearch) {
                searchAdapter.clear();
                swipeRefresh.setRefreshing(false);
            } else {
                brands.clear();
                swipeRefresh.setRefreshing(true);
            }

            Request request = new com.android.volley.toolbox.StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        swipeRefresh.setRefreshing(false);
                        // The body must be a JSON array of objects with "id", "name" and either
                        // "type" (search) or "logo_url" (brands). A missing key throws, and the
                        // catch shows the server error view.
                        JSONArray jsonArray = new JSONArray(response);
                        // Items are appended in array order; an empty array leaves the list empty
                        // with no error and no message.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (isSearch) {
                                searchResults.add(new SearchItem(jsonObject.getString("id"), jsonObject.getString("name"), jsonObject.getString("type")));
                            } else {
                                brands.add(new Brand(jsonObject.getString("id"), jsonObject.getString("name"), jsonObject.getString("logo_url")));
                            }
                        }
                        if (isSearch) {
                            // A successful search hides the status text, the progress bar and the
                            // whole status row.
                            searchAdapter.notifyDataSetChanged();
                            statusText.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            statusLayout.setVisibility(View.GONE);
                        } else {
                            brandsList.getAdapter().notifyDataSetChanged();
                            // Makes the search bar visible again, since showNetworkError leaves it
                            // INVISIBLE.
                            searchView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // Also reached when a key is missing partway through the array; entries
                        // parsed before the bad one stay in their list.
                        swipeRefresh.setRefreshing(false);
                        // "#001" is the server's answer when there is no data
                        if (response.equals("#001")) {
                            if (isSearch) {
                                searchAdapter.clear();
                                searchAdapter.notifyDataSetChanged();
                                // statusText keeps its current visibility; only its text and the
                                // spinner change.
                                statusText.setText(getResources().getString(R.string.no_results_found));
                                progressBar.setVisibility(View.GONE);
                            } else {
                                // A brand load with no data only shows a toast and leaves the list
                                // empty.
                                Toast.makeText(AllProductsActivity.this, getResources().getString(R.string.error_no_data), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any other body that is not a valid JSON array is treated as a server
                            // error.
                            AllProductsActivity.showNetworkError(AllProductsActivity.this, 9);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network, auth-failure, no-connection and timeout errors map to 8 and keep
                    // the default error image; server errors and every other type map to 9.
                    if (volleyError instanceof NetworkError) {
                        AllProductsActivity.showNetworkError(AllProductsActivity.this, 8);
                    } else if (volleyError instanceof ServerError) {
                        AllProductsActivity.showNetworkError(AllProductsActivity.this, 9);
                    } else if (volleyError instanceof com.android.volley.AuthFailureError || volleyError instanceof com.android.volley.NoConnectionError || volleyError instanceof TimeoutError) {
                        AllProductsActivity.showNetworkError(AllProductsActivity.this, 8);
                    } else {
                        AllProductsActivity.showNetworkError(AllProductsActivity.this, 9);
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("token", GetApiKey.getInstance().getKey());
                    return headers;
                }
            };

            // Only search requests carry the "Search" tag; brand loads are queued untagged.
            if (isSearch) {
                AnalyticsTracker.getInstance(this).getRequestQueue().add(request);
                request.setTag("Search");
            } else {
                AnalyticsTracker.getInstance(this).getRequestQueue().add(request);
            }

            // Runs on every call, search or not, right after queuing: the list gets a new layout
            // manager and a new BrandCardAdapter over the same brands list, before any reply has
            // arrived.
            brandsList.setHasFixedSize(true);
            brandsList.setFocusable(false);
            brandsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            brandsList.setAdapter(new BrandCardAdapter(this, brands, this));
            brandsList.getAdapter().notifyDataSetChanged();
        } catch (Exception exception) {
            Log.d("Exception", exception.toString());
        }
    }

    @Override
    public void onBrandClicked(Drawable brandsLogo, String brandName) {
        DialogHelper dialogHelper = new DialogHelper(this);

        androidx.appcompat.app.AlertDialog.Builder productAlertBuilder = new androidx.appcompat.app.AlertDialog.Builder(dialogHelper.context, R.style.MyDialog);
        View layout = ((Activity) dialogHelper.context).getLayoutInflater().inflate(R.layout.dialog_product_image, null);
        productAlertBuilder.setView(layout);

        ImageView productImage = layout.findViewById(R.id.iv_product);
        productImage.setImageDrawable(brandsLogo);
        TextView productName = layout.findViewById(R.id.tv_product_name);
        productName.setText(brandName);
        dialogHelper.dialog = productAlertBuilder.show();

        dialogHelper.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onBrandWithIdClicked(Drawable brandsLogo, final String brandName, final String brandId) {
        // The bottom sheet appears only when isSpecificProduct is true and the language mode is 0;
        // every other case opens the product page directly with brandId as "product_id".
        if (isSpecificProduct && languageManager.getLanguageMode() == 0) {
            final com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(AllProductsActivity.this, R.style.AppBottomSheetDialogTheme);
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bottom_sheet, null);
            dialog.setContentView(view);

            TextView name = view.findViewById(R.id.tv_bottom_sheet_product_name);
            TextView clickHere = view.findViewById(R.id.tv_show_product_info);
            TextView note = view.findViewById(R.id.tv_note);
            ImageView productImage = view.findViewById(R.id.iv_product_image);
            Button amazon = view.findViewById(R.id.btn_amazon);
            amazon.setText(getResources().getString(R.string.amazon));
            Button flipkart = view.findViewById(R.id.btn_flipkart);
            flipkart.setText(getResources().getString(R.string.flipkart));
            note.setText(getResources().getString(R.string.buy_message));

            // The text between the parentheses of the page title
            final String category = title.substring(title.indexOf("(") + 1, title.indexOf(")"));
            // category comes from the title, which must contain "(" before ")"; for "Brands
            // (Soaps)" it is "Soaps", and both store buttons search for "<brandName> in Soaps".
            amazon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uri.encode percent-encodes the whole query, so spaces become %20: brand
                    // "Nova" in category "Soaps" gives k=Nova%20in%20Soaps.
                    openUrl(AllProductsActivity.this, "https://www.amazon.in/s?k=" + Uri.encode(brandName + " in " + category));
                    dialog.dismiss();
                }
            });

            flipkart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same query text as the Amazon button, sent as the q parameter, and the sheet
                    // is dismissed after the browser or app is launched.
                    openUrl(AllProductsActivity.this, "https://www.flipkart.com/search?q=" + Uri.encode(brandName + " in " + category));
                    dialog.dismiss();
                }
            });

            name.setText(brandName);
            clickHere.setText(getResources().getString(R.string.view_product_info));
            productImage.setImageDrawable(brandsLogo);

            // The info link opens the product page with the same extra as the direct path below,
            // then closes the sheet.
            clickHere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ProductDescriptionActivity.class);
                    intent.putExtra("product_id", brandId);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            Intent intent = new Intent(getApplicationContext(), ProductDescriptionActivity.class);
            intent.putExtra("product_id", brandId);
            startActivity(intent);
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void attachBaseContext(Context base) {
        languageManager = new LanguagePrefs(base);
        Locale language;
        if (languageManager.getLanguageMode() == 0) {
            language = new Locale("en");
        } else {
            language = new Locale("hi", "IN");
        }

        Context modifiedBaseContext = LocaleContextWrapper.wrap(base, language);
        super.attachBaseContext(modifiedBaseContext);
    }

    /**
     * Collapses the search bar, shows the back button and brand list again and hides the search
     * panel; it only changes visibility, so an error view added by showNetworkError stays in
     * contentLayout.
     */
    public final void showMainView() {
        searchView.setVisibility(View.VISIBLE);
        searchView.onActionViewCollapsed();
        backButton.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.VISIBLE);
        searchWrapper.setVisibility(View.GONE);
    }
}
