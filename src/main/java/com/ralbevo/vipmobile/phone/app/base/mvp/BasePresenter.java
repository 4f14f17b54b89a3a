/*
 * Implements every BasePresenterInterface callback as a no-op, so a subclass overrides only the
 * lifecycle events it handles.
 */
package com.ralbevo.vipmobile.phone.app.base.mvp;

/**
 * Presenter base with empty lifecycle callbacks; subclasses override the ones they need.
 */
public class BasePresenter implements BasePresenterInterface {

    @Override
    public void onStart() {
    }

    @Override
    public void onBackClick() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }
}
