/*
 * A compound view that splits one string across two TextViews inflated from the two_text_ layout.
 * The first view holds up to count1 characters; the second holds the rest, capped at count2
 * characters plus an ellipsis, and is hidden when there is no rest.
 */
package com.mitemex.meiyin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvotra.meiyin.R;

public class AutoNextTextView extends FrameLayout {
    private TextView textView1,textView2;
    private Context context ;
    public AutoNextTextView(Context context) {
        this(context, null, 0);
    }

    public AutoNextTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoNextTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        inflateSelf(context);
    }

    private void inflateSelf(Context context) {
        this.context = context ;
        View view = inflate(context, R.layout.two_text_,this);
        textView1 = (TextView)view.findViewById(R.id.text_1);
        textView2 = (TextView)view.findViewById(R.id.text_2);
    }

    public void setText(String string,int count1,int count2){
        if (!TextUtils.isEmpty(string)){
            // Example: "abcdefg" with count1=3 and count2=2 puts "abc" in the first view; the
            // rest, "defg", is longer than 2, so the second view shows "de...".
            if (string.length()<=count1){
                textView1.setText(string);
                textView2.setVisibility(GONE);
            }else{
                // count1 must not be negative, or substring throws.
                String one = string.substring(0, count1);
                textView1.setText(one);
                textView2.setVisibility(VISIBLE);
                String two = string.substring(count1);
                if (two.length()>count2){
                    textView2.setText(two.substring(0,count2)+"...");
                }else{
                    textView2.setText(two);
                }

            }
        }else{
            // Null or empty input clears the first view and hides the second.
            textView1.setText("");
            textView2.setVisibility(GONE);
        }
    }


}
