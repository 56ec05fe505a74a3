package com.brisabex.xh.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText with helpers that report whether its text is empty and return the text raw or
 * trimmed.
 */
public class DetectionSeqEditText extends EditText {

	
	public DetectionSeqEditText(Context context, AttributeSet attrs) { 
		super(context, attrs);
	}
	
	public DetectionSeqEditText(Context context) {
		super(context);
	}
	public boolean isTextEmpty(){
		return TextUtils.isEmpty(getText());
	}
	
	public String getSeqString(){
		return getText().toString();
	}
	
	/**
	 * Only leading and trailing whitespace is removed, so "  a b  " becomes "a b".
	 */
	public String getTrimmedSeqString(){
		return getText().toString().trim();
	}
}
