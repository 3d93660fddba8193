/*
 * Dagger component that builds the presenter from ActivityModule and injects it into MainActivity.
 */
package com.galvolia.taxi.injector.component;

import com.galvolia.taxi.activity.MainActivity;
import com.galvolia.taxi.injector.module.ActivityModule;

import dagger.Component;

/**
 * activity注入器
 */

@Component(modules = {ActivityModule.class})
public interface ActivityComponent {
    void inject(MainActivity activity);
}
