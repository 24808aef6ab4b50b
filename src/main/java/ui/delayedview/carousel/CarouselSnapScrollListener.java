/*
 * Snaps a carousel to the nearest whole item once a drag or fling comes to rest.
 */
package ui.delayedview.carousel;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.components.carousel.CarouselLayoutManager;

public class CarouselSnapScrollListener extends RecyclerView.OnScrollListener {

	/**
	 * False while a drag or fling is running; reset to true once a snap is issued.
	 */
	public boolean settled = true;

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

		if (!(layoutManager instanceof CarouselLayoutManager)) {
			settled = true;
			return;
		}

		CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) layoutManager;

		if (!settled && newState == RecyclerView.SCROLL_STATE_IDLE) {
			// Example: position 2.6 rounds to 3; with item size 100 and offset 260, delta is 40.
			int centeredItemPosition = Math.round(carouselLayoutManager.getCurrentScrollPosition());
			int delta = centeredItemPosition * carouselLayoutManager.getScrollItemSize() - carouselLayoutManager.layoutHelper.scrollOffset;

			if (carouselLayoutManager.orientation == 0) {
				recyclerView.smoothScrollBy(delta, 0);
			} else {
				recyclerView.smoothScrollBy(0, delta);
			}
			settled = true;
		}

		if (RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState) {
			settled = false;
		}
	}
}
