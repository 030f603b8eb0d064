/*
 * The screen side of ADPresenter, which receives each newly rendered ad list.
 */
package ucux.frame.manager.ad;

import java.util.List;

import ucux.entity.common.AD;

public interface ADPresenterView {
    void renderNewAdList(List<AD> ads);
}
