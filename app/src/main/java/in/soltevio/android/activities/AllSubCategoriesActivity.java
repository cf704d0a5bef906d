/*
 * Lists the sub-categories of the category named by the intent's "cat_id" extra and offers a
 * search panel that loads matches into a separate list. onCreate looks up every widget first and
 * then calls fetchSubCategories, which sends a GET through the AnalyticsTracker request queue and
 * fills either categories or searchResults from the JSON reply. Errors cover the content through
 * showNetworkError, and showMainView brings the main widgets back after a search. Tapping a
 * sub-category opens AllProductsActivity with a products URL and a title that carries the
 * sub-category name in parentheses.
 */
package in.soltevio.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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

import app.adapters.ProductCardAdapter;
import app.ui.listeners.SearchCloseListener;
import app.ui.listeners.SearchQueryListener;
import app.ui.listeners.SubCategoriesItemClickListener;
import app.ui.listeners.SubCategoriesVisibilityListener;
import app.ui.listeners.SubCategoryChipRemoveListener;
import app.utils.LanguagePrefs;
import app.utils.LocaleContextWrapper;
import app.models.ProductItem;
import app.models.SearchItem;
import app.utils.AnalyticsTracker;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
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
 * Also serves as the click listener of its own ProductCardAdapter, so taps arrive in
 * onProductClicked with the row position.
 */
public class AllSubCategoriesActivity extends AppCompatActivity implements ProductCardAdapter.OnProductClickListener {

    /**
     * Set in attachBaseContext, which runs before onCreate, so onCreate can read the language mode
     * when building the URL.
     */
    public LanguagePrefs languageManager;
    public TextView pageTitle, statusText;
    public ImageView backButton;
    public SearchView searchView;
    public SwipeRefreshLayout swipeRefresh;
    public ConstraintLayout contentLayout, searchWrapper;
    public g_2 remoteConfig;
    /**
     * Backing list of the sub-category RecyclerView; onProductClicked looks up the tapped row here
     * by position.
     */
    public ArrayList<ProductItem> categories;
    /**
     * Backing list of searchAdapter, so clearing the adapter empties this list as well.
     */
    public ArrayList<SearchItem> searchResults;
    public LinearLayout statusLayout;
    public NestedScrollView nestedScrollView;
    public RecyclerView subCategoriesList;
    public ProgressBar progressBar;
    public ArrayAdapter<SearchItem> searchAdapter;
    public ListView resultsList;
    /**
     * Sub-category request URL, built once at the end of onCreate.
     */
    public String url = "";

    // Replaces the content with an error view; code 9 shows the server error variant.
    public static void showNetworkError(AllSubCategoriesActivity allSubCategoriesActivity, int errorCode) {
        if (allSubCategoriesActivity.swipeRefresh.isRefreshing()) {
            allSubCategoriesActivity.swipeRefresh.setRefreshing(false);
        }

        allSubCategoriesActivity.backButton.setVisibility(View.GONE);
        // INVISIBLE keeps the search bar's space, while the other widgets are removed from the
        // layout with GONE.
        allSubCategoriesActivity.searchView.setVisibility(View.INVISIBLE);
        allSubCategoriesActivity.nestedScrollView.setVisibility(View.GONE);
        allSubCategoriesActivity.statusText.setVisibility(View.GONE);
        allSubCategoriesActivity.progressBar.setVisibility(View.GONE);

        // Inflated with no parent, so full-size layout params are set before it is added; each
        // call adds another error view to contentLayout.
        View errorView = LayoutInflater.from(allSubCategoriesActivity).inflate(R.layout.network_error, null);
        errorView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        allSubCategoriesActivity.contentLayout.addView(errorView);
        ImageView errorLogo = errorView.findViewById(R.id.iv_network_error);
        TextView errorText = errorView.findViewById(R.id.tv_network_error);

        // Only code 9 switches to the server error image and text; 8 keeps the layout defaults.
        if (errorCode == 9) {
            errorLogo.setImageDrawable(allSubCategoriesActivity.getResources().getDrawable(R.drawable.ic_server_error));
            errorText.setText(allSubCategoriesActivity.getResources().getString(R.string.server_error));
        }

        Button tryAgain = errorView.findViewById(R.id.btn_internet_connection_try_again);
        tryAgain.setOnClickListener(new SubCategoryChipRemoveListener(allSubCategoriesActivity, errorView));
    }

