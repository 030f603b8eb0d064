// Stands in for Android-PullToRefresh (com.handmark, no registry serves it): only named as a parameter type.
package com.handmark.pulltorefresh.library;

import android.view.View;

public abstract class PullToRefreshBase<T extends View> {
}
