/*
 * Binds the target's cancel button to its onCancelClick through a debouncing click listener, so
 * quick repeated taps fire at most once. findRequiredView fails when the layout has no btnCancel,
 * and reset does nothing.
 */
package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.salama.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OptionsMenu$$ViewInjector<T extends OptionsMenu> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnCancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancelClick();
      }
    });
  }

  @Override public void reset(T target) {
  }
}
