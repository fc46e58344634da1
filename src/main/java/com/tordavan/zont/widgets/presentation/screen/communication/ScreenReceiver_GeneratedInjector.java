package com.tordavan.zont.widgets.presentation.screen.communication;

/**
 * Entry point through which the component injects a ScreenReceiver's fields.
 */
public interface ScreenReceiver_GeneratedInjector {
  void injectScreenReceiver(ScreenReceiver screenReceiver);
}
