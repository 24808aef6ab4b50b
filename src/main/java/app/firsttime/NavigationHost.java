package app.firsttime;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A first-time screen made of pages that the user moves through (NavigationClickListener moves
 * them on); after the last page the screen's flow goes on with onPagesFinished().
 */
public abstract class NavigationHost extends FtuFragment {

    public Pages pages;

    /** Called when the user moves on from the last page. */
    public abstract void onPagesFinished();

    /** The pages of the screen, shown in a ViewPager. */
    public class Pages {
        public final ViewPager pager;

        public Pages(ViewPager pager) {
            this.pager = pager;
        }

        public void showNextPage() {
            PagerAdapter adapter = pager.getAdapter();
            int next = pager.getCurrentItem() + 1;
            if (adapter != null && next < adapter.getCount()) {
                pager.setCurrentItem(next, true);
            } else {
                onPagesFinished();
            }
        }
    }
}
