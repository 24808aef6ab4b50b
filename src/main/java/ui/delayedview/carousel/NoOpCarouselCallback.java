/*
 * Supplies a carousel callback that declares no members of its own.
 */
package ui.delayedview.carousel;

import com.calmetra.vodafonetv.components.carousel.CarouselLayoutManager;

public class NoOpCarouselCallback implements CarouselLayoutManager.Callback{
}
