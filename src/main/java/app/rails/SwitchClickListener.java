/*
 * Click listener that posts a list update carrying OptionHolder(false) to AnalyticsBus; the
 * constructor's adapter is ignored.
 */
package app.rails;

import android.view.View;

import app.analytics.bus.AnalyticsBus;
import app.model.OptionHolder;

public class SwitchClickListener implements View.OnClickListener {
  public SwitchClickListener(RailAdapter rail_adapter) {
  }

  @Override
  public void onClick(View v) {
    AnalyticsBus.postListUpdate(new OptionHolder(false));
  }
}
