package com.galravex.ui.widget.home;

import android.content.Intent;
import android.widget.RemoteViewsService;

import widget.GoalWidgetFactory;

/**
 * A widget gets data, and then provides the RemoteViews to the widget from a {@link RemoteViewsService}.
 */
public class WidgetRemoteViewsService extends RemoteViewsService {

  public WidgetRemoteViewsService() {
  }

  @Override
  public final RemoteViewsFactory onGetViewFactory(Intent intent) {
    // A fresh factory is built for every request. The intent is ignored, so every widget lists the
    // same data.
    return new GoalWidgetFactory(getApplicationContext());
  }
}
