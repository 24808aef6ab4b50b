/*
 * Click listener that posts a list update carrying OptionHolder(false) to AnalyticsBus; the
 * constructor's adapter is ignored.
 */
package app.rail;

import android.view.View;

import app.analytics.bus.AnalyticsBus;
import app.model.OptionHolder;

public class ErrorRetryClickListener implements View.OnClickListener {
  public ErrorRetryClickListener(TabletRailAdapter adapter) {
  }

  @Override
  public void onClick(View v) {
    AnalyticsBus.postListUpdate(new OptionHolder(false));
  }
}
