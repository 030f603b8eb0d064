/*
 * Shows the page at the URL in its arguments in a WebView built in code. With no arguments or no
 * "extra_data" the WebView stays blank, and the title that TabBiz also puts in the arguments is
 * not read here.
 */
package ucux.app.v4.activitys.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** A web home tab: the page at the tab's URL ("extra_data"). */
public class WebTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView web = new WebView(getContext());
        String url = getArguments() == null ? null : getArguments().getString("extra_data");
        if (url != null) web.loadUrl(url);
        return web;
    }
}
