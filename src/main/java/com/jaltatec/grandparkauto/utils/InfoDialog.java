/*
 * Builds an Android Dialog from the fb_info_dlg layout with no title bar and a transparent
 * background. It fills the title and message text views and wires the OK button to cancel the
 * dialog. It returns the dialog unshown, so the caller must show it.
 */
package com.jaltatec.grandparkauto.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatec.grandparkauto.R;

public class InfoDialog {

	public static Dialog getInfoDialog(Context context, String title, String message)
	{
	    final Dialog dlg = new Dialog(context);
	    Window window = dlg.getWindow(); 
	    // requestFeature has to come before setContentView, or Android throws.
	    window.requestFeature(Window.FEATURE_NO_TITLE);
	    window.setBackgroundDrawableResource(android.R.color.transparent);
		dlg.setContentView(R.layout.fb_info_dlg);
		// Back presses and outside touches do not dismiss it; the OK handler below does.
		dlg.setCancelable(false);
		dlg.setCanceledOnTouchOutside(false);
		
		TextView titleLbl = (TextView) dlg.findViewById(R.id.title);
		titleLbl.setText(title);
		
		TextView msgLbl = (TextView) dlg.findViewById(R.id.msg);
		msgLbl.setText(message);
		
		Button okBtn = (Button) dlg.findViewById(R.id.okBtn);

		okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	dlg.cancel();
            }
		});		
		
		return dlg;
	}
}