    public static void restoreMainView(AllSubCategoriesActivity allSubCategoriesActivity) {
        allSubCategoriesActivity.showMainView();
    }

    @Override
    public void onBackPressed() {
        // While searchView.isIconified() is false, back returns to the main view and does not leave the
        // activity.
        if (!searchView.isIconified()) {
            showMainView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categories);
        remoteConfig = g_2.a();
        pageTitle = findViewById(R.id.tv_page_title);
        backButton = findViewById(R.id.iv_back);
        // The category name is wrapped in parentheses: with the extra "Home Care" the title is the
        // title_all_products text followed by " (Home Care)".
        pageTitle.setText(getString(R.string.title_all_products) + " (" + getIntent().getStringExtra("title") + ")");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentLayout = findViewById(R.id.cl_all_brands);
        subCategoriesList = findViewById(R.id.rv_brands);
        categories = new ArrayList<>();

        swipeRefresh = findViewById(R.id.swipe_refresh_all_brands);
        // The pull gesture is off; the layout is only a loading spinner driven by
        // fetchSubCategories.
        swipeRefresh.setEnabled(false);
        statusLayout = findViewById(R.id.linearLayout_status);
        nestedScrollView = findViewById(R.id.nested_scroll_view_all_sub_cat);
        statusText = findViewById(R.id.tv_search_status);
        progressBar = findViewById(R.id.pb_search_all_cat);
        resultsList = findViewById(R.id.list_view_search_results);
        searchResults = new ArrayList<>();
        // The adapter wraps searchResults directly, so the reply callback fills that list and then
        // notifies the adapter.
        searchAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, searchResults);
        searchWrapper = findViewById(R.id.cl_search_view_wrapper);
        resultsList.setAdapter(searchAdapter);
        resultsList.setOnItemClickListener(new SubCategoriesItemClickListener(this));

        searchView = findViewById(R.id.search_view);
        searchView.setOnSearchClickListener(new SubCategoriesVisibilityListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        // For cat_id "5" in mode 0 the part after base_url is
        // "getsubcategories.php?cat_id=5&lang=en"; any other mode gives "&lang=hi".
        url = remoteConfig.a("base_url") + "getsubcategories.php?cat_id=" +
                getIntent().getStringExtra("cat_id")+ "&lang=" + (languageManager.getLanguageMode() == 0 ? "en" : "hi");
        // Sent last, after every widget is looked up, so either branch of fetchSubCategories finds
        // its views set.
        fetchSubCategories(url, false);
    }

