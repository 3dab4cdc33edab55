/*
 * Collects withdrawal details and sends one withdraw request through HttpUtil. onInitViews reads
 * the type extra once, shows the matching section, and installs a click handler that checks the
 * same stored type to pick which fields to send. A reply equal to the no-earnings notice only
 * shows as a toast. Any other reply sets result 1000 and closes the screen. A failure reply shows
 * as a toast and the form stays open.
 */
package com.mitemex.meiyin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.widget.HeaderTitle;

/**
 * Withdrawal form. The "type" extra "1" shows the Alipay section (alipayLayout). Any other value,
 * including a missing extra, shows the four bank-card fields (bankLayout).
 */
public class AccountActivity extends BaseActivity {
    private HeaderTitle cvHeaderTitle;
    private Button  sureBtn;
    private EditText alipayEdit;
    private EditText bankAccount,bankAccountBankName,bankAccountName,bankAccountPhone;
    private RelativeLayout alipayLayout,bankLayout;
    /**
     * Set from the launch extra in onInitViews and read again on every button click, so the click
     * always follows the section that was shown.
     */
    private String type = "";

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_earns_account);
    }

    @Override
    protected void onInitViews() {
        cvHeaderTitle = find(R.id.cvHeaderTitle);
        sureBtn = find(R.id.btn_sure);
        alipayEdit = find(R.id.etv_ali_account);
        bankAccount = find(R.id.etv_bank_account);
        bankAccountBankName = find(R.id.etv_bank);
        bankAccountName = find(R.id.etv_name);
        bankAccountPhone = find(R.id.etv_phone);
        bankLayout = find(R.id.re);
        alipayLayout = find(R.id.re1);
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)){
            alipayLayout.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.GONE);
        }else {
            alipayLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.VISIBLE);
        }
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Screen type "1" goes to the server as withdraw type "1" with only the Alipay
                // account; every other screen type goes as withdraw type "2" with the bank fields.
                if ("1".equals(type)){
                    String ali = alipayEdit.getText().toString();
                    // Only an exactly empty field blocks the request here; the text is sent as
                    // typed, without trimming.
                    if (!"".equals(ali)) {
                        HttpUtil.get(AccountActivity.this).withdraw("1", ali,"","","","",AccountActivity.this, new NetCallBack<String, String>() {
                            @Override
                            public void onSuccess(String data) {
                                // Matched character for character against the no-earnings notice;
                                // this check is what keeps the screen open, since every other
                                // reply text leads to setResult and finish.
                                if ("您暂时无收益可以提现".equals(data)){
                                    Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                                }else{
                                    Intent intent = new Intent();
                                    // The caller receives result code 1000 with an empty intent.
                                    setResult(1000,intent);
                                    finish();
                                    // The toast uses the application context, so it still shows
                                    // after finish() has closed this screen.
                                    Toast.makeText(getApplicationContext(),"提现成功，请等待审核",Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(String error) {
                                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入支付宝账号", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    String accounts = bankAccount.getText().toString();
                    String banks = bankAccountBankName.getText().toString();
                    String name = bankAccountName.getText().toString();
                    String phones = bankAccountPhone.getText().toString();
                    // All four bank fields must be non-empty; if any one is empty, no request is
                    // made and a prompt asking for all four is shown.
                    if (!"".equals(accounts)&&!"".equals(banks)&&!"".equals(name)&&!"".equals(phones)) {
                        // Arguments are positional: after the type and an empty Alipay slot come
                        // account, bank name, phone and then holder name, so phone comes before
                        // name here, unlike the field order above.
                        HttpUtil.get(AccountActivity.this).withdraw("2", "",accounts,banks,phones,name,AccountActivity.this, new NetCallBack<String, String>() {
                            @Override
                            public void onSuccess(String data) {
                                if ("您暂时无收益可以提现".equals(data)){
                                    Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                                }else{
                                    Intent intent = new Intent();
                                    setResult(1000,intent);
                                    finish();
                                    Toast.makeText(getApplicationContext(),"提现成功，请等待审核",Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(String error) {
                                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入四项内容！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onRegisterListeners() {
        // The header reports its left button to onCustomLeftClick, which closes the screen without
        // setting a result.
        cvHeaderTitle.setOnCustomListener(this);
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {

    }
}
