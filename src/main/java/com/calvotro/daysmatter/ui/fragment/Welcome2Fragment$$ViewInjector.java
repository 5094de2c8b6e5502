/*
 * Binds the confirm button and the three skin images to their layout ids and routes a click on
 * each to the target's matching handler. Confirm goes to onConfirmClick, and image 1 to 3 go to
 * onImage1Click to onImage3Click. Each listener is a DebouncingOnClickListener, which drops a
 * click that comes right after one it has just handled. reset nulls the four fields but leaves the
 * click listeners set on the views.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calvotro.daysmatter.R;

public class Welcome2Fragment$$ViewInjector<T extends com.calvotro.daysmatter.ui.fragment.Welcome2Fragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_confirm, "field 'buttonConfirm' and method 'onConfirmClick'");
    target.buttonConfirm = finder.castView(view, R.id.button_confirm, "field 'buttonConfirm'");
    // view still refers to the confirm button here; it is reassigned before each of the following
    // bindings.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = finder.findRequiredView(source, R.id.image_1, "field 'image1' and method 'onImage1Click'");
    target.image1 = finder.castView(view, R.id.image_1, "field 'image1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImage1Click();
      }
    });
    view = finder.findRequiredView(source, R.id.image_2, "field 'image2' and method 'onImage2Click'");
    target.image2 = finder.castView(view, R.id.image_2, "field 'image2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImage2Click();
      }
    });
    view = finder.findRequiredView(source, R.id.image_3, "field 'image3' and method 'onImage3Click'");
    target.image3 = finder.castView(view, R.id.image_3, "field 'image3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImage3Click();
      }
    });
  }

  @Override public void reset(T target) {
    target.buttonConfirm = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
  }
}
