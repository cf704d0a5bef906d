package app.ui.listeners;

import in.soltevio.android.activities.SuggestionActivity;
import in.soltevio.android.others.GetApiKey;

import c.a.b.q.a_2;
import c.a.b.q.b_2;
import c.a.b.w.h_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Request that posts the suggestion form and carries the API token in its headers.
 */
public class SuggestionRequest extends h_2 {
    public final SuggestionActivity activity;

    public SuggestionRequest(SuggestionActivity activity, int method, String url, b_2 listener, a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    // form fields sent with the suggestion
    @Override
    public Map<String, String> n() {
        Map<String, String> params = new HashMap<>();

        params.put("brand_name", activity.brandField.getText().toString());
        params.put("category", activity.categoryField.getText().toString());
        // The time value comes from activity.dateTime as it stands when the body is built.
        params.put("datetime", activity.dateTime);

        return params;
    }

    // request headers carrying the API token
    @Override
    public Map<String, String> m() {
        Map<String, String> params = new HashMap<>();
        params.put("token", GetApiKey.getInstance().getKey());
        return params;
    }
}
