/*
 * Dagger factory for MainActivityPresenterImpl: get calls the module's provider method on every
 * request, so each injection receives a new presenter.
 */
package com.galvolia.taxi.injector.module;

import com.galvolia.taxi.presenter.MainActivityPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_GetMainActivityPresenterImplFactory implements Factory<MainActivityPresenterImpl>{
  private final ActivityModule module;

  public ActivityModule_GetMainActivityPresenterImplFactory(ActivityModule module) {
    // The assert only runs when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public MainActivityPresenterImpl get() {  
    // A null from the module becomes a NullPointerException with this message instead of an
    // injected null.
    return Preconditions.checkNotNull(
        module.getMainActivityPresenterImpl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used to build the factory.
   */
  public static Factory<MainActivityPresenterImpl> create(ActivityModule module) {  
    return new ActivityModule_GetMainActivityPresenterImplFactory(module);
  }
}
