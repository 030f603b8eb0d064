package ucux.frame.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ucux.frame.activity.base.impl.UxFragment;

/** UxFragment that builds its view once and hands the same view back each time it is shown again (tabs). */
public abstract class BaseCacheViewFragment extends UxFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) return super.onCreateView(inflater, container, savedInstanceState);
        if (mRootView.getParent() != null) ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        return mRootView;
    }
}
