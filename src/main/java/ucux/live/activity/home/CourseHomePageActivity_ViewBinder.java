/*
 * Binding a CourseHomePageActivity creates a CourseHomePageActivity_ViewBinding over the target,
 * finder and source, and returns it as the Unbinder.
 */
package ucux.live.activity.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseHomePageActivity_ViewBinder implements ViewBinder<CourseHomePageActivity> {
  @Override
  public Unbinder bind(Finder finder, CourseHomePageActivity target, Object source) {
    return new CourseHomePageActivity_ViewBinding<>(target, finder, source);
  }
}
