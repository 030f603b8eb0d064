/*
 * Shows one fragment per tab in the host's content frame. setup must supply the FragmentManager
 * before the first addTab, because adding the first tab makes it current and runs onTabChanged at
 * once. Each spec sits at its tab's index in mTabs; on a change, the other tabs' fragments are
 * detached and the chosen one is attached or created under its tab tag.
 */
package easy.view.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/** EasyTabHost whose tabs each show a fragment, made on first use and kept (detached) while another shows. */
public class EasyFragmentTabHost extends EasyTabHost {
    private FragmentManager mFragmentManager;
    private final List<Object[]> mSpecs = new ArrayList<>();

    public EasyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void addTab(EasyTabItem tab, Class<?> fragmentClass, Bundle args) {
        // Stored before addTabItem, so the spec exists when the first tab triggers onTabChanged.
        mSpecs.add(new Object[]{fragmentClass, args});
        addTabItem(tab);
    }

    @Override
    protected void onTabChanged(int index) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mSpecs.size(); i++) {
            Fragment f = mFragmentManager.findFragmentByTag(mTabs.get(i).getTabTag());
            if (i != index && f != null && !f.isDetached()) ft.detach(f);
        }
        String tag = mTabs.get(index).getTabTag();
        Fragment f = mFragmentManager.findFragmentByTag(tag);
        if (f == null) {
            Object[] spec = mSpecs.get(index);
            ft.add(mContent.getId(), Fragment.instantiate(getContext(), ((Class<?>) spec[0]).getName(), (Bundle) spec[1]), tag);
        } else {
            ft.attach(f);
        }
        ft.commitNowAllowingStateLoss();
    }
}
