/*
 * Runs the home screen: a horizontal category row, a stack of subcategory rows, a live search box
 * and an overflow menu that opens other screens. onCreate may show update and language prompts,
 * wires the views and calls loadContent with the home URL. loadContent sends a GET with a token
 * header through the shared request queue. Its success callback either fills the search list or
 * hands the JSON to populateHome, and home-load failures go to showNetworkError. The static
 * helpers and the listener classes work on this activity through its public fields, so those
 * fields carry the screen's shared state.
 */
package in.soltevio.android.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import c.e.b.s.g_2;

import app.adapters.MixedCategoryAdapter;

import app.ui.listeners.SubCategoryClickListener;
import app.ui.listeners.HomeRemoveViewListener;
import app.ui.listeners.CancelDialogListener;
import app.ui.listeners.HomeItemClickListener;
import app.ui.listeners.HomeScrollListener;

import app.dialogs.LanguageDialog;
import app.dialogs.UpdateDialog;
import app.models.CategoryItem;
import app.models.SearchItem;
import app.utils.LanguagePrefs;
import app.utils.LocaleContextWrapper;
import app.utils.AnalyticsTracker;

import in.soltevio.android.R;
import in.soltevio.android.others.GetApiKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements
        PopupMenu.OnMenuItemClickListener,
        MixedCategoryAdapter.OnCategoryActionListener,
        LanguageDialog.LanguageDialogListener
{
    /**
     * Read through a(key) for "app_version", "force_update" and "base_url"; the base_url value is
     * the prefix of every request URL built in this class.
     */
    public g_2 remoteConfig;
    public LanguagePrefs languagePrefs;

    public TextView tagline;
    public LinearLayout focusLayout;
    public EditText searchBox;
    public TextView titleCategories;
    public ImageView viewAllButton;
    public ConstraintLayout searchWrapper;
    public RecyclerView categoriesView;
    public LinearLayout dynamicHolder;
    /**
     * The category adapter and the category scroll listener hold this same list, so populateHome
     * changes it in place rather than replacing it.
     */
    public ArrayList<CategoryItem> categories;
    /**
     * populateHome assigns a fresh list for each subcategory group, so each row's adapter keeps
     * its own list and this field ends up pointing at the last group's list.
     */
    public ArrayList<CategoryItem> subCategories;
    public ListView searchResults;
    public TextView searchStatus;
    public ProgressBar searchProgress;
    public ArrayList<SearchItem> searchItems;
    public ArrayAdapter<SearchItem> searchAdapter;
    public LinearLayout statusLayout;
    /**
     * Set when the search box gains focus and cleared by hideSearch; onBackPressed reads it to
     * decide between leaving search and exiting.
     */
    public boolean searchActive = false;
    /**
     * hideSearch shows viewAllButton again only while this is true.
     */
    public boolean viewAllVisible = true;
    public ConstraintLayout homeContent;
    public String baseUrl = "";
    public SwipeRefreshLayout swipeRefresh;
    public ConstraintLayout homeRoot;
    /**
     * Opens a 2000 ms window in which a second back press finishes the activity.
     */
    public boolean exitPending = false;
    /**
     * Selects the lang=en or lang=hi suffix on the home and search URLs.
     */
    public boolean englishMode = true;



    @Override
    public void attachBaseContext(Context newBase){
        // Runs before onCreate, so the language is read straight from the private preferences
        // rather than through languagePrefs.
        SharedPreferences preferences = newBase.getSharedPreferences("soltevio", Context.MODE_PRIVATE);
        int mode = preferences.getInt("LANGUAGE_MODE", -1);
        Locale englishLocale = new Locale("en");
        Locale hindiLocale = new Locale("hi", "IN");
        // Only mode 0 gives the English locale; 1, the unset value -1 and any other value all get
        // the Hindi (India) locale.
        Context context = LocaleContextWrapper.wrap(newBase, mode == 0 ? englishLocale : hindiLocale);
        super.attachBaseContext(context);
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Check if updates are available
        remoteConfig = g_2.a();
        // The string is parsed as an int and compared with the hard-coded 7; for example "8" shows
        // a dialog, while "7" or "6" shows nothing.
        String versionNow = remoteConfig.a("app_version");
        int versionInt = Integer.parseInt(versionNow);
        int currentVersion = 7;

        if (versionInt > currentVersion) {
            String forceUpdate = remoteConfig.a("force_update");
            // Only the exact string "false" leads to the dialog built with true; any other value,
            // such as "true" or "FALSE", leads to the one built with false.
            if (forceUpdate.equals("false")) {
                UpdateDialog updateDialog = new UpdateDialog(HomeActivity.this, true);
                updateDialog.show();
            } else {
                UpdateDialog updateDialog = new UpdateDialog(HomeActivity.this, false);
                updateDialog.show();
            }
        }



        // Check language
        languagePrefs = new LanguagePrefs(this);
        int langMode = languagePrefs.getLanguageMode();
        // -1 means no language has been chosen yet; englishMode keeps its default true, so the
        // first content request asks for "en".
        if (langMode == -1){
            LanguageDialog languageDialog = new LanguageDialog(HomeActivity.this, false, HomeActivity.this);
            languageDialog.show();
        } else if (langMode == 0){
            englishMode = true;
        } else if (langMode == 1){
            englishMode = false;
        }


        /*--- INIT-UI ---*/
        // Initialize UI components
        swipeRefresh = findViewById(R.id.swipe_refresh_home);
        // Only the spinner is used here; loadContent and populateHome turn it on and off, and the
        // user cannot pull to refresh.
        swipeRefresh.setEnabled(false); // Disable swipe refresh
        homeRoot = findViewById(R.id.cl_home);
        // Kept hidden until populateHome has built the subcategory rows or showNetworkError has
        // put in its error view.
        homeRoot.setVisibility(View.GONE);
        tagline = findViewById(R.id.tv_app_tagline);
        focusLayout = findViewById(R.id.linearLayout_focus);
        searchBox = findViewById(R.id.ed_search);
        titleCategories = findViewById(R.id.tv_title_categories);
        searchWrapper = findViewById(R.id.cl_search_wrapper);
        homeContent = findViewById(R.id.constraintLayout);
        viewAllButton = findViewById(R.id.iv_view_all);
        viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent allCategoriesIntent = new Intent(HomeActivity.this, AllCategoriesActivity.class);
                startActivity(allCategoriesIntent);
            }
        });


        // Overall Categories
        categories = new ArrayList<>();
        categoriesView = findViewById(R.id.rv_categories);
        categoriesView.setHasFixedSize(true); // Improved performance if changes in the content don't change the layout size
        categoriesView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)); // Set horizontal layout
        // The third argument is 0 here, while each subcategory row's adapter gets 1, plus that
        // group's id and name.
        MixedCategoryAdapter homeCategoryAdapter = new MixedCategoryAdapter(this, categories, 0, this);
        categoriesView.setAdapter(homeCategoryAdapter);


        // Load content from the server
        baseUrl = remoteConfig.a("base_url") + "gethomecontent.php?lang=";
        if (englishMode) baseUrl = baseUrl +"en";
        else baseUrl = baseUrl +"hi";
        // The response callback runs on the main thread after onCreate returns, so the views and
        // lists assigned below are ready before populateHome or the search branch uses them.
        loadContent(false, baseUrl);


        // Dynamic Holder
        dynamicHolder = findViewById(R.id.ll_dynamic_holder);
        subCategories = new ArrayList<>();
        ImageView moreButton = findViewById(R.id.iv_more_vertical);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverflowMenu(HomeActivity.this, v);
            }
        });


        // Search - Detect if the user has begun searching
        searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only gaining focus switches on search mode; losing focus changes nothing, and
                // hideSearch is what restores the home layout.
                if (hasFocus){
                    searchActive = true;
                    titleCategories.setVisibility(View.GONE);
                    categoriesView.setVisibility(View.GONE);
                    dynamicHolder.setVisibility(View.GONE);
                    viewAllButton.setVisibility(View.GONE);
                    ConstraintLayout.LayoutParams layoutParams =
                            new ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                                    ConstraintLayout.LayoutParams.MATCH_PARENT);
                    // Expands the content area to fill its parent for the results list; hideSearch
                    // puts back the fixed 280 dp height.
                    homeContent.setLayoutParams(layoutParams);
                    homeContent.requestLayout();
                    searchWrapper.setVisibility(View.VISIBLE);
                }
            }
        });


        statusLayout = findViewById(R.id.linearLayout_status);
        searchStatus = findViewById(R.id.tv_search_status);
        searchProgress = findViewById(R.id.pb_search_all_cat);
        searchResults = findViewById(R.id.list_view_search_results);

        // Initialize the search results list
        searchItems = new ArrayList<>();
        searchAdapter = new ArrayAdapter<>(HomeActivity.this, android.R.layout.simple_list_item_1, searchItems);
        searchResults.setAdapter(searchAdapter);
        // Search rows are SearchItem objects shown by the simple list layout, which displays each
        // item's toString().
        searchResults.setOnItemClickListener(new HomeItemClickListener(this));

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Three cases: empty text hides the status and clears the results; text that trims
                // to empty, such as "   ", does neither and leaves the screen as it is; any other
                // text starts a new search.
                if (!s.toString().isEmpty()) {
                    String searchQuery = s.toString().trim();
                    if (!searchQuery.isEmpty()) {
                        // Cancel pending requests tagged "Search"
                        AnalyticsTracker.getInstance(HomeActivity.this).cancelRequests("Search");

                        statusLayout.setVisibility(View.VISIBLE);
                        searchProgress.setVisibility(View.VISIBLE);
                        searchStatus.setVisibility(View.VISIBLE);
                        searchStatus.setText(getResources().getString(R.string.searching));
                        // Uri.encode escapes the trimmed query; for example "green tea" is sent as
                        // search_term=green%20tea.
                        String searchUrl = remoteConfig.a("base_url") + "getsearchresults.php?search_term=" + Uri.encode(searchQuery) + "&lang=";
                        if (englishMode){
                            searchUrl += "en";
                        } else {
                            searchUrl += "hi";
                        }

                        loadContent(true, searchUrl);
                    }
                } else {
                    statusLayout.setVisibility(View.GONE);
                    searchProgress.setVisibility(View.GONE);
                    searchStatus.setVisibility(View.GONE);

                    // Clear the search results
                    searchItems.clear();
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });


        /*--- ADD-RV-SCROLL-LISTENER ---*/
        // Add a scroll listener to the RecyclerView
        categoriesView.addOnScrollListener(new HomeScrollListener(HomeActivity.this, categories, viewAllButton));
    }




    @Override
    public void onCategoryClicked(CategoryItem category) {
        Intent allSubCategoriesIntent = new Intent(HomeActivity.this, AllSubCategoriesActivity.class);
        // The extras "cat_id" and "title" are the ones onViewAllSelected also sends to
        // AllSubCategoriesActivity.
        allSubCategoriesIntent.putExtra("cat_id", category.id);
        allSubCategoriesIntent.putExtra("title", category.name);
        startActivity(allSubCategoriesIntent);
    }



    @Override
    public void onSubCategoryClicked(CategoryItem subCategory) {
        Intent intent = new Intent(HomeActivity.this, AllProductsActivity.class);
        // The URL is relative to base_url; for example id "12" gives
        // "getproducts.php?sub_cat_id=12".
        String url = new StringBuilder("getproducts.php?sub_cat_id=").append(subCategory.id).toString();
        intent.putExtra("URL", url);
        // The product screen's title is the string resource followed by the subcategory name and a
        // closing parenthesis.
        intent.putExtra("title", getString(R.string.title_all_indian_brands)+subCategory.name+")");
        startActivity(intent);
    }



    /**
     * Static, and takes the activity explicitly, so the click handler in onCreate can call it; the
     * activity also becomes the menu's item-click listener.
     */
    public static void showOverflowMenu(HomeActivity homeActivity, View v) {
        try{
            PopupMenu popupMenu = new PopupMenu(homeActivity, v);
            // setGravity exists only from API 23 (M) on, so older devices keep the menu's default
            // alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                popupMenu.setGravity(Gravity.END);
            popupMenu.setOnMenuItemClickListener(homeActivity);
            popupMenu.inflate(R.menu.popup_menu);
            popupMenu.show();
        } catch (Exception e){
            Log.d("Exception", e.toString());
        }

    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each handled item returns true to consume the click; unknown ids return false and go to
        // the default handling.
        switch (item.getItemId()){
            case R.id.menu_share:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The store link is built from getPackageName(), so it matches whatever
                // application id the build uses.
                String shareText = new StringBuilder("#VocalForLocal\nInstall Soltevio app and get connected to Soltevio Movement. This app shows Indian brands for different products. Be Indian and proudly buy only Indian Products. Please forward this message to other people so that more people know about our Indian Brands.\n#SoltevioBrands\nClick this link to download the Soltevio app \nhttps://play.google.com/store/apps/details?id=").append(getPackageName()).toString();
                share.putExtra(Intent.EXTRA_TEXT, shareText);
                share.setType("text/plain");
                startActivity(share);
                return true;



            case R.id.menu_rate:
                    try
                    {
                        // Tries the market: scheme first; if no installed app handles it,
                        // ActivityNotFoundException falls back to the same details page over
                        // https.
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
                        startActivity(marketIntent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder("https://play.google.com/store/apps/details?id=").append(getPackageName()).toString()));
                        startActivity(rateIntent);
                    }
                    return true;



            case R.id.menu_indian_companies:
                Intent indianBrandsIntent = new Intent(HomeActivity.this, AllBrandsActivity.class);
                startActivity(indianBrandsIntent);
                return true;


            case R.id.menu_suggestion:
                Intent suggestionIntent = new Intent(HomeActivity.this, SuggestionActivity.class);
                startActivity(suggestionIntent);
                return true;


            case R.id.menu_language:
                // Opened with true as its second argument, unlike the first-launch prompt in
                // onCreate, which passes false.
                LanguageDialog languageDialog = new LanguageDialog(HomeActivity.this, true, HomeActivity.this);
                languageDialog.show();
                return true;


            case R.id.menu_disclaimer:
                // The disclaimer layout is inflated with a null parent, since the dialog supplies
                // its own container.
                View disclaimerDialogView = LayoutInflater.from(this).inflate(R.layout.activity_disclaimer, null);
                androidx.appcompat.app.AlertDialog.Builder disclaimerBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                disclaimerBuilder.setTitle("Disclaimer");
                disclaimerBuilder.setView(disclaimerDialogView);
                CancelDialogListener onDisclaimerOkayListener = new CancelDialogListener(this);
                disclaimerBuilder.setPositiveButton("Okay", onDisclaimerOkayListener);
                disclaimerBuilder.setIcon(R.drawable.ic_alert);
                disclaimerBuilder.show();

                return true;


            case R.id.menu_about:
                Intent aboutIntent = new Intent(HomeActivity.this, AboutActivity.class);
                startActivity(aboutIntent);
                return true;

            default:
                return false;
        }
    }


    /**
     * Called from the success callback of a home request. It restores the home views and leaves
     * search, then fills the category row and builds one horizontal row per subcategory group. The
     * two parts parse the response in separate try blocks, so a failure in the first leaves the
     * second to run. Exceptions in either part are only logged.
     */
    public static void populateHome(HomeActivity homeActivity, String response)
    {
        homeActivity.titleCategories.setVisibility(View.VISIBLE);
        homeActivity.categoriesView.setVisibility(View.VISIBLE);
        homeActivity.dynamicHolder.setVisibility(View.VISIBLE);
        homeActivity.homeContent.setVisibility(View.VISIBLE);

        // clearFocus is skipped on API 26 and lower; moving focus to focusLayout is what takes
        // focus from the search box on every version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
            homeActivity.searchBox.clearFocus();
        homeActivity.focusLayout.requestFocus();
        homeActivity.searchBox.setText("");

        homeActivity.swipeRefresh.setRefreshing(false); // Stop the loading animation
        // Cleared before parsing, so a reload replaces the row instead of adding to it.
        homeActivity.categories.clear(); // Clear the list to prevent duplicates

        try{
            JSONObject baseObj = new JSONObject(response);
            // Any missing key or malformed entry jumps to the catch, and the adapter is then not
            // notified of the cleared list.
            homeActivity.tagline.setText(baseObj.getString("tagline"));

            JSONArray categories = baseObj.getJSONArray("categories");
            for (int i =0; i<categories.length(); i++){
                JSONObject cat = categories.getJSONObject(i);
                homeActivity.categories.add(new CategoryItem(
                        cat.getString("id"),
                        cat.getString("name"),
                        cat.getString("icon_url")));
            }
            // Added after the real categories, so its position is always last, including when the
            // server sends no categories.
            homeActivity.categories.add(new CategoryItem(6)); // Trailing item of view type 6
            homeActivity.categoriesView.getAdapter().notifyDataSetChanged();
        } catch (Exception e){
            Log.d("Exception", e.toString());
        }


        try {
            JSONObject baseObj = new JSONObject(response);
            JSONArray subCatsList = baseObj.getJSONArray("subcategories");
            for (int i = 0; i < subCatsList.length(); i++){
                // Each group gets a new list so its adapter and scroll listener do not share items
                // with the other rows.
                homeActivity.subCategories = new ArrayList<>();
                JSONObject eachCat = subCatsList.getJSONObject(i);

                // Layout creation
                View dynamicCategoryView = homeActivity.getLayoutInflater().inflate(R.layout.sub_category_holder, homeActivity.dynamicHolder, false);
                RecyclerView categoryRV = dynamicCategoryView.findViewById(R.id.rv_dynamic_categories);

                TextView eachCatTitle = dynamicCategoryView.findViewById(R.id.tv_item_title);
                eachCatTitle.setText(eachCat.getString("name"));


                ImageView showAllGeneral = dynamicCategoryView.findViewById(R.id.iv_show_all_general); // Set the button to show all content for this category
                showAllGeneral.setOnClickListener(new SubCategoryClickListener(homeActivity, eachCat));


                JSONArray subCats = eachCat.getJSONArray("content");
                // The trailing type-7 item is added only when the group has content, so an empty
                // group gets an empty row.
                if (subCats.length() > 0){
                    for (int j=0; j<subCats.length(); j++){
                        JSONObject eachSubCat = subCats.getJSONObject(j);
                        homeActivity.subCategories.add(
                                new CategoryItem(
                                        eachSubCat.getString("id"),
                                        eachSubCat.getString("name"),
                                        eachSubCat.getString("icon_url")
                                )
                        );
                    }
                    homeActivity.subCategories.add(new CategoryItem(7)); // Trailing item of view type 7
                }

                categoryRV.setHasFixedSize(true); // Improved performance if changes in the content don't change the layout size
                categoryRV.setLayoutManager(new LinearLayoutManager(homeActivity, RecyclerView.HORIZONTAL, false)); // Set horizontal layout
                categoryRV.setAdapter(new MixedCategoryAdapter(homeActivity, homeActivity.subCategories, 1, homeActivity, eachCat.getString("id"), eachCat.getString("name")));


                /*--- ADD-RV-SCROLL-LISTENER ---*/
                // Add a scroll listener to the RecyclerView
                categoryRV.addOnScrollListener(new HomeScrollListener(homeActivity, homeActivity.subCategories, showAllGeneral));
                // Rows are added in the order the server sends the groups.
                homeActivity.dynamicHolder.addView(dynamicCategoryView);
            }

            // Reached only if every group parsed; any exception leaves homeRoot hidden if it was
            // still hidden.
            homeActivity.homeRoot.setVisibility(View.VISIBLE);
        } catch (Exception e){
            Log.d("Exception", e.toString());
        }
    }


    /**
     * Hides the home and search views and puts a full-size error view into homeRoot. Code 9 swaps
     * in the server-error image and text; any other code, such as the 8 passed by loadContent,
     * keeps the layout's own content. The try-again button gets a HomeRemoveViewListener holding
     * this activity and the error view.
     */
    public static void showNetworkError(HomeActivity homeActivity, int errorCode)
    {
        // The spinner is stopped here as well as in the error callback, so it cannot keep spinning
        // over the error screen.
        if (homeActivity.swipeRefresh.isRefreshing())
            homeActivity.swipeRefresh.setRefreshing(false);

        homeActivity.titleCategories.setVisibility(View.GONE);
        homeActivity.categoriesView.setVisibility(View.GONE);
        homeActivity.dynamicHolder.setVisibility(View.GONE);
        homeActivity.viewAllButton.setVisibility(View.GONE);
        homeActivity.searchStatus.setVisibility(View.GONE);
        homeActivity.searchProgress.setVisibility(View.GONE);
        homeActivity.homeContent.setVisibility(View.GONE);


        // Inflated with a null parent, so the MATCH_PARENT params set next are what homeRoot uses
        // to size it.
        View networkErrorView = LayoutInflater.from(homeActivity).inflate(R.layout.network_error, null);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        );
        networkErrorView.setLayoutParams(params);

        ImageView errorImage = networkErrorView.findViewById(R.id.iv_network_error);
        TextView errorText = networkErrorView.findViewById(R.id.tv_network_error);

        // 9 is the server error code
        if (errorCode == 9){
            errorImage.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_server_error));
            errorText.setText(homeActivity.getResources().getString(R.string.server_error));
        }

        // homeRoot may still be hidden from onCreate if the first load failed, so it is shown
        // before the error view is added.
        homeActivity.homeRoot.setVisibility(View.VISIBLE);
        homeActivity.homeRoot.addView(networkErrorView);
        Button tryAgainButton = networkErrorView.findViewById(R.id.btn_internet_connection_try_again);
        tryAgainButton.setOnClickListener(new HomeRemoveViewListener(homeActivity, networkErrorView));
    }


    /**
     * Sends one GET for either a search (isSearch true) or the home content (false). isSearch is
     * captured by both callbacks, so the response and error handling follow the kind of request.
     * The spinner is started only for home loads.
     */
    public final void loadContent(boolean isSearch, String url)
    {
        if (!isSearch){
            swipeRefresh.setRefreshing(true);
        }
        Request stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Runs for both kinds of request; a home reload also empties the
                            // search results.
                            searchItems.clear();
                            if (isSearch){
                                // A search response is a JSON array of objects that each have
                                // "id", "name" and "type"; the list is notified once after all are
                                // added.
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++){
                                    JSONObject eachResult = jsonArray.getJSONObject(i);
                                    SearchItem result = new SearchItem(
                                            eachResult.getString("id"),
                                            eachResult.getString("name"),
                                            eachResult.getString("type")
                                    );
                                    searchItems.add(result);
                                }

                                searchAdapter.notifyDataSetChanged();
                                searchStatus.setVisibility(View.GONE);
                                searchProgress.setVisibility(View.GONE);
                                statusLayout.setVisibility(View.GONE);
                            } else {
                                populateHome(HomeActivity.this, response);
                            }

                        } catch (JSONException e){
                            // "#001" means there are no search results
                            if (response.equals("#001")){
                                searchAdapter.clear();
                                searchAdapter.notifyDataSetChanged();
                                searchStatus.setText(getResources().getString(R.string.no_results_found));
                                searchProgress.setVisibility(View.GONE);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Stopped for both kinds of request, even though only home loads start the
                        // spinner.
                        swipeRefresh.setRefreshing(false);
                        // Search failures show nothing. Home failures map ServerError to 9 and the
                        // network, auth, no-connection and timeout errors to 8. Any other
                        // VolleyError type shows no error view.
                        if (!isSearch){
                            if (error instanceof NetworkError) {
                                showNetworkError(HomeActivity.this, 8);
                            } else if (error instanceof ServerError) {
                                showNetworkError(HomeActivity.this, 9);
                            } else if (error instanceof com.android.volley.AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                                showNetworkError(HomeActivity.this, 8);
                            }
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                // Every request from this method, search or home, sends the key from GetApiKey in
                // a "token" header.
                header.put("token", GetApiKey.getInstance().getKey());
                return header;
            }
        };
        AnalyticsTracker.getInstance(this)
                .getRequestQueue()
                .add(stringRequest);
        // Home and search requests carry the same "Search" tag, which is the one the text watcher
        // cancels.
        stringRequest.setTag("Search");
    }


    /**
     * Undoes the search mode set by the focus listener. It restores the home rows, shrinks the
     * content area back to 280 dp, hides the results and empties the query. Emptying the query
     * fires the text watcher's empty branch, which also clears the results list.
     */
    public final void hideSearch(){
        titleCategories.setVisibility(View.VISIBLE);
        categoriesView.setVisibility(View.VISIBLE);
        dynamicHolder.setVisibility(View.VISIBLE);
        if (viewAllVisible) {
            viewAllButton.setVisibility(View.VISIBLE);
        }

        // Converts 280 dp to pixels: densityDpi / 160 * 280; for example 480 dpi gives 3.0 * 280 =
        // 840 px.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().densityDpi /
                (float) DisplayMetrics.DENSITY_DEFAULT * 280));
        homeContent.setLayoutParams(layoutParams);
        homeContent.requestLayout();
        searchWrapper.setVisibility(View.GONE);
        searchActive = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
            searchBox.clearFocus();
        focusLayout.requestFocus();
        searchBox.setText(""); // Clear the search query
    }



    @Override
    public void onBackPressed() {
        // In search mode, back only leaves search; otherwise the first press shows a toast and
        // arms exitPending, and a second press within 2000 ms exits.
        if (searchActive){
            hideSearch();
        } else {
            if (exitPending){
                super.onBackPressed();
            } else {
                exitPending = true;
                Toast.makeText(HomeActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // The Handler is bound to the main looper, so the reset runs on the same thread as
                // onBackPressed and needs no locking.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Copies everything from the base context's configuration except uiMode, which is kept
        // from the requested override. As a result the override changes only uiMode and leaves the
        // wrapped context's other settings in place.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }


    /*--- INTERFACES ---*/
    @Override
    public void onViewAllClicked()
    {
        // Same destination as the viewAllButton click in onCreate; this path comes from the
        // adapter's callback.
        Intent allCategoriesIntent = new Intent(HomeActivity.this, AllCategoriesActivity.class);
        startActivity(allCategoriesIntent);
    }

    @Override
    public void onViewAllSelected(String id, String title) {
        Intent allSubCategoriesIntent = new Intent(HomeActivity.this, AllSubCategoriesActivity.class);
        allSubCategoriesIntent.putExtra("cat_id", id);
        allSubCategoriesIntent.putExtra("title", title);
        startActivity(allSubCategoriesIntent);
    }

    @Override
    public void recreateHome() {
        // With the default launch mode, FLAG_ACTIVITY_CLEAR_TOP finishes this instance and starts
        // a new one, so attachBaseContext and onCreate run again and read the language setting
        // again.
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Move the focus away from the search box
        searchBox.clearFocus();
        focusLayout.requestFocus();
    }
}
