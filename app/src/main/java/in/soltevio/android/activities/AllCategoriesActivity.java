/*
 * Loads the full category list in one request, with no paging, into a grid, and opens the
 * subcategory screen when a category is tapped. loadCategories doubles as the search call,
 * switching by a flag between the grid list and a search results list. The locale comes from
 * LanguagePrefs in attachBaseContext, while onCreate reads the LANGUAGE_MODE preference directly
 * to choose the URL language. A failed request or an unexpected body replaces the content with a
 * network-error layout.
 */
package in.soltevio.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import c.e.b.s.g_2;

import app.adapters.CategoryCardAdapter;
import app.ui.listeners.AllCategoriesCloseListener;
import app.ui.listeners.AllCategoriesItemClickListener;
import app.ui.listeners.AllCategoriesRemoveViewListener;
import app.ui.listeners.AllCategoriesSearchListener;
import app.ui.listeners.AllCategoriesVisibilityListener;
import app.models.Category;
import app.models.SearchItem;
import app.utils.AnalyticsTracker;
import app.utils.LanguagePrefs;
import app.utils.LocaleContextWrapper;

import in.soltevio.android.R;
import in.soltevio.android.others.GetApiKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCategoriesActivity extends AppCompatActivity implements CategoryCardAdapter.OnCategoryClickListener {

    public RecyclerView categoriesList;
    public ConstraintLayout contentLayout;
    public ArrayList<Category> categories;
    public ImageView backButton;
    public NestedScrollView scrollView;
    public SwipeRefreshLayout swipeRefresh;
    public g_2 config;
    public String baseUrl = "";
    public TextView statusText;
    public ArrayList<SearchItem> searchItems;
    public ArrayAdapter<SearchItem> searchAdapter;
    public ListView resultsList;
    public ProgressBar progressBar;
    public ConstraintLayout searchWrapper;
    public SearchView searchView;
    public LinearLayout statusLayout;
    public LanguagePrefs languagePrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        String language;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_categories);

        config = g_2.a();

        swipeRefresh = findViewById(R.id.swipe_refresh_all_categories);
        // The pull gesture is turned off; the spinner only shows that a load is running.
        swipeRefresh.setEnabled(false);

        categoriesList = findViewById(R.id.rv_grid_all_categories);
        categories = new ArrayList<>();

        contentLayout = findViewById(R.id.cl_all_cat);

        backButton = findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Code for handling searching functionality
        statusLayout = findViewById(R.id.linearLayout_status);
        scrollView = findViewById(R.id.nested_scroll_view_all_cat);
        statusText = findViewById(R.id.tv_search_status);
        progressBar = findViewById(R.id.pb_search_all_cat);
        resultsList = findViewById(R.id.list_view_search_results);
        searchItems = new ArrayList<>();
        searchAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, searchItems);
        searchWrapper = findViewById(R.id.cl_search_view_wrapper);
        resultsList.setAdapter(searchAdapter);
        resultsList.setOnItemClickListener(new AllCategoriesItemClickListener(this));

        searchView = findViewById(R.id.search_view);
        searchView.setOnSearchClickListener(new AllCategoriesVisibilityListener(this));
        searchView.setOnCloseListener(new AllCategoriesCloseListener(this));
        searchView.setOnQueryTextListener(new AllCategoriesSearchListener(this));

        // With mode 0 the URL ends in "lang=en". Any other value, or the missing default -1, gives
        // "lang=hi".
        baseUrl = config.a("base_url") + "getallcategories.php?lang=";
        SharedPreferences preferences = getSharedPreferences("soltevio", MODE_PRIVATE);
        if (preferences.getInt("LANGUAGE_MODE", -1) == 0) {
            language = "en";
            baseUrl = baseUrl + language;
        } else {
            language = "hi";
            baseUrl = baseUrl + language;
        }
        // The search listeners are attached above, so they may call loadCategories with isSearch
        // true once this first load is under way.
        loadCategories(baseUrl, false);
    }

    /**
     * A search clears the previous results; a main load clears categories, so a reload replaces
     * the list instead of appending to it. The request is queued first, and the grid is then set
     * up again within the same call.
     */
    public final void loadCategories(String url, final boolean isSearch) {
        if (isSearch) {
            searchItems.clear();
            searchAdapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);

        } else {
            categories.clear();
            swipeRefresh.setRefreshing(true);
        }
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String responseString) {
                try {
                    swipeRefresh.setRefreshing(false);
                    JSONArray jsonArray = new JSONArray(responseString);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (isSearch) {
                            // Search items here are built with a third value, "type", unlike the
                            // two-value items on the brands screen.
                            SearchItem searchItem = new SearchItem(jsonObject.getString("id"),
                                    jsonObject.getString("name"), jsonObject.getString("type"));
                            searchItems.add(searchItem);
                        } else {
                            Category category = new Category(jsonObject.getString("id"),
                                    jsonObject.getString("name"), jsonObject.getString("icon_url"));
                            categories.add(category);
                        }

                    }
                    if (isSearch) {
                        searchAdapter.notifyDataSetChanged();
                        statusText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        statusLayout.setVisibility(View.GONE);
                    } else {
                        categoriesList.getAdapter().notifyDataSetChanged();
                        searchView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException exception) {
                    swipeRefresh.setRefreshing(false);
                    // "#001" means no results: the search shows the no-results text, the main list
                    // shows a toast. Any other body that isn't JSON shows the server error.
                    if (responseString.equals("#001")) {
                        if (isSearch) {
                            searchItems.clear();
                            searchAdapter.notifyDataSetChanged();
                            statusText.setText(getResources().getString(R.string.no_results_found));
                            progressBar.setVisibility(View.GONE);
                        } else {
                            // The grid stays empty here because categories was cleared before the
                            // request was sent.
                            Toast.makeText(AllCategoriesActivity.this,
                                    getResources().getString(R.string.error_no_data), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showError(AllCategoriesActivity.this, 9);
                    }

                }
            }

        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Same mapping as the brands screen: connectivity failures show code 8, ServerError
                // and any other error show 9.
                if (volleyError instanceof NetworkError
                        || volleyError instanceof com.android.volley.AuthFailureError
                        || volleyError instanceof NoConnectionError
                        || volleyError instanceof TimeoutError) {
                    showError(AllCategoriesActivity.this, 8);
                } else {
                    showError(AllCategoriesActivity.this, 9);
                }
            }
        };

        Request stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", GetApiKey.getInstance().getKey());
                return headers;
            }
        };

        AnalyticsTracker tracker = AnalyticsTracker.getInstance(this);
        if (isSearch) {
            tracker.getRequestQueue().add(stringRequest);
            stringRequest.setTag("Search");
        } else {
            tracker.getRequestQueue().add(stringRequest);
        }

        // These steps run on every call, searches included, right after queueing and before any
        // response arrives. Each time they install a new adapter over the same categories list.
        // For example, a 1080 px screen at density 3 is 360 dp, and 360/180 + 0.5 = 2.5, which
        // truncates to 2 columns.
        categoriesList.setFocusable(false);
        // One grid column per 180dp of screen width.
        categoriesList.setLayoutManager(new GridLayoutManager(this,
                (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density / 180 + .5)));
        categoriesList.setHasFixedSize(true);
        categoriesList.setAdapter(new CategoryCardAdapter(this, categories, this));
        // The new adapter shows the list as it stands now, which is empty on a main load until the
        // response notifies it.
        categoriesList.getAdapter().notifyDataSetChanged();
    }

    // Replaces the page with the network error layout; 9 means a server error.
    public static void showError(AllCategoriesActivity activity, int errorCode) {
        if (activity.swipeRefresh.isRefreshing()) {
            activity.swipeRefresh.setRefreshing(false);
        }
        activity.backButton.setVisibility(View.GONE);
        // Unlike the brands screen, the search view is hidden with GONE rather than INVISIBLE.
        activity.searchView.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.GONE);
        activity.statusText.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        View errorView;


        // Both codes inflate the same layout; only code 9 replaces the icon and text with the
        // server-error versions.
        errorView = LayoutInflater.from(activity).inflate(R.layout.network_error, null);
        ImageView networkErrorImage = errorView.findViewById(R.id.iv_network_error);
        TextView networkErrorText = errorView.findViewById(R.id.tv_network_error);
        if (errorCode == 9) {
            networkErrorImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_server_error));
            networkErrorText.setText(activity.getResources().getString(R.string.server_error));
        }
        errorView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        activity.contentLayout.addView(errorView);
        Button tryAgain = errorView.findViewById(R.id.btn_internet_connection_try_again);
        // The try-again listener gets the added view along with the activity.
        tryAgain.setOnClickListener(new AllCategoriesRemoveViewListener(activity, errorView));
    }

    /**
     * Gives the search listeners a static way to restore the normal screen.
     */
    public static void closeSearch(AllCategoriesActivity activity) {
        activity.resetSearch();
    }

    @Override
    public void onCategoryClicked(int position) {
        // Position indexes the categories list, which is also the adapter's list, so the id and
        // name passed on belong to the tapped card.
        Intent intent = new Intent(AllCategoriesActivity.this, AllSubCategoriesActivity.class);
        intent.putExtra("cat_id", categories.get(position).id);
        intent.putExtra("title", categories.get(position).name);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // While the search view is expanded, Back collapses the search instead of leaving the
        // screen.
        if (!searchView.isIconified()) {
            resetSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // The base configuration, which carries the wrapped locale, is copied over the
            // override, and the requested uiMode is then restored.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Created before onCreate runs. Only a mode of 0 gives English; anything else gives hi-IN.
        languagePrefs = new LanguagePrefs(newBase);
        Locale newLocale;
        if (languagePrefs.getLanguageMode() == 0) {
            newLocale = new Locale("en");
        } else {
            newLocale = new Locale("hi", "IN");
        }
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, newLocale));
    }

    /**
     * Shows the collapsed search icon, the back button and the grid again, and hides the results
     * wrapper. The search results are left in place.
     */
    public final void resetSearch() {
        searchView.setVisibility(View.VISIBLE);
        searchView.onActionViewCollapsed();
        backButton.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        searchWrapper.setVisibility(View.GONE);
    }

}
