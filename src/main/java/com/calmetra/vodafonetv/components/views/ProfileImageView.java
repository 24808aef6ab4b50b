/*
 * Circular profile picture built from an inflated layout that holds an oval RoundedImageView and a
 * gradient-filled ImageView; showRoundedImage and setGradientDrawable each leave exactly one of
 * them visible. initViews, run by every constructor, binds both children and gives the rounded
 * image an oval shape and a default background colour. clearImages strips both images, after which
 * setSolidColor or setGradientDrawable decides which one shows.
 */
package com.calmetra.vodafonetv.components.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

public class ProfileImageView extends RelativeLayout {

    public View inflatedView;
    public RoundedImageView roundedImageView;
    public ImageView gradientImageView;

    public ProfileImageView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        // Inflating with this as the parent attaches the layout and returns this view itself, so
        // inflatedView and getRootView refer to this layout rather than the window's root.
        inflatedView = RelativeLayout.inflate(getContext(), R.layout.profile_image, this);
        roundedImageView = inflatedView.findViewById(R.id.iv_user_photo_background);
        gradientImageView = inflatedView.findViewById(R.id.iv_user_photo_background_gradient);

        roundedImageView.mutateBackground(true);
        roundedImageView.setOval(true);
        roundedImageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.secondary_color83));
    }

    public void clearImages() {
        roundedImageView.setImageDrawable(null);
        // The background colour set in initViews is removed too, and the rounded image's
        // visibility is left unchanged.
        roundedImageView.setBackground(null);

        gradientImageView.setVisibility(View.GONE);
        gradientImageView.setBackground(null);
    }

    public void showRoundedImage() {
        roundedImageView.setVisibility(View.VISIBLE);
        gradientImageView.setVisibility(View.GONE);
    }

    @Override
    public View getRootView() {
        return inflatedView;
    }

    public ImageView getRoundedImageView() {
        return roundedImageView;
    }

    public void setGradientDrawable(GradientDrawable drawable) {
        // Mutates the passed drawable itself, so a drawable shared with other views becomes oval
        // there as well.
        drawable.setCornerRadius(90);
        drawable.setShape(GradientDrawable.OVAL);

        gradientImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        gradientImageView.setBackground(drawable);
        gradientImageView.setVisibility(View.VISIBLE);

        roundedImageView.setVisibility(View.GONE);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Pressing halves the gradient image's opacity and is forwarded to the rounded image
        // before this layout's own pressed state is set.
        gradientImageView.setAlpha(pressed ? 0.5f : 1f);
        roundedImageView.setPressed(pressed);
        super.setPressed(pressed);
    }

    public void setSolidColor(int colorId) {
        // colorId is a colour resource id, resolved through the application context.
        roundedImageView.setBackgroundColor(ContextCompat.getColor(VodafoneTVLibApp.getContext(), colorId));
        roundedImageView.setVisibility(VISIBLE);
    }

    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProfileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
