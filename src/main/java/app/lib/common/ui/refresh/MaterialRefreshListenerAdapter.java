package app.lib.common.ui.refresh;

import com.calmetra.vodafonetv.components.refresh_layout.MaterialRefreshLayout;

/**
 * Listener of a MaterialRefreshLayout, told when a pull starts a refresh.
 */
public abstract class MaterialRefreshListenerAdapter {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);
}
