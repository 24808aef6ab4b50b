/*
 * Drawer toggle for the tablet recordings screen that applies RecordingListAction.CLOSE to the
 * activity once the drawer finishes closing; opening and state changes do nothing.
 */
package app.category;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.content.model.RecordingListAction;

import com.calmetra.vodafonetv.category.TabletRecordingsCategoryActivity;

public class TabletRecordingsDrawerToggle extends ActionBarDrawerToggle {

    public final TabletRecordingsCategoryActivity activity;

    public TabletRecordingsDrawerToggle(final TabletRecordingsCategoryActivity activity, final Activity activity1,
                                        final DrawerLayout drawerLayout, final Toolbar toolbar, final int openDrawerContentDescRes,
                                        final int closeDrawerContentDescRes) {
        // The toolbar parameter is not passed on: the superclass gets null, so only activity1 and
        // the drawer layout drive the toggle.
        super(activity1, drawerLayout, null, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(final View drawerView) {
        TabletRecordingsCategoryActivity.applyMode(activity, RecordingListAction.CLOSE);
    }

    @Override
    public void onDrawerStateChanged(final int newState) {

    }

    @Override
    public void onDrawerOpened(final View drawerView) {

    }

}
