/*
 * Shows the size-info screen: inflates its layout, hides the header's right control, makes the
 * left control close the screen and sets the header title text.
 */
package com.mitemex.meiyin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.norvotra.meiyin.R;

public class SizeInfoActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_info);

        AQuery aq = new AQuery(this);
        aq.find(R.id.right).invisible();
        // The left header control acts as back and simply finishes this activity.
        aq.find(R.id.left).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        aq.find(R.id.title).text("尺寸说明");
    }
}
