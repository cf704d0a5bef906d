/*
 * Shows the details of one product fetched from the server, in English or Hindi depending on the
 * saved language mode. The locale is fixed in attachBaseContext, and onCreate wires the views and
 * builds the request URL. loadProductInfo then sends a GET request whose reply is drawn by
 * showProductInfo, or replaced by an error view from showError when it fails. The static methods
 * take the activity and work on its public view fields, so they depend on onCreate having found
 * those views first. Optional shopping buttons open store searches for the product name through
 * openUrl.
 */
package in.soltevio.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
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

import app.ui.listeners.ProductBrandClickListener;
import app.ui.listeners.ProductRemoveViewListener;

import app.utils.LanguagePrefs;
import app.utils.LocaleContextWrapper;
import app.utils.AnalyticsTracker;

import in.soltevio.android.R;
import in.soltevio.android.others.GetApiKey;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDescriptionActivity extends AppCompatActivity {

    // DECLARATION OF UI ELEMENTS.
    public TextView productInfo, brandWebsiteLink, productName, productCompany;
    public ImageView productImage, backButton;
    public ConstraintLayout containerLayout, brandIconLayout;
    public NestedScrollView scrollView;
    public SwipeRefreshLayout refreshLayout;
    public SearchView searchView;
    public Button amazonButton, flipkartButton;

    // VARIABLE DECLARATION.
    public String url = "";
    /**
     * Created in attachBaseContext, before onCreate runs, and read again later to choose the
     * shopping buttons' visibility and the lang query value.
     */
    public LanguagePrefs languageManager;
    /**
     * True only when the starting intent carries fromSearch set to true. A missing extra counts as
     * false.
     */
    public Boolean fromSearch;

    public g_2 remoteConfig;

    @Override
    public void attachBaseContext(Context base) {
        languageManager = new LanguagePrefs(base);
        int language = languageManager.getLanguageMode();
        // Mode 0 selects English, and every other value, including 1, selects Hindi for India. The
        // same mode later decides lang=en or lang=hi in the request URL.
        Locale locale = (language == 0) ? new Locale("en") : new Locale("hi", "IN");
        super.attachBaseContext(LocaleContextWrapper.wrap(base, locale));

    }

    // KEEP THE REQUESTED UI MODE BUT TAKE THE REST OF THE CONFIGURATION FROM THE BASE CONTEXT.
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // A null configuration is passed on unchanged. Otherwise a requested night uiMode, for
        // example, keeps night mode while the locale and other settings come from the wrapped base
        // context, so the locale chosen in attachBaseContext is kept.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_description);
        remoteConfig = g_2.a();
        refreshLayout = findViewById(R.id.swipe_refresh_product_description);
        // The pull gesture is turned off, but setRefreshing is still used to show the spinner
        // while a request runs.
        refreshLayout.setEnabled(false);
        fromSearch = getIntent().getBooleanExtra("fromSearch", false);

        containerLayout = findViewById(R.id.cl_product_description);
        scrollView = findViewById(R.id.nested_scroll_view_product_description);
        // The content stays hidden until showProductInfo makes it visible, so a blank page is not
        // shown while loading.
        scrollView.setVisibility(View.GONE);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        productImage = findViewById(R.id.iv_product_image);
        productInfo = findViewById(R.id.tv_product_info);
        brandWebsiteLink = findViewById(R.id.tv_brand_website_link);
        productName = findViewById(R.id.tv_product_name);
        productCompany = findViewById(R.id.tv_product_company);
        searchView = findViewById(R.id.search_view);
        // The search view that comes with the shared layout is hidden, since this screen has no
        // search.
        searchView.setVisibility(View.GONE);

        brandIconLayout = findViewById(R.id.cl_brand_icon);

        // SETTING CLIPPING FROM 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            brandIconLayout.setClipToOutline(true);
        }

        amazonButton = findViewById(R.id.btn_amazon_product_des);
        flipkartButton = findViewById(R.id.btn_flipkart_product_des);

        // HIDE SHOPPING BUTTONS IN HINDI MODE OR WHEN NOT OPENED FROM SEARCH.
        if (languageManager.getLanguageMode() == 1 || !fromSearch) {
            // Example: mode 0 with fromSearch true keeps both buttons, while mode 1, or a missing
            // fromSearch extra, hides them.
            amazonButton.setVisibility(View.GONE);
            flipkartButton.setVisibility(View.GONE);
        }

        amazonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is the product name as currently displayed, encoded by Uri.encode, so
                // "Green Tea" becomes "Green%20Tea". A tap before the data loads uses whatever
                // text the view holds at that moment.
                openUrl(ProductDescriptionActivity.this,
                        "https://www.amazon.in/s?k=" + Uri.encode(productName.getText().toString()));
            }
        });

        flipkartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(ProductDescriptionActivity.this,
                        "https://www.flipkart.com/search?q=" + Uri.encode(productName.getText().toString()));
            }
        });

        // GET INTENT EXTRAS FROM SEARCH ACTIVITY.
        url = remoteConfig.a("base_url") + "getproductinfo.php" +
                "?product_id=" + getIntent().getStringExtra("product_id") +
                "&lang=" + ((languageManager.getLanguageMode() == 0) ? "en" : "hi");

        // LOAD PRODUCT DETAILS FROM THE SERVER.
        loadProductInfo();
    }

    // ADDING REFRESH FEATURE
    public static void retryLoad(ProductDescriptionActivity activity) {
        // Re-sends the same request. url is not rebuilt, so the product and language stay as set
        // in onCreate.
        activity.loadProductInfo();
    }

    public final void loadProductInfo() {
        // Any exception while building or queueing the request is only logged, and no error view
        // is shown for it.
        try {
            // SHOW REFRESH STATE.
            refreshLayout.setRefreshing(true);

            // url was built in onCreate from the base_url value plus getproductinfo.php and two
            // parameters. For product_id 42 in Hindi mode it ends in
            // getproductinfo.php?product_id=42&lang=hi, and a missing extra becomes the text null
            // in the query. Volley delivers both listeners on the main thread, so they can touch
            // the views directly.
            com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The spinner stops before parsing. A body that isn't JSON shows the server
                    // error view.
                    refreshLayout.setRefreshing(false);
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        showProductInfo(ProductDescriptionActivity.this, jsonResponse);

                    } catch (JSONException e) {
                        showError(ProductDescriptionActivity.this, 9);
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    refreshLayout.setRefreshing(false);
                    // ServerError and any unlisted type get code 9, the server-error image and
                    // text. The other listed types get 8, the layout's own network-error look.
                    if (error instanceof NetworkError) {

                        showError(ProductDescriptionActivity.this, 8);

                    } else if (error instanceof ServerError) {

                        showError(ProductDescriptionActivity.this, 9);

                    } else if (error instanceof com.android.volley.AuthFailureError) {

                        showError(ProductDescriptionActivity.this, 8);

                    } else if (error instanceof NoConnectionError) {

                        showError(ProductDescriptionActivity.this, 8);

                    } else if (error instanceof TimeoutError) {

                        showError(ProductDescriptionActivity.this, 8);

                    } else {

                        showError(ProductDescriptionActivity.this, 9);

                    }
                }

            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Volley calls getHeaders when it sends the request, so the key is read from
                    // GetApiKey at that moment and sent in a header named token.
                    headers.put("token", GetApiKey.getInstance().getKey());
                    return headers;
                }
            };

            // The request runs on the shared queue from AnalyticsTracker, and its outcome comes
            // back only through the two listeners above.
            AnalyticsTracker.getInstance(this).getRequestQueue().add(stringRequest);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
    }

    // SHOW PRODUCT FETCHED FROM THE SERVER.
    public static void showProductInfo(ProductDescriptionActivity activity, JSONObject productObject) {
        // The content is made visible first. If a later field lookup throws, the fields already
        // filled stay on screen and the rest keep their layout defaults.
        try {
            // MAKE BACK BUTTON AND CONTENT VISIBLE.
            activity.backButton.setVisibility(View.VISIBLE);
            activity.scrollView.setVisibility(View.VISIBLE);

            // org.json's getString returns the text "null" for a JSON null, so a JSON null and the
            // literal string "null" both pick the fallback. A missing key throws and ends the
            // method through the catch below.
            if (productObject.getString("logo_url").equals("null")) {
                activity.productImage.setImageResource(R.drawable.ic_logo);
            } else {
                // Picasso loads the logo asynchronously into the image view, and no callback is
                // passed.
                com.squareup.picasso.Picasso.get().load(Uri.parse(productObject.getString("logo_url"))).into(activity.productImage, null);
            }

            if (productObject.getString("name").equals("null")) {
                activity.productName.setText(R.string.msg_no_info_available);
            } else {
                activity.productName.setText(productObject.getString("name"));
            }

            if (productObject.getString("brand_name").equals("null")) {
                activity.productCompany.setText(R.string.msg_no_info_available);
            } else {
                // Example: a brand_name of "Acme" shows as "From: Acme", with "From: " in black
                // and "Acme" in the medium blue color.
                SpannableStringBuilder builder = new SpannableStringBuilder();

                String blackText = "From: ";
                SpannableString black = new SpannableString(blackText);
                black.setSpan(new ForegroundColorSpan(Color.BLACK), 0, black.length(), 0);
                builder.append(black);

                // SPANNABLE CLASS IS USED TO MARK SPECIFIC TEXT FORMATTED(COLORED HERE).
                String blueText = productObject.getString("brand_name");
                SpannableString blue = new SpannableString(blueText);
                blue.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorMediumBlue)), 0, blue.length(), 0);
                builder.append(blue);

                activity.productCompany.setText(builder, TextView.BufferType.SPANNABLE);

                // The click listener is set only when a brand name exists, and it receives the
                // whole product object.
                activity.productCompany.setOnClickListener(new ProductBrandClickListener(activity, productObject));
            }

            if (productObject.getString("description").equals("null")) {
                // Only the fallback message is centered. A real description keeps the view's
                // default gravity.
                activity.productInfo.setGravity(Gravity.CENTER);
                activity.productInfo.setText(R.string.msg_no_info_available);
            } else {
                activity.productInfo.setText(productObject.getString("description"));
            }

            if (productObject.getString("web_url").equals("null")) {
                activity.brandWebsiteLink.setText(R.string.msg_no_website_available);
            } else {
                activity.brandWebsiteLink.setText(productObject.getString("web_url"));
            }
            // Linkify.ALL runs on whatever text was set, the fallback message included, and makes
            // any web address, email, phone number or map address in it clickable.
            Linkify.addLinks(activity.brandWebsiteLink, Linkify.ALL);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
    }

    /**
     * Replaces the content with an error view. The spinner stops; the back button, scroll view and
     * search view are hidden; and the network_error layout is added to containerLayout at full
     * size. Each call adds a new view, and the retry button's ProductRemoveViewListener is given
     * both the activity and that view.
     */
    public static void showError(ProductDescriptionActivity activity, int errorValue) {

        if (activity.refreshLayout.isRefreshing()) {
            activity.refreshLayout.setRefreshing(false);
        }

        activity.backButton.setVisibility(View.GONE);

        activity.scrollView.setVisibility(View.GONE);
        activity.searchView.setVisibility(View.GONE);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View networkErrorLayout = inflater.inflate(R.layout.network_error, null);
        networkErrorLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));

        activity.containerLayout.addView(networkErrorLayout);

        ImageView errorImage = networkErrorLayout.findViewById(R.id.iv_network_error);
        TextView errorTextView = networkErrorLayout.findViewById(R.id.tv_network_error);

        // Code 8 keeps the layout's own image and text, and 9 switches to the server-error
        // drawable and string. Any other value is treated like 8.
        switch (errorValue) {
            case 8:
                break;
            case 9:
                errorImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_server_error));
                errorTextView.setText(activity.getResources().getString(R.string.server_error));
                break;
        }

        // CLICK LISTENER FOR RETRY BUTTON.
        Button tryAgainNetwork = networkErrorLayout.findViewById(R.id.btn_internet_connection_try_again);
        tryAgainNetwork.setOnClickListener(new ProductRemoveViewListener(activity, networkErrorLayout));
    }

    public static void openUrl(ProductDescriptionActivity activity, String url){
        // ACTION_VIEW with an http URL lets the system choose an app that can open the page.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

}
