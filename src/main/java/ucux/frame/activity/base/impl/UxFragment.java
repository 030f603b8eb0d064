package ucux.frame.activity.base.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import easy.skin.SkinManager;
import ucux.frame.activity.base.BaseFragment;

/** Fragment whose view comes from onCreateContentView, is kept in mRootView and set up by initViews. */
public abstract class UxFragment extends BaseFragment {
    protected View mRootView;

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initViews(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = onCreateContentView(inflater, container, savedInstanceState);
        initViews(mRootView);
        return mRootView;
    }

    /** The skin engine that re-skins this fragment's views. */
    public SkinManager getSkinDelegate() {
        return SkinManager.getInstance();
    }
}
