package com.tordanix.crowdsourcing.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: the host's context and its ways of starting screens and pages.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Null until the fragment is attached.
        mContext = context;
    }

    /**
     * Hook where a page attaches its listeners; the page calls it itself once its views exist.
     */
    public void setListener() {
    }

    private BaseActivity host() {
        // Throws when the fragment is not attached. The cast fails if the host is not a
        // BaseActivity.
        return (BaseActivity) requireActivity();
    }

    public void startActivity(Class<?> cls) {
        host().startActivity(cls);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        host().startActivity(cls, bundle);
    }

    public void startActivity(Class<?> cls, boolean needLogin) {
        host().startActivity(cls, needLogin);
    }

    public void startWebView(String url, String title) {
        host().startWebView(url, title);
    }
}
