package com.jalbetro.alcaldiadefundacion;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * In-app web screen: shows the page whose address comes in the extra named by extraUrl.
 */
public class Canales extends AppCompatActivity {

    String extraUrl = "urlCanal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canales);
        getSupportActionBar().hide();
        WebView wvCanales = findViewById(R.id.wvCanales);
        wvCanales.getSettings().setJavaScriptEnabled(true);
        wvCanales.setWebViewClient(new WebViewClient());
        wvCanales.loadUrl(getIntent().getStringExtra(extraUrl));
    }
}
