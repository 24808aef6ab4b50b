/*
 * Splits a seek bar into maxImages evenly spaced stops whose progress values sit in
 * progressImagePositions and whose enabled flags sit in optionObjects, index for index.
 * setProgress snaps any requested progress to a stop, diverting disabled stops to an enabled one
 * through findSelectablePosition and recording the old and new stop index. onDraw replaces the
 * default drawing with a background, a track, a lock badge per stop and the thumb. Positions,
 * options and maxImages must be filled consistently before progress changes.
 */
package com.calmetra.vodafonetv.components.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.ixvoza.vtv.nz.R;

import app.content.model.ScheduledSlot;

import java.util.ArrayList;
import java.util.List;

public class CustomSeekBar extends AppCompatSeekBar {
    public int leadingOffset = 0;
    /**
     * Index of the selected stop; previousPositionSelected holds the index before the latest snap.
     */
    public int positionSelected = 0;
    public ArrayList<Integer> progressImagePositions = new ArrayList<>();
    public int maxImages = 0;
    public int itemWidth = 0;
    public int previousPositionSelected = 0;
    public List<ScheduledSlot> optionObjects = new ArrayList<>();

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * Finds an enabled stop near position. The last stop searches downward from the one before it,
     * the first searches upward from 0, and any other searches downward then upward from itself;
     * with none enabled the input is returned. With flags [false, true, false, true], positions 0
     * and 2 both give 1.
     */
    public final int findSelectablePosition(int position) {
        if (position == maxImages - 1) {
            for (int i = maxImages - 2; i >= 0; i--) {
                if (optionObjects.get(i).enabled) {
                    return i;
                }
            }
        }
        if (position == 0) {
            for (int i = 0; i < maxImages; i++) {
                if (optionObjects.get(i).enabled) {
                    return i;
                }
            }
        }
        for (int i = position; i >= 0; i--) {
            if (optionObjects.get(i).enabled) {
                return i;
            }
        }
        for (int i = position; i < maxImages; i++) {
            if (optionObjects.get(i).enabled) {
                return i;
            }
        }
        return position;
    }

    @TargetApi(21)
    public void drawLockBadges(Canvas canvas) {
        Drawable lockOff =
                ContextCompat.getDrawable(getContext(), R.drawable.ic_badge_parental_lock_off);
        Drawable lockOn =
                ContextCompat.getDrawable(getContext(), R.drawable.ic_badge_parental_lock_on);

        if (lockOff != null && lockOn != null) {
            // A drawable without intrinsic size reports -1, so a half-extent of 1 is used instead;
            // bounds centred on the origin let each translate place the badge's centre.
            int dWLeft = lockOff.getIntrinsicWidth() >= 0 ? lockOff.getIntrinsicWidth() / 2 : 1;
            int dWRight = lockOff.getIntrinsicWidth() >= 0 ? lockOff.getIntrinsicWidth() / 2 : 1;
            int dHTop = lockOff.getIntrinsicHeight() >= 0 ? lockOff.getIntrinsicHeight() / 2 : 1;
            int dHBottom = lockOff.getIntrinsicHeight() >= 0 ? lockOff.getIntrinsicHeight() / 2 : 1;
            lockOff.setBounds(-dWLeft, -dHTop, dWRight, dHBottom);
            lockOff.setAlpha(255);
            final int lockOffHalfWidth = dWLeft;

            dWLeft = lockOn.getIntrinsicWidth() >= 0 ? lockOn.getIntrinsicWidth() / 2 : 1;
            dWRight = lockOn.getIntrinsicWidth() >= 0 ? lockOn.getIntrinsicWidth() / 2 : 1;
            dHTop = lockOn.getIntrinsicHeight() >= 0 ? lockOn.getIntrinsicHeight() / 2 : 1;
            dHBottom = lockOn.getIntrinsicHeight() >= 0 ? lockOn.getIntrinsicHeight() / 2 : 1;
            lockOn.setBounds(-dWLeft, -dHTop, dWRight, dHBottom);
            // Locked badges are drawn at about half opacity.
            lockOn.setAlpha(127);

            // Step between badges is the content width divided by the stop count; with maxImages 0
            // the loop draws nothing.
            float drawXStep =
                    (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) maxImages;
            int save = canvas.save();
            // Translate the padding
            canvas.translate(getPaddingLeft(), getHeight() / 2);
            canvas.translate(0, 0);
            // Translations accumulate: the first badge moves by leadingOffset and each later one
            // by one more step.
            for (int i = 0; i < maxImages; i++) {
                if (i == 0) {
                    leadingOffset = getPaddingLeft();
                    // itemWidth 100 and a half-width of 20 give paddingLeft + 50 - 30, i.e.
                    // paddingLeft + 20.
                    leadingOffset +=
                            (itemWidth / 2) - ((lockOffHalfWidth / 2) + lockOffHalfWidth);
                    canvas.translate(leadingOffset, 0);
                } else {
                    canvas.translate(drawXStep, 0);
                }
                // Stops before the selected one get the unlocked badge; the selected stop and
                // later ones get the locked badge.
                if (i < positionSelected) {
                    lockOff.draw(canvas);
                } else {
                    lockOn.draw(canvas);
                }
            }
            canvas.restoreToCount(save);
        }
    }

