/*
 * Lists brands from a server JSON endpoint 15 at a time, adding each page to a RecyclerView when
 * the user scrolls to the bottom. The same loadBrands call also serves search, with a flag that
 * sends results to a separate list adapter instead. pageStart holds the next offset, or -1 when
 * paging is over, and the swipe spinner doubles as the in-flight flag that the scroll listener
 * checks. A failed request or an unexpected body replaces the content with a network-error layout.
 * attachBaseContext sets the locale and creates languagePrefs, which onCreate then reads to build
 * the request URL.
 */
package in.soltevio.android.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import app.adapters.BrandCardAdapter;
import app.ui.listeners.AllBrandsCloseListener;
import app.ui.listeners.AllBrandsItemClickListener;
import app.ui.listeners.AllBrandsRemoveViewListener;
import app.ui.listeners.AllBrandsSearchListener;
import app.ui.listeners.AllBrandsVisibilityListener;
import app.models.Brand;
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

public class AllBrandsActivity extends AppCompatActivity implements BrandCardAdapter.OnBrandClickListener {

    public RecyclerView brandsList;
    /**
     * Holds the endpoint with its lang parameter but no offset; every brand-page request appends
     * "&page_start=N".
     */
    public String baseUrl = "";
    /**
     * This is the same list the BrandCardAdapter displays. It is only ever appended to, so pages
     * accumulate.
     */
    public ArrayList<Brand> brands;
    public LinearLayoutManager layoutManager;
    public NestedScrollView scrollView;
    /**
     * Holds the offset of the next page to request. It starts at 0, grows by 15 after each full
     * page and becomes -1 when no more pages should load.
     */
    public int pageStart = 0;
    public SwipeRefreshLayout swipeRefresh;
    public g_2 config;
    public ConstraintLayout contentLayout;
    public ImageView backButton;
    public TextView titleText;
    public ArrayList<SearchItem> searchItems;
    public ArrayAdapter<SearchItem> searchAdapter;
    public TextView statusText;
    public ListView resultsList;
    public ProgressBar progressBar;
    public ConstraintLayout searchWrapper;
    public SearchView searchView;
    public LinearLayout statusLayout;
    public LanguagePrefs languagePrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_brands);

        config = g_2.a();

        swipeRefresh = findViewById(R.id.swipe_refresh_all_brands);
        // The pull gesture is turned off. The spinner is only set from code, as a loading
        // indicator and as the paging guard.
        swipeRefresh.setEnabled(false);
        scrollView = findViewById(R.id.nested_scroll_view_all_brands);
        contentLayout = findViewById(R.id.cl_all_brands);

        titleText = findViewById(R.id.tv_page_title);
        backButton = findViewById(R.id.iv_back);
        titleText.setText(getResources().getString(R.string.all_indian_companies));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        brandsList = findViewById(R.id.rv_brands);
        brands = new ArrayList<>();
        brandsList.setHasFixedSize(true);
        brandsList.setFocusable(false);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        brandsList.setLayoutManager(layoutManager);
        // The adapter shares the brands list, so loadBrands only has to add items and notify.
        brandsList.setAdapter(new BrandCardAdapter(this, brands, this));

        // languagePrefs is already set here, because Android calls attachBaseContext before
        // onCreate.
        int languageMode = languagePrefs.getLanguageMode();
        String language;
        if (languageMode == 0) {
            language = "en";
        } else {
            language = "hi";
        }
        // For example, language "hi" yields the base_url value plus "getallbrands.php?lang=hi",
        // and the first request adds "&page_start=0".
        baseUrl = config.a("base_url") +
                String.format("getallbrands.php?lang=%1$s", language);
        loadBrands(baseUrl + "&page_start=" + pageStart, false);

        //Code for setting up the search functionality
        statusLayout = findViewById(R.id.linearLayout_status);
        statusText = findViewById(R.id.tv_search_status);
        progressBar = findViewById(R.id.pb_search_all_cat);
        resultsList = findViewById(R.id.list_view_search_results);
        searchItems = new ArrayList<>();
        searchAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, searchItems);
        searchWrapper = findViewById(R.id.cl_search_view_wrapper);
        resultsList.setAdapter(searchAdapter);
        resultsList.setOnItemClickListener(new AllBrandsItemClickListener(this));

        searchView = findViewById(R.id.search_view);
        searchView.setQueryHint(getString(R.string.search_for_company));
        // The search view stays invisible until the first brand page parses successfully.
        searchView.setVisibility(View.INVISIBLE);
        searchView.setOnSearchClickListener(new AllBrandsVisibilityListener(this));
        searchView.setOnCloseListener(new AllBrandsCloseListener(this));
        searchView.setOnQueryTextListener(new AllBrandsSearchListener(this));

        //Code for setting pagination
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The bottom is reached when scrollY is at least the content height minus the
                    // viewport height. With 3000 px of content in a 1200 px view, the check fires
                    // from scrollY 1800, but only on downward scrolls.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        // -1 stops paging after a short page or an empty result; while a page
                        // loads (the spinner shows), further scroll events ask for nothing.
                        if (pageStart != -1 && !swipeRefresh.isRefreshing()) {
                            String url = "&page_start=" + pageStart;
                            loadBrands(baseUrl + url, false);
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends one GET in one of two modes. A search clears the old results and keeps the spinner
     * off; a page load turns the spinner on. Each object in the JSON array becomes a SearchItem
     * (id and name) or a Brand (id, name and logo_url). Any exception thrown while building or
     * queueing the request is only logged.
     */
    public final void loadBrands(String url, final boolean isSearch) {
        try {
            if (isSearch) {
                searchItems.clear();
                searchAdapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            } else {
                swipeRefresh.setRefreshing(true);
            }

            Request stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String res) {
                            try {
                                swipeRefresh.setRefreshing(false);
                                JSONArray response = new JSONArray(res);

                                // Only the brand list is paged; search results leave the page counter alone.
                                if (!isSearch) {
                                    // A full page of 15 means more may follow. For example,
                                    // pageStart 30 with 15 items becomes 45, while 7 items set it
                                    // to -1.
                                    if (response.length() == 15) {
                                        pageStart = pageStart + 15;
                                    } else {
                                        pageStart = -1;
                                    }
                                }
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject obj = response.getJSONObject(i);
                                    if (isSearch) {
                                        SearchItem item = new SearchItem(obj.getString("id"),
                                                obj.getString("name"));
                                        searchItems.add(item);
                                    } else {
                                        // A missing key throws JSONException partway through the
                                        // loop. Items already added stay in the list, and because
                                        // the body is not "#001" the catch shows the server error.
                                        Brand brand = new Brand(obj.getString("id"),
                                                obj.getString("name"),
                                                obj.getString("logo_url"));
                                        brands.add(brand);
                                    }
                                }
                                if (isSearch) {
                                    searchAdapter.notifyDataSetChanged();
                                    statusText.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    statusLayout.setVisibility(View.GONE);
                                } else {
                                    // The search view is revealed only after a brand page parses,
                                    // not after a search.
                                    searchView.setVisibility(View.VISIBLE);
                                    brandsList.getAdapter().notifyDataSetChanged();
                                }

                            } catch (JSONException e) {
                                swipeRefresh.setRefreshing(false);

                                // A non-JSON body of "#001" is the server's empty-result marker;
                                // any other unparseable body shows the server error.
                                if (res.equals("#001")) {
                                    if (isSearch) {
                                        searchItems.clear();
                                        searchAdapter.notifyDataSetChanged();
                                        statusText.setText(getResources().getString(R.string.no_results_found));
                                        progressBar.setVisibility(View.GONE);
                                    } else {
                                        // An empty-result marker on a page load ends paging, so
                                        // later scrolls request nothing.
                                        pageStart = -1;
                                    }

                                } else {
                                    showError(AllBrandsActivity.this, 9);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    // Connectivity-type failures show error layout 8; ServerError and any other
                    // failure map to 9 (server error).
                    if (volleyError instanceof NetworkError
                            || volleyError instanceof com.android.volley.AuthFailureError
                            || volleyError instanceof NoConnectionError
                            || volleyError instanceof TimeoutError) {
                        showError(AllBrandsActivity.this, 8);
                    } else {
                        showError(AllBrandsActivity.this, 9);
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The token is sent as a request header taken from GetApiKey on every call.
                    headers.put("token", GetApiKey.getInstance().getKey());
                    return headers;
                }

            };

            // Both branches queue the request the same way. Only search requests get the "Search"
            // tag; brand-page requests carry none.
            if (isSearch) {
                AnalyticsTracker.getInstance(AllBrandsActivity.this).getRequestQueue().add(stringRequest);
                stringRequest.setTag("Search");
            } else {
                AnalyticsTracker.getInstance(AllBrandsActivity.this).getRequestQueue().add(stringRequest);
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }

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

    // Replaces the page with the network error layout; 9 means a server error.
    public static void showError(AllBrandsActivity activity, int errorCode) {
        // Clearing the spinner also clears the paging guard, so a later loadBrands call can start.
        if(activity.swipeRefresh.isRefreshing()) {
            activity.swipeRefresh.setRefreshing(false);
        }

        activity.backButton.setVisibility(View.GONE);
        activity.searchView.setVisibility(View.INVISIBLE);
        activity.scrollView.setVisibility(View.GONE);
        activity.statusText.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        View errorView;

        // Both codes inflate the same network_error layout. Code 9 swaps in the server-error icon
        // and text, while 8 keeps the layout's own content.
        if (errorCode == 8) {
            errorView = LayoutInflater.from(activity).inflate(R.layout.network_error, null);
        } else {
            errorView = LayoutInflater.from(activity).inflate(R.layout.network_error, null);
            ImageView networkErrorImage = errorView.findViewById(R.id.iv_network_error);
            TextView networkErrorText = errorView.findViewById(R.id.tv_network_error);
            if (errorCode == 9) {
                networkErrorImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_server_error));
                networkErrorText.setText(activity.getResources().getString(R.string.server_error));
            }
        }
        errorView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        // The error view is added on top of the content with full width and height. The try-again
        // listener receives both the activity and this view.
        activity.contentLayout.addView(errorView);
        Button tryAgain = errorView.findViewById(R.id.btn_internet_connection_try_again);
        tryAgain.setOnClickListener(new AllBrandsRemoveViewListener(activity, errorView));
    }

    /**
     * Gives the search listeners a static way to restore the normal screen.
     */
    public static void closeSearch(AllBrandsActivity activity) {
        activity.resetSearch();
    }

    /**
     * Left empty: this screen opens brands only through onBrandWithIdClicked.
     */
    @Override
    public void onBrandClicked(Drawable logo, String brandName) {}

    @Override
    public void onBrandWithIdClicked(Drawable logo, String brandName, String id) {
        // Only the brand id is passed on, as the extra "brand_id"; the logo and name are not used
        // here.
        Intent intent = new Intent(this, CompanyDescriptionActivity.class);
        intent.putExtra("brand_id", id);
        startActivity(intent);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Created here, before onCreate runs, and kept so onCreate can pick the URL language from
        // the same preference.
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
     * Undoes the search layout by showing the back button, the list and the collapsed search icon,
     * and hiding the results wrapper. It does not clear searchItems.
     */
    public final void resetSearch() {
        backButton.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.VISIBLE);
        searchView.onActionViewCollapsed();
        searchWrapper.setVisibility(View.GONE);
    }

}
