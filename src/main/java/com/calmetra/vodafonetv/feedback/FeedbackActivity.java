/*
 * Screen where the user types feedback about the app and then sends or dismisses it. A text
 * watcher keeps the send button enabled only while the input is non-empty. Sending passes the text
 * to RatingManager.userSentFeedback and shows a success dialog whose outcome goes to a
 * FeedbackFinisher, so the activity does not close itself on send. Cancel and the back key both
 * call RatingManager.backOff and then finish. Labels and the input hint are set in refreshContent,
 * not in onCreate.
 */
package com.calmetra.vodafonetv.feedback;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.customfont.CustomEditText;

import app.feedback.FeedbackFinisher;
import app.analytics.tracking.AppUtils;
import app.access.RatingManager;
import app.badge.RailViewUtils;

import java.util.Collections;

/**
 * The activity that allows the user to send feedback about the app.
 */
public class FeedbackActivity extends AbstractActivity
{
    public TextView cancelButton;
    public TextView sendButton;
    public CustomEditText feedbackInput;
    public TextView titleView;
	
    @Override
    public void initScreen()
    {
    }

    @Override
    public void onNetworkChanged(){
    	
    }
    
    @Override
    public void onAttachedToWindow()
    {
    	super.onAttachedToWindow();
    	// Asks for a 32-bit surface with an alpha channel once the window is attached, after the
    	// base class has handled attachment.
    	getWindow().setFormat(PixelFormat.RGBA_8888);
    }
    
    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
     
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);        
        
        // Get the views...
        cancelButton = findViewById(R.id.ctv_dialog_button_cancel);
        sendButton = findViewById(R.id.ctv_dialog_button_send);
        feedbackInput = findViewById(R.id.et_feedback);
        titleView = findViewById(R.id.title_feedback_dialog);
        // Set the click listener...
        cancelButton.setOnClickListener(new View.OnClickListener() {

        	@Override
        	public void onClick(final View v){
        		
               	RatingManager.backOff();
        		finish();
        	}        	
        });
        
        sendButton.setOnClickListener(new View.OnClickListener() {

        	@Override
        	public void onClick(final View v){
             
        		RatingManager.userSentFeedback(feedbackInput.getText().toString());

        		// The activity stays open behind the dialog; the result of its single OK button is
        		// left to the FeedbackFinisher, which is given this activity.
        		showErrorDialog(AppUtils.getStringRes(R.string.rating_dialog_success_title), AppUtils.getStringRes(R.string.rating_dialog_success_message), Collections.singletonList(R.string.common_button_ok), new FeedbackFinisher(FeedbackActivity.this));
        	}        	
        });
        
        // Disabled at start because the input is empty; the watcher below is the only place that
        // enables it again.
        RailViewUtils.setViewEnabled(sendButton, false);
        feedbackInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any character counts, even a space: typing "a" gives length 1 and enables the
				// button, and deleting it gives length 0 and disables it again.
				RailViewUtils.setViewEnabled(sendButton, s.length() != 0);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

    }
    
    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume(){
    	
    	super.onResume();
    }
    
    /**
     * Refresh texts for current selected language
     */
    @Override
    public void refreshContent(){
    	// Re-applies the labels from resources so they follow the selected language; calling this
    	// before onCreate has assigned the view fields would throw.
    	setTextResource(cancelButton, R.string.common_button_text_cancel);
    	setTextResource(sendButton, R.string.rating_feedback_button_send);
    	setTextResource(titleView, R.string.rating_feedback_title);
    	feedbackInput.setHint(AppUtils.getStringRes(R.string.rating_feedback_placeholder));
    }
    
	@Override
	public boolean consumeBackPress() {
     	RatingManager.backOff();
    	finish();
		// Returning true reports the back press as handled, after the same back-off and close as
		// the cancel button.
		return true;
	}
    
}