    /**
     * Throws if no positions have been added.
     */
    public int getFirstPosition() {
        return progressImagePositions.get(0);
    }

    public int getLastPosition() {
        return progressImagePositions.get(progressImagePositions.size() - 1);
    }

    public int getPositionSelected() {
        return positionSelected;
    }

    public int getPreviousPositionSelected() {
        return previousPositionSelected;
    }

    /**
     * Returns the field itself, so callers add stop positions through it.
     */
    public ArrayList<Integer> getProgressImagePositions() {
        return progressImagePositions;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        Drawable iconProgressDrawable =
                ContextCompat.getDrawable(getContext(), R.drawable.custom_seekbar_minimum_image);
        if (iconProgressDrawable != null) {
            int save = canvas.save();
            canvas.translate(0, 0);
            iconProgressDrawable.setBounds(new Rect(0, 0, getPaddingLeft(), getHeight()));
            iconProgressDrawable.draw(canvas);
            canvas.restoreToCount(save);
        }

        Drawable customProgressDrawable =
                ContextCompat.getDrawable(getContext(), R.drawable.custom_seekbar_background);
        if (customProgressDrawable != null) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), 0);
            customProgressDrawable.setBounds(new Rect(0, 0, getWidth(), getHeight()));
            customProgressDrawable.draw(canvas);
            canvas.restoreToCount(save);
        }

        Drawable progress = getProgressDrawable();
        if (progress != null) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), 0);
            progress.setBounds(
                    new Rect(0,
                            0,
                            getWidth() - (int) (getThumbOffset() * 1.25),
                            getHeight()));
            progress.draw(canvas);
            canvas.restoreToCount(save);
        }

        drawLockBadges(canvas);

        Drawable thumb = getThumb();
        if (thumb != null) {
            int save = canvas.save();
            final int thumbOffset = getThumbOffset() / 5;
            // The thumb keeps the bounds the seek bar gives it; the shift puts it left of the
            // padding by four fifths of the thumb offset, e.g. offset 20 gives paddingLeft - 16.
            canvas.translate(getPaddingLeft() - getThumbOffset() + thumbOffset, getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    public void setItemWidth(int i) {
        itemWidth = i;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    /**
     * Sets progress without snapping to a stop or changing the selected indices.
     */
    public void setMaxMinProgress(int progress) {
        super.setProgress(progress);
    }

    public void setOptionObjects(List<ScheduledSlot> optionObjects) {
        this.optionObjects = optionObjects;
    }

    /**
     * At or below the first stop it snaps to stop 0, and at or above the last stop to the last
     * one. In between it snaps to the upper neighbour once progress is within half a stop spacing
     * of it, otherwise to the lower one; disabled stops are replaced through
     * findSelectablePosition.
     */
    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // If the superclass constructor calls this override, field initialisers have not run yet
        // and the list is still null.
        if (progressImagePositions == null || progressImagePositions.isEmpty()) {
            return;
        }

        // Spacing between stops measured from the maximum; half of it is the snap threshold.
        int offset = getMax() / maxImages;
        if (progress <= progressImagePositions.get(0)) {
            if (optionObjects.get(0).enabled) {
                super.setProgress(progressImagePositions.get(0));
                previousPositionSelected = positionSelected;
                positionSelected = 0;
            } else {
                int selectablePosition = findSelectablePosition(0);
                super.setProgress(progressImagePositions.get(selectablePosition));
                previousPositionSelected = positionSelected;
                positionSelected = selectablePosition;
            }
        } else if (progress < progressImagePositions.get(maxImages - 1)) {
            for (int i = 0; i < progressImagePositions.size(); i++) {
                if (progress > progressImagePositions.get(i)
                        && progress < progressImagePositions.get(i + 1)) {
                    // Max 100 with 4 stops gives spacing 25. Between stops at 33 and 66, progress
                    // 55 reaches 66 - 12 = 54 and snaps to 66, while 50 snaps to 33.
                    if (progressImagePositions.get(i + 1) - offset / 2 <= progress) {
                        if (optionObjects.get(i + 1).enabled) {
                            super.setProgress(progressImagePositions.get(i + 1));
                            previousPositionSelected = positionSelected;
                            positionSelected = i + 1;
                        } else {
                            int selectablePosition = findSelectablePosition(i + 1);
                            super.setProgress(progressImagePositions.get(selectablePosition));
                            previousPositionSelected = positionSelected;
                            positionSelected = selectablePosition;
                        }
                    } else {
                        if (optionObjects.get(i).enabled) {
                            super.setProgress(progressImagePositions.get(i));
                            previousPositionSelected = positionSelected;
                            positionSelected = i;
                        } else {
                            int selectablePosition = findSelectablePosition(i);
                            super.setProgress(progressImagePositions.get(selectablePosition));
                            previousPositionSelected = positionSelected;
                            positionSelected = selectablePosition;
                        }
                    }
                    break;
                } else if (progress == progressImagePositions.get(i)) {
                    if (optionObjects.get(i).enabled) {
                        super.setProgress(progressImagePositions.get(i));
                        previousPositionSelected = positionSelected;
                        positionSelected = i;
                    } else {
                        int selectablePosition = findSelectablePosition(i);
                        super.setProgress(progressImagePositions.get(selectablePosition));
                        previousPositionSelected = positionSelected;
                        positionSelected = selectablePosition;
                    }
                    break;
                }
            }
        } else {
            if (optionObjects.get(maxImages - 1).enabled) {
                super.setProgress(progressImagePositions.get(maxImages - 1));
                previousPositionSelected = positionSelected;
                positionSelected = maxImages - 1;
            } else {
                int lastPosition = findSelectablePosition(maxImages - 1);
                super.setProgress(progressImagePositions.get(lastPosition));
                previousPositionSelected = positionSelected;
                positionSelected = lastPosition;
            }
        }
    }

    /**
     * Selects stop i, or the nearest enabled one, setting both indices to it so no change from an
     * earlier stop is recorded; i at or beyond maxImages is ignored.
     */
    public void setSeekFirstPosition(int i) {
        if (i < maxImages) {
            if (optionObjects.get(i).enabled) {
                super.setProgress(progressImagePositions.get(i));
                previousPositionSelected = i;
                positionSelected = i;
            } else {
                int selectablePosition = findSelectablePosition(i);
                super.setProgress(progressImagePositions.get(selectablePosition));
                previousPositionSelected = selectablePosition;
                positionSelected = selectablePosition;
            }
        }
    }
}
