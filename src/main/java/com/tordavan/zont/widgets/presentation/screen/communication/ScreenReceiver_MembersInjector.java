package com.tordavan.zont.widgets.presentation.screen.communication;

import android.content.Context;

import com.tordavan.zont.widgets.presentation.screen.ScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter and context fields of a ScreenReceiver after it has been constructed.
 */
public final class ScreenReceiver_MembersInjector implements MembersInjector<ScreenReceiver> {
  private final Provider<ScreenPresenter> presenterProvider;

  private final Provider<Context> contextProvider;

  public ScreenReceiver_MembersInjector(Provider<ScreenPresenter> presenterProvider,
      Provider<Context> contextProvider) {
    this.presenterProvider = presenterProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ScreenReceiver> create(Provider<ScreenPresenter> presenterProvider,
      Provider<Context> contextProvider) {
    return new ScreenReceiver_MembersInjector(presenterProvider, contextProvider);
  }

  @Override
  public void injectMembers(ScreenReceiver instance) {
    // The presenter is set before the context, so code that runs during injection cannot assume
    // context is already present.
    injectPresenter(instance, presenterProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectPresenter(ScreenReceiver instance, ScreenPresenter presenter) {
    // Writes the field directly, so it must stay non-private in ScreenReceiver.
    instance.presenter = presenter;
  }

  public static void injectContext(ScreenReceiver instance, Context context) {
    instance.context = context;
  }
}
