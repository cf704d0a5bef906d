/*
 * Sends the contact form as a Volley string request. The form fields are read from the activity's
 * inputs when Volley asks for the body, and the token header comes from GetApiKey.
 */
package app.ui.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.soltevio.android.activities.ContactActivity;
import in.soltevio.android.others.GetApiKey;

import java.util.HashMap;
import java.util.Map;

public class ContactFormRequest extends StringRequest {
    public final ContactActivity activity;

    public ContactFormRequest(ContactActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    // Form fields sent with the request
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The inputs are read when Volley builds the body, not when the request is constructed, so
        // the text they hold at that moment is what gets sent.
        params.put("email", activity.emailInput.getText().toString());
        params.put("message", activity.messageInput.getText().toString());
        params.put("datetime", activity.timestamp);
        return params;
    }

    // Carries the API token
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", GetApiKey.getInstance().getKey());
        return headers;
    }
}
