package app.ui.listeners;

import in.soltevio.android.activities.SuggestionActivity;
import in.soltevio.android.others.GetApiKey;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Request that posts the suggestion form and carries the API token in its headers.
 */
public class SuggestionRequest extends StringRequest {
    public final SuggestionActivity activity;

    public SuggestionRequest(SuggestionActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    // form fields sent with the suggestion
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("brand_name", activity.brandEdit.getText().toString());
        params.put("category", activity.categoryEdit.getText().toString());
        // The time value comes from activity.timestamp as it stands when the body is built.
        params.put("datetime", activity.timestamp);

        return params;
    }

    // request headers carrying the API token
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", GetApiKey.getInstance().getKey());
        return headers;
    }
}
