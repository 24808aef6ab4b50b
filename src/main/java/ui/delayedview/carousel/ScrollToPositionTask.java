/*
 * Captures a carousel manager and an item position, so scrollToItem can run later as a Runnable.
 */
package ui.delayedview.carousel;

import com.calmetra.vodafonetv.components.carousel.CarouselLayoutManager;

public class ScrollToPositionTask implements Runnable {

  public final CarouselLayoutManager manager;
  public final int position;

  public ScrollToPositionTask(CarouselLayoutManager manager, int position) {
    this.manager = manager;
    this.position = position;
  }

  @Override
  public void run() {
    manager.scrollToItem(position);
  }
}
