/*
 * Shows a web page in a full-screen activity under a title bar, with the title and page both taken
 * from the launching intent. The page is the "Url" extra when it is non-empty. Otherwise the
 * "Type" extra selects one of four fixed chart pages, and any value other than "1" to "3" falls to
 * the fourth. A chrome client drives a progress bar while the page loads. questionPage can instead
 * fetch a URL from the server for the same type and load it.
 */
package com.obmeno.chargingstation_android.mine;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.mainFragment.MyWebView;
import com.obmeno.chargingstation_android.model.QuestionPageBean;
import com.kongzue.titlebar.TitleBar;
import com.wega.library.loadingDialog.LoadingDialog;

/***
 * 自定义H5界面
 */
public class WebH5Activity extends BaseActivity {

    private TitleBar titleBar;
    private LoadingDialog loadingDialog;
    private App mApp;
    private MainModel mMainModel;
    private ProgressBar progressBar;
    private MyWebView webChart;
    /**
     * Value of the "Type" extra; it chooses the fixed page and is sent by questionPage.
     */
    private String typeStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_h5);
        // From API 23, the layout extends under a transparent status bar with dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getIntent().getStringExtra("Title"));
        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(WebH5Activity.this);
        progressBar = findViewById(R.id.progressBar);
        webChart = findViewById(R.id.webChart);
        //设置Web视图
        webChart.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webChart.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows the bar again if it is hidden
                // and sets its level, so a new page load makes it visible again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        typeStr = getIntent().getStringExtra("Type");
        String url = getIntent().getStringExtra("Url");
        // An empty "Url" extra means the page for the type is used instead.
        if (url.equals("")) {
            if (typeStr.equals("1")) {
                webChart.loadWeb("https://api.service.example/app//chart/solutionPage1");
            } else if (typeStr.equals("2")) {
                webChart.loadWeb("https://api.service.example/app//chart/solutionPage2");
            } else if (typeStr.equals("3")) {
                webChart.loadWeb("https://api.service.example/app//chart/solutionPage3");
            } else {
                webChart.loadWeb("https://api.service.example/app//chart/solutionPage4");
            }
        } else {
            webChart.loadWeb(url);
        }
    }

    /**
     * Fetches the page URL for typeStr with the user's token and loads it on code 200; any other
     * code shows the server message.
     */
    private void questionPage() {
        loadingDialog.loading("获取数据中...");
        mMainModel.questionPage(typeStr, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                QuestionPageBean questionPageBean = gson.fromJson(result, new TypeToken<QuestionPageBean>() {
                }.getType());
                if (questionPageBean.getCode() == 200) {
                    String urlStr = questionPageBean.getResult().getUrl();
                    webChart.loadWeb(urlStr);
                } else {
                    ToastUtils.show(questionPageBean.getMsg());
                }
                // The dialog is closed after either server outcome, as it is in fail.
                loadingDialog.cancel();
            }

            @Override
            public void fail(String errorMsg) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }
}
