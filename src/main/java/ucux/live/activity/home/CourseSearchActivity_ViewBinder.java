/*
 * Binding a CourseSearchActivity creates a CourseSearchActivity_ViewBinding over the target,
 * finder and source, and returns it as the Unbinder.
 */
package ucux.live.activity.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseSearchActivity_ViewBinder implements ViewBinder<CourseSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, CourseSearchActivity target, Object source) {
    return new CourseSearchActivity_ViewBinding<>(target, finder, source);
  }
}
