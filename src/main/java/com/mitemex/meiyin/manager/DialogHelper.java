/*
 * Builds a translucent, title-less dialog whose content is a loading layout. It is returned
 * unshown, so the caller must show and dismiss it.
 */
package com.mitemex.meiyin.manager;

import android.app.Dialog;
import android.content.Context;

import com.norvotra.meiyin.R;

public class DialogHelper {

	public static Dialog generateProgressDialog(Context context) {
		Dialog loadingDialog = new Dialog(context, R.style.Translucent_NoTitle);
		loadingDialog.setContentView(R.layout.loding_view);
		return loadingDialog;
	}

}
