/*
 * Shows a web page in a WebView and answers its file inputs with the base class's picker. The
 * arguments built by newInstance choose the URL, status-bar fitting, the top strip colour and
 * whether file choosing is handled. When the page asks for a file, the chrome client stores the
 * WebView's callback and opens the picker sheet with the document option. The overridden take and
 * document methods then send a single URI back to that callback, or null on a cancel, a failure or
 * an empty result.
 */
package com.tordanix.crowdsourcing.base;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.utils.FitStateUI;
import com.tordanix.crowdsourcing.utils.MUtils;
import com.tordanix.crowdsourcing.views.webview.MyWebChromeClient;
import com.tordanix.crowdsourcing.views.webview.MyWebView;

import java.io.File;

import org.devio.takephoto.model.TResult;

public class BaseWebViewFragment extends BasePhotoFragment {
    private MyWebView webView;
    /**
     * Kept so the chrome client can find the sheet's root container.
     */
    View view;

    /**
     * Static field holding the last created fragment; onCreateView reads its own arguments.
     */
    public static BaseWebViewFragment instance;
    /**
     * Set by onShowFileChooser and answered by the take methods, each of which skips answering
     * while it is null.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public static BaseWebViewFragment newInstance(String url,boolean isFitTop,int topColor,boolean showPhotoDialog) {
        instance = new BaseWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("isFit", isFitTop);
        args.putBoolean("showPhotoDialog",showPhotoDialog);
        // topColor is stored only when it is non-zero, so onCreateView can use containsKey to
        // decide whether to colour the top strip.
        if(topColor!=0){
            args.putInt("topColor",topColor);
        }
        instance.setArguments(args);
        return instance;
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_base_web_view, container,false);
        webView = view.findViewById(R.id.root_view);
        View topView=view.findViewById(R.id.v_top);
        if (getArguments() != null) {
            Bundle args = getArguments();
            //判断是否需要显示拍照
            boolean showPhotoDialog=args.getBoolean("showPhotoDialog",true);
            if(showPhotoDialog){
                webView.setWebChromeClient(new AppWebChromeClient(getContext()));
            }
            if (args.getBoolean("isFit", true)) {
                FitStateUI.setStatusBarHeight(requireContext(),view);
            }
            //顶部颜色
            if(args.containsKey("topColor")){
                // Sizes the top strip to the status bar height and paints it with the given
                // colour.
                ViewGroup.LayoutParams params=topView.getLayoutParams();
                params.height=MUtils.getStatusBarHeight();
                topView.setBackgroundColor(args.getInt("topColor",getResources().getColor(R.color.white)));
            }
            // 设置 url
            if (args.containsKey("url")) {
                String url = args.getString("url");
                if (url != null && url.length() > 0&&!url.startsWith("http")) {
                    url = "file:///android_asset/www/" + url;
                }
                webView.loadUrl(url);
            }
        }
        return view;
    }


    /**
     * This is not a framework override, so the host must call it. It returns true only when the
     * back key was used to go back in the page history.
     */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void takeSuccess(TResult result) {
       // Replaces the base upload entirely. With no pending file input, the result is dropped.
       if(filePathCallback==null){
           return;
       }
        if (result!=null){
            if (result.getImage() != null) {
                Uri imageUri;
                // From Android N, file URIs cannot be shared with other apps, so the image is
                // wrapped in a content URI from this app's FileProvider. The original path is
                // used, not the compressed one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(requireContext(),
                            requireContext().getApplicationInfo().packageName + ".fileprovider",
                            new File(result.getImage().getOriginalPath()));
                } else {
                    imageUri = Uri.fromFile(new File(result.getImage().getOriginalPath()));
                }
                filePathCallback.onReceiveValue(new Uri[]{imageUri});
            }else{
                // Null tells the WebView that no file was chosen.
                filePathCallback.onReceiveValue(null);
            }

        }else{
            filePathCallback.onReceiveValue(null);
        }
    }

    @Override
    public void takeDocument(Uri uri) {
        if (filePathCallback == null) {
            return;
        }
        // A missing URI is reported as no selection.
        if(uri==null){
            filePathCallback.onReceiveValue(null);
        }else{
            filePathCallback.onReceiveValue(new Uri[]{uri});
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The base class shows the toast, then the page is told that nothing was chosen.
        super.takeFail(result, msg);
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }

    }

    @Override
    public void takeCancel() {
        // The base class logs the cancel, then the page is told that nothing was chosen.
        super.takeCancel();
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }

    }

    /**
     * Chrome client that hands file-input requests to the fragment's picker sheet.
     */
    private class AppWebChromeClient extends MyWebChromeClient{

        public AppWebChromeClient(Context context) {
            super(context);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Only the latest callback is kept. The sheet opens without base64 mode and with the
            // document option shown.
            BaseWebViewFragment.this.filePathCallback = filePathCallback;
            ViewGroup rootView = view.findViewById(R.id.rl_root);
            showImageDialog(rootView,false,true);
            // Returning true tells the WebView that the app will answer the callback itself.
            return true;
        }
    }
}
