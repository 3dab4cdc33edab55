package com.mitemex.meiyin.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 选项对话框：标题加一列选项，点中的选项文字交给 DialogItemClickListener。
 */
public class DialogItem {

	/**
	 * 选中某项后的回调
	 */
	public interface DialogItemClickListener {
		/**
		 * @param result the label of the chosen item
		 */
		void confirm(String result);
	}

	/**
	 * Shows the list; a tap on an item closes the dialog and reports that item's label.
	 */
	public static void show(Context context, String title, final String[] items,
			final DialogItemClickListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.confirm(items[which]);
					}
				})
				.show();
	}
}
