/*
 * Collects withdrawal details, either for an Alipay account or for a bank card, and sends them to
 * the server through HttpUtil.withdraw. Two tab buttons switch which input block is visible and
 * set actp, the payout type that is sent, and each switch clears the cached submission values. The
 * confirm button validates only the block for the current type, stores its values in the fields,
 * and submits. A failed check shows a toast and stops before any request, and on success a result
 * screen opens with a fixed success text.
 */
package com.mitemex.meiyin.mycenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.beans.spinner.CustomerSpinner;
import com.mitemex.meiyin.common.MyExit;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.loginregister.RegisterSuccessActivity;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 提现 界面
 */
public class MyEarningsOuterActivity extends Activity implements View.OnClickListener {

    /**
     * These values are sent as the payout type and are also passed by the earnings screen as its
     * "type" extra.
     */
    public final static String ACTP_PAY = "1"; //支付宝
    public final static String ACTP_BANK = "2";//银行卡

    private RelativeLayout alipayLayout,bankLayout;
    private LinearLayout alipayEditLayout,bankEditLayout;
    private EditText alipayAccount1,alipayAccount2;
    private CustomerSpinner bankSpinner;
    private Button backButton,bankButton,alipayButton,quedingButton;
    private View alipayView,bankView;
    private ArrayAdapter<String> bankAdapter;
    private ArrayList<String> bankList =  new ArrayList<>();

    /**
     * Submission values. alpAc is set only by the Alipay branch of confirm and the four below only
     * by the bank branch; clearData nulls all five on each tab switch.
     */
    private String alpAc;
    /**
     * Starts in Alipay mode, so confirm checks the Alipay fields until the bank tab is chosen.
     */
    private String actp = ACTP_PAY;

