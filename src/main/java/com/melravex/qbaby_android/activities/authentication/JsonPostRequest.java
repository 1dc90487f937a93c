/*
 * A Volley StringRequest that sends a JSONObject as a UTF-8 JSON POST body and passes the raw
 * response text to the caller's listener. The error listener is fixed for every caller. When the
 * error carries a response body, that body is parsed as JSON and its "message" and "code" are
 * toasted. An unparsable body, or one missing either field, toasts the internal-error string. An
 * error with no body toasts Volley's own message. Timeout, retry count and backoff come from
 * RequestsUtils' constants.
 */
package com.melravex.qbaby_android.activities.authentication;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melravex.qbaby_android.R;
import com.melravex.qbaby_android.utils.RequestsUtils;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POST of a JSON body to the backend, as LoginActivity sends its own; an error answer shows the
 * server's "message (code)" in a toast.
 */
class JsonPostRequest extends StringRequest {
    /**
     * Serialised once in the constructor, so later changes to the caller's JSONObject are not
     * sent.
     */
    private final String mRequestBody;

    JsonPostRequest(final Context context, String url, JSONObject body, Response.Listener<String> listener) {
        super(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                // Volley leaves networkResponse null when no HTTP answer arrived, as on a timeout
                // or lost connection.
                if (networkResponse != null && networkResponse.data != null) {
                    try {
                        JSONObject jObject = new JSONObject(new String(networkResponse.data));
                        // For a body such as {"message":"Unknown email","code":"404"} the toast
                        // reads "Unknown email (404)"; a missing field throws and falls to the
                        // catch below.
                        Toast.makeText(context, (jObject.getString("message") + " (" + jObject.getString("code") + ")"), Toast.LENGTH_LONG).show();
                    } catch (JSONException jsonEx) {
                        Toast.makeText(context, context.getString(R.string.message_internal_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        mRequestBody = body.toString();
        setRetryPolicy(new DefaultRetryPolicy(RequestsUtils.VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                RequestsUtils.VOLLEY_RETRY_POLICY_MAX_RETRIES, RequestsUtils.VOLLEY_RETRY_POLICY_BACKOFF_MULT));
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Encoded as UTF-8 to match the charset declared in getBodyContentType.
        return mRequestBody.getBytes(Charset.forName("utf-8"));
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
