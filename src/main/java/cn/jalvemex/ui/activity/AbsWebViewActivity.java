/*
 * onCreate builds the screen from the launching intent: it sets the layout, shows the TITLE extra
 * in the action bar, makes its back button finish the screen, and loads the URL extra in the
 * WebView with JavaScript on. Subclasses reach actionBar and webView through the protected fields
 * once super.onCreate has run.
 */
package cn.jalvemex.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

/**
 * A web page with the app's title bar: the page at extra URL under the title in extra TITLE.
 */
public abstract class AbsWebViewActivity extends BaseActivity {
    public static final String TITLE = "title";
    public static final String URL = "url";

    protected FsActionBar actionBar;
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        actionBar = (FsActionBar) findViewById(R.id.ma_actionbar);
        webView = (WebView) findViewById(R.id.webView);
        actionBar.setTitle(getIntent().getStringExtra(TITLE));
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
