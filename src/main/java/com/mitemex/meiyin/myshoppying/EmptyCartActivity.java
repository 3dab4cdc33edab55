/*
 * Screen shown for an empty cart: a title-less layout with one button that opens MainActivity and
 * then finishes, so Back does not return here.
 */
package com.mitemex.meiyin.myshoppying;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.MainActivity;

public class EmptyCartActivity extends Activity implements View.OnClickListener {

	private Button addButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The no-title feature has to be requested before setContentView; requesting window
    	// features after content is set throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_cart);
        addButton = (Button)this.findViewById(R.id.addThing);
        addButton.setOnClickListener(this);
    }
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addThing:
			this.startActivity(new Intent(this,MainActivity.class));
			finish();
			break;

		default:
			break;
		}
	}
}