    /**
     * Loads sub-categories (isSearch false) or search results (isSearch true) from requestUrl; the
     * target list is cleared first, only a sub-category load turns the spinner on, and the reply
     * callback turns it off before parsing.
     */
    public final void fetchSubCategories(String requestUrl, final boolean isSearch) {
        try {
            if (isSearch) {
                searchAdapter.clear();
                swipeRefresh.setRefreshing(false);
            } else {
                categories.clear();
                swipeRefresh.setRefreshing(true);
            }

            Request request = new com.android.volley.toolbox.StringRequest(Request.Method.GET, requestUrl, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        swipeRefresh.setRefreshing(false);
                        // Each object needs "id", "name" and either "type" or "icon_url"; a
                        // missing key jumps to the catch, which shows the server error view.
                        JSONArray jsonArray = new JSONArray(response);
                        // Items are appended in array order; an empty array leaves the list empty
                        // with no message.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (isSearch) {
                                searchResults.add(new SearchItem(jsonObject.getString("id"), jsonObject.getString("name"), jsonObject.getString("type")));
                            } else {
                                categories.add(new ProductItem(jsonObject.getString("id"), jsonObject.getString("name"), jsonObject.getString("icon_url")));
                            }
                        }
                        if (isSearch) {
                            searchAdapter.notifyDataSetChanged();
                            statusText.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            statusLayout.setVisibility(View.GONE);
                        } else {
                            subCategoriesList.getAdapter().notifyDataSetChanged();
                            // Shows the search bar again after a load, since showNetworkError
                            // leaves it INVISIBLE.
                            searchView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // Also reached when a key is missing partway through; entries parsed
                        // before the bad one stay in their list.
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
                                // A sub-category load with no data only shows a toast and leaves
                                // the list empty.
                                Toast.makeText(AllSubCategoriesActivity.this, getResources().getString(R.string.error_no_data), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any other body that is not a valid JSON array is treated as a server
                            // error.
                            AllSubCategoriesActivity.showNetworkError(AllSubCategoriesActivity.this, 9);
                        }
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                    // Network, auth-failure, no-connection and timeout errors map to 8; server
                    // errors and every other type map to 9.
                    if (volleyError instanceof NetworkError) {
                        AllSubCategoriesActivity.showNetworkError(AllSubCategoriesActivity.this, 8);
                    } else if (volleyError instanceof com.android.volley.ServerError) {
                        AllSubCategoriesActivity.showNetworkError(AllSubCategoriesActivity.this, 9);
                    } else if (volleyError instanceof com.android.volley.AuthFailureError || volleyError instanceof NoConnectionError || volleyError instanceof com.android.volley.TimeoutError) {
                        AllSubCategoriesActivity.showNetworkError(AllSubCategoriesActivity.this, 8);
                    } else {
                        AllSubCategoriesActivity.showNetworkError(AllSubCategoriesActivity.this, 9);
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

            // Only search requests carry the "Search" tag; sub-category loads are queued untagged.
            if (isSearch) {
                AnalyticsTracker.getInstance(this).getRequestQueue().add(request);
                request.setTag("Search");
            } else {
                AnalyticsTracker.getInstance(this).getRequestQueue().add(request);
            }

            // Runs on every call right after queuing, search or not: the list gets a new layout
            // manager and a new ProductCardAdapter over the same categories list.
            subCategoriesList.setHasFixedSize(true);
            subCategoriesList.setFocusable(false);
            subCategoriesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            subCategoriesList.setAdapter(new ProductCardAdapter(this, categories, this));
            subCategoriesList.getAdapter().notifyDataSetChanged();
        } catch (Exception exception) {
            Log.d("Exception", exception.toString());
        }
    }

    @Override
    public void onProductClicked(int position) {
        // position must be a valid index into categories. AllProductsActivity prefixes base_url and
        // appends "&lang=", so the URL extra holds only the path and query.
        Intent intent = new Intent(this, AllProductsActivity.class);
        intent.putExtra("URL", "getproducts.php?sub_cat_id=" + categories.get(position).id);
        // The trailing ")" must close a "(" in title_all_indian_brands, because
        // AllProductsActivity reads the text between them as the category. isSpecificProduct is not
        // set, so the target treats it as true.
        intent.putExtra("title", getString(R.string.title_all_indian_brands) + categories.get(position).name + ")");
        startActivity(intent);
    }

    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        if (configuration != null) {
            int uiMode = configuration.uiMode;
            configuration.setTo(getBaseContext().getResources().getConfiguration());
            configuration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(configuration);
    }

    @Override
    public void attachBaseContext(Context context) {
        languageManager = new LanguagePrefs(context);
        Locale language;
        if (languageManager.getLanguageMode() == 0) {
            language = new Locale("en");
        } else {
            language = new Locale("hi", "IN");
        }

        Context wrap = LocaleContextWrapper.wrap(context, language);
        super.attachBaseContext(wrap);
    }

    /**
     * Collapses the search bar and shows the back button and list again while hiding the search
     * panel; an error view added by showNetworkError is not removed here.
     */
    public final void showMainView() {
        searchView.setVisibility(View.VISIBLE);
        searchView.onActionViewCollapsed();
        backButton.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.VISIBLE);
        searchWrapper.setVisibility(View.GONE);
    }
}
