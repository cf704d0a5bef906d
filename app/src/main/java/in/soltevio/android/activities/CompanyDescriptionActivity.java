/*
 * Shows one brand's details fetched from the server. onCreate finds the views, hides the scrolling
 * content and search box, builds requestUrl and calls loadCompanyInfo, which sends a GET request
 * through the shared Volley queue. A parsed response goes to bindCompanyInfo, which reveals and
 * fills the content; a failed request or unparsable body goes to showErrorView, which lays an
 * error panel over contentLayout with a retry button. The static methods work only through the
 * activity's public view fields, so those must be assigned in onCreate before any request is sent,
 * and reload lets outside code rerun the same request.
 */
package in.soltevio.android.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import c.e.b.s.g_2;
import com.squareup.picasso.Picasso;

import app.ui.listeners.BrandProductsClickListener;
import app.ui.listeners.CompanyChipRemoveListener;

import app.utils.LanguagePrefs;
import app.utils.AnalyticsTracker;
import app.utils.LocaleContextWrapper;

import in.soltevio.android.R;
import in.soltevio.android.others.GetApiKey;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDescriptionActivity extends AppCompatActivity {

  public g_2 config;
  public String requestUrl = "";
  public ConstraintLayout contentLayout, brandIconLayout;
  public NestedScrollView nestedScrollView;
  public ImageView companyLogo, backbtn;
  public TextView companyInfo, companyName, websiteLink;
  public Button showAllProductsBtn;
  public SwipeRefreshLayout swipeRefreshLayout;
  public SearchView searchView;
  /**
   * Set in attachBaseContext, which Android calls before onCreate, so it is ready when onCreate
   * builds the lang query parameter.
   */
  public LanguagePrefs lang;


  @Override
  public void attachBaseContext(Context newBase) {
    lang = new LanguagePrefs(newBase);
    // Mode 0 means English; any other mode value falls back to Hindi (India).
    int languageID = lang.getLanguageMode();
    Locale locale = languageID == 0 ? new Locale("en") : new Locale("hi", "IN");
    super.attachBaseContext(LocaleContextWrapper.wrap(newBase, locale));
  }

  @Override
  public void applyOverrideConfiguration(Configuration overrideConfiguration) {

    // A null override is passed on unchanged; otherwise the base context's configuration replaces
    // every field except uiMode, which is restored from the incoming override.
    if (overrideConfiguration != null) {
      int uiMode = overrideConfiguration.uiMode;
      overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
      overrideConfiguration.uiMode = uiMode;
    }

    super.applyOverrideConfiguration(overrideConfiguration);
  }

  /**
   * Reruns the request with the stored requestUrl, so callers need only the activity instance.
   */
  public static void reload(CompanyDescriptionActivity activity) {
    activity.loadCompanyInfo();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_company_description);

    config = g_2.a();
    swipeRefreshLayout = findViewById(R.id.swipe_refresh_product_description);

    // The pull gesture is turned off; the spinner is driven only from code while a request is in
    // flight.
    swipeRefreshLayout.setEnabled(false);

    contentLayout = findViewById(R.id.cl_product_description);

    nestedScrollView = findViewById(R.id.nested_scroll_view_product_description);
    // The content stays hidden until bindCompanyInfo makes it visible, so the empty layout is
    // never shown while loading.
    nestedScrollView.setVisibility(View.GONE);

    showAllProductsBtn = findViewById(R.id.btn_show_all_products);

    backbtn = findViewById(R.id.iv_back);
    backbtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    companyLogo = findViewById(R.id.iv_product_image);
    companyInfo = findViewById(R.id.tv_product_info);
    websiteLink = findViewById(R.id.tv_brand_website_link);
    companyName = findViewById(R.id.tv_product_name);
    searchView = findViewById(R.id.search_view);
    searchView.setVisibility(View.GONE);

    brandIconLayout = findViewById(R.id.cl_brand_icon);
    // setClipToOutline exists only from API 21, so older devices show the icon unclipped.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      brandIconLayout.setClipToOutline(true);
    }

    // Example: brand_id "42" with language mode 0 gives the configured prefix followed by
    // "getbrandinfo.php?brand_id=42&lang=en"; a missing extra concatenates as "brand_id=null".
    requestUrl =
        config.a("base_url")
            + "getbrandinfo.php?brand_id="
            + getIntent().getStringExtra("brand_id")
            + "&lang="
            + (lang.getLanguageMode() == 0 ? "en" : "hi");

    loadCompanyInfo();
  }

  public final void loadCompanyInfo() {
    try {
      // The spinner starts before the request is queued; both the response and error listeners
      // stop it.
      swipeRefreshLayout.setRefreshing(true);

      // GET request
      com.android.volley.toolbox.StringRequest stringRequest =
          new com.android.volley.toolbox.StringRequest(Request.Method.GET,
              requestUrl,
              new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                  swipeRefreshLayout.setRefreshing(false);
                  try {
                    // Malformed JSON shows the server error view.
                    JSONObject jsonObject = new JSONObject(response);
                    bindCompanyInfo(CompanyDescriptionActivity.this, jsonObject);
                  } catch (JSONException e) {
                    showErrorView(CompanyDescriptionActivity.this, 9);
                  }
                }
              },
              new Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                  swipeRefreshLayout.setRefreshing(false);
                  // ServerError and any unlisted error type get code 9 (server error look); the
                  // other listed types get 8.
                  if (error instanceof NetworkError) {
                    showErrorView(CompanyDescriptionActivity.this, 8);
                  } else if (error instanceof ServerError) {
                    showErrorView(CompanyDescriptionActivity.this, 9);
                  } else if (error instanceof com.android.volley.AuthFailureError) {
                    showErrorView(CompanyDescriptionActivity.this, 8);
                  } else if (error instanceof NoConnectionError) {
                    showErrorView(CompanyDescriptionActivity.this, 8);
                  } else if (error instanceof TimeoutError) {
                    showErrorView(CompanyDescriptionActivity.this, 8);
                  } else {
                    showErrorView(CompanyDescriptionActivity.this, 9);
                  }
                }
              }) {
            @Override
            public Map<String, String> getHeaders() {
              Map<String, String> headers = new HashMap<String, String>();
              // Volley calls getHeaders when it sends the request, so each send reads the current
              // key into the "token" header.
              headers.put("token", GetApiKey.getInstance().getKey());
              return headers;
            }
          };
      AnalyticsTracker.getInstance(this).getRequestQueue().add(stringRequest);
    } catch (Exception e) {
      // Only exceptions thrown while building or queueing the request land here; they are logged
      // and no error view is shown.
      Log.d("Exception", e.toString());
    }
  }

  public static void showErrorView(
      final CompanyDescriptionActivity activity, int status_code) {

    // Clears the spinner in case a caller reaches this while it is still running.
    if (activity.swipeRefreshLayout.isRefreshing()) {
      activity.swipeRefreshLayout.setRefreshing(false);
    }

    activity.backbtn.setVisibility(View.GONE);
    activity.nestedScrollView.setVisibility(View.GONE);
    activity.searchView.setVisibility(View.GONE);

    // Inflating with no parent drops the layout root's parameters, so match-parent parameters are
    // set by hand before the panel is added; each call adds one more panel to contentLayout.
    View view = LayoutInflater.from(activity).inflate(R.layout.network_error, null);
    view.setLayoutParams(new ConstraintLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    activity.contentLayout.addView(view);
    ImageView imageView = view.findViewById(R.id.iv_network_error);
    TextView textView = view.findViewById(R.id.tv_network_error);

    // 9 marks a server error; anything else keeps the default network error look
    if (status_code == 9) {
      imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_server_error));
      textView.setText(activity.getResources().getString(R.string.server_error));
    }

    Button button = view.findViewById(R.id.btn_internet_connection_try_again);
    // The retry button is handed the error view, which removes it when the user retries.
    button.setOnClickListener(new CompanyChipRemoveListener(activity, view));
  }

  public static void bindCompanyInfo(CompanyDescriptionActivity activity, JSONObject jsonObject) {
    try {
      activity.backbtn.setVisibility(View.VISIBLE);
      activity.nestedScrollView.setVisibility(View.VISIBLE);

      // org.json returns the text "null" for a JSON null value, so both a null field and the
      // literal string "null" get the fallback, while a missing key throws instead.
      if (jsonObject.getString("logo_url").equals("null")) {
        activity.companyLogo.setImageResource(R.drawable.ic_logo);
      } else {
        Picasso.get()
            .load(Uri.parse((jsonObject.getString("logo_url"))))
            .into(activity.companyLogo, null);
      }

      if (jsonObject.getString("name").equals("null")) {
        activity.companyName.setText(R.string.msg_no_info_available);
      } else {
        activity.companyName.setText(jsonObject.getString("name"));
      }

      if (jsonObject.getString("description").equals("null")) {
        // Only the placeholder is centred; a real description keeps the layout's own gravity.
        activity.companyInfo.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        activity.companyInfo.setText(R.string.msg_no_info_available);
      } else {
        activity.companyInfo.setText(jsonObject.getString("description"));
      }

      if (jsonObject.getString("web_url").equals("null")) {
        activity.websiteLink.setText(R.string.msg_no_website_available);
      } else {
        activity.websiteLink.setText(jsonObject.getString("web_url"));
      }
      // ALL turns any web address, email or phone number in the text into a tappable link.
      Linkify.addLinks(activity.websiteLink, Linkify.ALL);

      // The listener receives the whole JSON object, not just the brand id.
      activity.showAllProductsBtn.setOnClickListener(
          new BrandProductsClickListener(activity, jsonObject));

    } catch (Exception e) {
      // A missing key stops binding at that field: without "description", for example, the logo
      // and name are already set but the website text and the button's listener are not, and the
      // exception is only logged.
      Log.d("Exception", e.toString());
    }
  }
}
