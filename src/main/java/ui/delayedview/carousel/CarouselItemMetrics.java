/*
 * Holds the computed left, top, right and bottom edges of one carousel item, fixed once built.
 */
package ui.delayedview.carousel;

/**
 * Calculated item metrics
 */
public class CarouselItemMetrics {

  public final float left;
  public final float top;
  public final float right;
  public final float bottom;

  public CarouselItemMetrics(float left, float top, float right, float bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
}
