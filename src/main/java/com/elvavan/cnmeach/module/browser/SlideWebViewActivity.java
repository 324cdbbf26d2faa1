package com.elvavan.cnmeach.module.browser;

/**
 * Web page screen the car tile of NewFindFragment opens with a WebPageConfig in the "config" extra:
 * WebViewActivity's page. (The older newpack.activity.SlideWebViewActivity stands on another
 * base class and reads another config type.)
 */
public class SlideWebViewActivity extends WebViewActivity {
}
