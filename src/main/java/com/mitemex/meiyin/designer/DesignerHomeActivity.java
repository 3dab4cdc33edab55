package com.mitemex.meiyin.designer;

import android.app.Activity;
import android.os.Bundle;

public class DesignerHomeActivity extends Activity
{
	/**
	 * Key under which callers pass a designer id.
	 */
	public static final String EXTRA_DESIGNER_ID = "extra_designer_id";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

}
