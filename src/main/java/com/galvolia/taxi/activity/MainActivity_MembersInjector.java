/*
 * Fills MainActivity's mPresenter field. create wraps a Provider of MainActivityPresenterImpl, and
 * injectMembers assigns whatever that provider returns to each activity instance passed in.
 */
package com.galvolia.taxi.activity;

import com.galvolia.taxi.presenter.MainActivityPresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainActivityPresenterImpl> mPresenterProvider;

  public MainActivity_MembersInjector(Provider<MainActivityPresenterImpl> mPresenterProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider is stored and
    // fails only when injectMembers calls it.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MainActivityPresenterImpl> mPresenterProvider) {
    return new MainActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
