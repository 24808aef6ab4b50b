/*
 * Handles any click by telling the host's page container to show its next page.
 */
package app.firsttime;

import android.view.View;

public final class NavigationClickListener implements View.OnClickListener {

    public final NavigationHost host;

    public NavigationClickListener(NavigationHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(View it) {
        host.pages.showNextPage();
    }
}
