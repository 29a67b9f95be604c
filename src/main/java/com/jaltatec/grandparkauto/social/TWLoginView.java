/*
 * Activity that shows a Twitter OAuth page in a WebView and hands the verifier back to its caller.
 * The URL to load arrives as an intent extra. When the page navigates to a URL containing the
 * callback scheme, the oauth verifier query parameter is put on the same intent, returned with
 * RESULT_OK, and the activity finishes. Flurry sessions bracket the activity's visible lifetime.
 */
package com.jaltatec.grandparkauto.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.flurry.android.FlurryAgent;
import com.jaltatec.grandparkauto.R;

public class TWLoginView extends Activity {

    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tw_login);

        intent = getIntent();
        // The caller must supply this extra; without any extras getExtras() returns null and this
        // line throws.
        String url = (String)intent.getExtras().get(getString(R.string.twUrl));

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean urlLoaded = false;
                // A plain substring test on the whole URL decides whether this is the OAuth
                // callback.
                if (url.contains(getString(R.string.twOauthCallbackScheme))) {
                   Uri uri = Uri.parse(url);
                   // getQueryParameter yields null when the parameter is absent, and that null is
                   // still returned to the caller.
                   String oauthVerifier = uri.getQueryParameter(getString(R.string.twOauthVerifier));
                   intent.putExtra(getString(R.string.twOauthVerifier), oauthVerifier);
                   setResult(Activity.RESULT_OK, intent);
                   finish();
                   urlLoaded = true;
                }
                // Returning false lets the WebView load every non-callback URL itself.
                return urlLoaded;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurryAppID));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
