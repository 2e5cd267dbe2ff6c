package cn.jalvemex.ui.activity;

/**
 * The plain web page screen, opened with an intent carrying AbsWebViewActivity.URL and TITLE.
 */
public class WebViewActivity_ extends AbsWebViewActivity {
}
