package ms.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Fragment that makes its view once (onCreateContentView, then initViews) and hands the same view back later. */
public abstract class CacheViewFragment extends Fragment {
    private View mCacheView;

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initViews(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mCacheView == null) {
            mCacheView = onCreateContentView(inflater, container, savedInstanceState);
            initViews(mCacheView);
        } else if (mCacheView.getParent() != null) {
            ((ViewGroup) mCacheView.getParent()).removeView(mCacheView);
        }
        return mCacheView;
    }

    /** The fragment's view, which must exist (the support library has no requireView). */
    public View requireView() {
        View view = getView();
        if (view == null) throw new IllegalStateException(this + " has no view");
        return view;
    }
}
