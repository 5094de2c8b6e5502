/*
 * Shows a web page inside the app in a WebView under a toolbar with an up button. The static start
 * methods build the launching intent with the url. They can first set cookies for that url, or
 * attach a news item whose title becomes the screen title. Without a news item, the title follows
 * the page's own title. JavaScript and DOM storage are on, links stay in the same view, back walks
 * the page history before leaving, and the WebView is destroyed with the activity.
 */
package com.calvotro.daysmatter.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvotro.clover_app.models.CSNewsModel;
import com.calvotro.daysmatter.R;

import java.util.HashMap;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Intent extra keys written by getIntent and startIDaily and read back in onCreate.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_NEWS = "news";

    WebView webView;

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    /**
     * @param cookies header name to value, e.g. "Cookie" to "_clean_session=..." (CSUserController.resetPassword);
     *                the values are set as cookies of the url, so that the page's own links keep the session
     */
    public static void start(Context context, String url, HashMap<String, String> cookies) {
        // Only the map's values are used, not its keys. Each value is set on the url before the
        // activity starts, so the first load already sends it.
        if (cookies != null) {
            for (String cookie : cookies.values()) {
                CookieManager.getInstance().setCookie(url, cookie);
            }
        }
        context.startActivity(getIntent(context, url));
    }

    public static void startIDaily(Context context, String url, CSNewsModel newsModel) {
        Intent intent = getIntent(context, url);
        intent.putExtra(EXTRA_NEWS, newsModel);
        context.startActivity(intent);
    }

    private static Intent getIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A news item is present only when the screen was started through startIDaily.
        CSNewsModel newsModel = (CSNewsModel) getIntent().getSerializableExtra(EXTRA_NEWS);
        if (newsModel != null) {
            setTitle(newsModel.getTitle());
        }

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        // The page title replaces the screen title only when no news title was set above.
        if (newsModel == null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    setTitle(title);
                }
            });
        }
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first steps back through the page history and closes the activity only from the
        // first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources when the screen goes away; webView was set in onCreate.
        webView.destroy();
        super.onDestroy();
    }
}
