/*
 * Builds the activity-level injector. A Builder collects the required ActivityModule, build()
 * creates the component, and initialize wires the module's presenter factory into the MainActivity
 * members injector. A later inject(activity) then fills that activity's injected members with a
 * MainActivityPresenterImpl obtained from the module.
 */
package com.galvolia.taxi.injector.component;

import com.galvolia.taxi.activity.MainActivity;
import com.galvolia.taxi.activity.MainActivity_MembersInjector;
import com.galvolia.taxi.injector.module.ActivityModule;
import com.galvolia.taxi.injector.module.ActivityModule_GetMainActivityPresenterImplFactory;
import com.galvolia.taxi.presenter.MainActivityPresenterImpl;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<MainActivityPresenterImpl> getMainActivityPresenterImplProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The provider must exist before the members injector is created, because the injector is
    // built around it.
    this.getMainActivityPresenterImplProvider =
        ActivityModule_GetMainActivityPresenterImplFactory.create(builder.activityModule);

    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(getMainActivityPresenterImplProvider);
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private Builder() {}

    /**
     * Fails fast with IllegalStateException when activityModule(...) was never called, since the
     * presenter factory cannot work without the module.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // A null module is rejected here, so build() only has to check for the unset case.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
  }
}