    private String nm;//用户姓名
    private String mobile;//手机号
    /**
     * Filled from the card number field.
     */
    private String bkNm;//银行账户
    /**
     * Filled from the bank spinner's text, falling back to a fixed bank name when that text is
     * empty.
     */
    private String bkAc;//银行名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, which is why this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myearnings_rollout);
        // Registers this activity in MyExit's shared list.
        MyExit.tempList.add(this);
        initData();
    }
    private void initData(){
        ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.outer));
        ((Button)findViewById(R.id.right)).setVisibility(View.INVISIBLE);
        backButton=(Button)findViewById(R.id.left);
        backButton.setOnClickListener(this);
        alipayLayout=(RelativeLayout)findViewById(R.id.alipay);
        bankLayout=(RelativeLayout)findViewById(R.id.bank);
        alipayEditLayout=(LinearLayout)findViewById(R.id.alipayEdit);
        bankEditLayout=(LinearLayout)findViewById(R.id.bankEdit);
        alipayButton=(Button)findViewById(R.id.alipaybutton);
        alipayButton.setOnClickListener(this);
        bankButton=(Button)findViewById(R.id.bankbutton);
        bankButton.setOnClickListener(this);
        alipayView=findViewById(R.id.alipayView);
        bankView=findViewById(R.id.bankView);
        quedingButton=(Button)findViewById(R.id.queding);
        quedingButton.setText(getResources().getString(R.string.config));
        quedingButton.setOnClickListener(this);

        bankSpinner=(CustomerSpinner)findViewById(R.id.bankSpinner);
        // The adapter and bankList are two separate lists read from the same string array
        // resource, and the spinner is given both.
        bankAdapter = new ArrayAdapter<>(this,R.layout.spinner_item,getStringsByArrayId(this,R.array.bank));
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankList = getStringsByArrayId(this,R.array.bank);
        bankSpinner.setList(bankList);
        bankSpinner.setAdapter(bankAdapter);

        alipayAccount1=(EditText)findViewById(R.id.alipayAccount1);//支付宝账号
        alipayAccount2=(EditText)findViewById(R.id.alipayAccount2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.left:
                finish();
                break;
            case R.id.alipaybutton:
                // Acts only when the Alipay block is hidden, so tapping the tab that is already
                // active keeps what was typed; a switch clears the cached fields but not the text
                // in the inputs.
                if(alipayEditLayout.getVisibility()==View.GONE){
                    actp = ACTP_PAY;
                    alipayEditLayout.setVisibility(View.VISIBLE);
                    bankEditLayout.setVisibility(View.GONE);
                    alipayButton.setTextColor(getResources().getColor(R.color.earnings_font));
                    bankButton.setTextColor(getResources().getColor(R.color.designer_color));
                    alipayView.setVisibility(View.VISIBLE);
                    bankView.setVisibility(View.INVISIBLE);
                    clearData();
                }
                break;
            case R.id.bankbutton:
                // Mirror of the Alipay tab: only acts when the bank block is hidden.
                if(bankEditLayout.getVisibility()==View.GONE){
                    actp = ACTP_BANK;
                    bankEditLayout.setVisibility(View.VISIBLE);
                    alipayEditLayout.setVisibility(View.GONE);
                    bankButton.setTextColor(getResources().getColor(R.color.earnings_font));
                    alipayButton.setTextColor(getResources().getColor(R.color.designer_color));
                    alipayView.setVisibility(View.INVISIBLE);
                    bankView.setVisibility(View.VISIBLE);
                    clearData();
                }
                break;
            case R.id.queding:
                //验证数据
                if(actp.equals(ACTP_PAY))
                {
                    // Both entries must be non-empty and equal. Each failure uses break to leave
                    // the switch before the request is made.
                    String payAcc1 = alipayAccount1.getText().toString();
                    String payAcc2 = alipayAccount2.getText().toString();

                    if(StringUtils.isEmpty(payAcc1)||StringUtils.isEmpty(payAcc2))
                    {
                        Toast.makeText(this, "输入信息不能为空",Toast.LENGTH_SHORT).show();
                        break;
                    }else if(!payAcc1.equals(payAcc2)){
                        Toast.makeText(this, "支付宝账号不一致",Toast.LENGTH_SHORT).show();
                        break;
                    }else
                    {
                        alpAc = payAcc1;
                    }

                }else
                {
                    // Values are stored before they are checked, so a rejected attempt leaves them
                    // in the fields until the next submit or tab switch.
                    nm = ((EditText)findViewById(R.id.userName)).getText().toString();
                    mobile = ((EditText)findViewById(R.id.phone)).getText().toString();
                    bkNm = ((EditText)findViewById(R.id.card)).getText().toString();
                    bkAc = bankSpinner.getText();

                    if(StringUtils.isEmpty(nm))
                    {
                        Toast.makeText(this, "银行开户留的姓名不能为空",Toast.LENGTH_SHORT).show();
                        break;
                    }else if(StringUtils.isEmpty(mobile)||mobile.length()<11)
                    {
                        // The phone check only counts characters: a 10-character entry such as
                        // "0123456789" is rejected, while any entry of 11 or more characters
                        // passes.
                        Toast.makeText(this, "银行开户留的电话不能小于11位",Toast.LENGTH_SHORT).show();
                        break;
                    }else if(StringUtils.isEmpty(bkNm))
                    {
                        Toast.makeText(this, "银行账号不能为空",Toast.LENGTH_SHORT).show();
                        break;
                    }else if(StringUtils.isEmpty(bkAc))
                    {
                        // An empty spinner text does not block submission; a fixed default bank
                        // name is sent instead.
                        bkAc = "招商银行";
                    }
                }
                //执行提交操作
                final Activity activity = this;
                // The mode not chosen is sent as null: its fields start null, are set only in
                // their own branch, and clearData nulls them on every switch.
                HttpUtil.get(this).withdraw(actp,
                        alpAc,
                        bkAc,
                        bkNm,
                        mobile,
                        nm,
                        this, new NetCallBack<String, String>() {
                            @Override
                            public void onSuccess(String successResult) {
                                // The result screen is opened with type 3 and the withdrawal
                                // success string; this activity stays open underneath it.
                                Intent intent = new Intent(activity,RegisterSuccessActivity.class);
                                intent.putExtra("successText", MyEarningsOuterActivity.this.getResources().getString(R.string.outerSuccess));
                                intent.putExtra("type",3);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String errorResult) {

                            }
                        });

                break;
        }
    }
    /**
     * Resets only the cached submission values; the input widgets keep their text.
     */
    private void clearData(){
        alpAc = null;
        nm = null;
        mobile = null;
        bkNm = null;
        bkAc = null;
    }

    /**
     * Copies the resource array into a new mutable list, so each call returns a separate list.
     */
    public ArrayList<String> getStringsByArrayId(Context c,int id){
        ArrayList<String> results = new ArrayList<>();
        String[] items = c.getResources().getStringArray(id);
        results.addAll(Arrays.asList(items));
        return results;
    }

}
