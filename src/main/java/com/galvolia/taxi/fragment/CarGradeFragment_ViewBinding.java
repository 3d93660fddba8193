/*
 * Binds four TextView fields of a CarGradeFragment to views in a source layout and clears them
 * again. Each lookup throws if its id is missing or the view is not a TextView. unbind nulls the
 * fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.galvolia.taxi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvolia.taxi.R;

public class CarGradeFragment_ViewBinding<T extends CarGradeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CarGradeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTotalOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_totalOrderCount, "field 'tvTotalOrderCount'", TextView.class);
    target.tvTotalComplaint = Utils.findRequiredViewAsType(source, R.id.tv_totalComplaint, "field 'tvTotalComplaint'", TextView.class);
    target.tvServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_serviceTime, "field 'tvServiceTime'", TextView.class);
    target.tvCancelOrder = Utils.findRequiredViewAsType(source, R.id.tv_cancelOrder, "field 'tvCancelOrder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling it twice fails loudly here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTotalOrderCount = null;
    target.tvTotalComplaint = null;
    target.tvServiceTime = null;
    target.tvCancelOrder = null;

    this.target = null;
  }
}
