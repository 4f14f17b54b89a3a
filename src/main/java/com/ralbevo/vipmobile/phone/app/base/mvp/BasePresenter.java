package com.ralbevo.vipmobile.phone.app.base.mvp;

/**
 * Base of the MVP presenters (home, clock-in): each holds its view and model itself.
 */
public abstract class BasePresenter {
}
