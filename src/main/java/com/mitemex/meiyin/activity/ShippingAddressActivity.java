/*
 * Edits the user's shipping address: it loads the saved one from the server, lets the user change
 * the fields and pick a region in AddressSelectDialog, and saves through updateRecvAddress when
 * the header's right button is tapped. The load callback, the picker and the save share the region
 * code and name fields, and the stored codes, not the shown region text, are what the save sends.
 * Started with the "flag" extra true, a successful save returns receiver, full address and mobile
 * with result 1000 and closes; otherwise it shows a success toast and stays open.
 */
package com.mitemex.meiyin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.bean.MyRecvAddress;
import com.mitemex.meiyin.utils.AddressDBManager;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.widget.AddressSelectDialog;
import com.mitemex.meiyin.widget.HeaderTitle;

public class ShippingAddressActivity extends BaseActivity {
    private HeaderTitle cvHeader;
    private EditText etv_recver_name, etv_recver_tel, etv_pcc, etv_shipping_address;
    /**
     * Region names for the current codes, set by the load callback or the picker and used to build
     * the returned address.
     */
    String province = "";
    String city = "";
    String country = "";
    /**
     * Empty until the server or the picker supplies the codes, so a save before either sends no
     * region. While empty, the picker starts on the default codes (A340000000 A340800000 A340823000).
     */
    String provinceCode = "";
    String cityCode = "";
    String regionCode = "";
    /**
     * address, receiver and mobile first hold the loaded values, then the input text captured when
     * saving.
     */
    private String address, receiver, mobile,additionAddress;
    /**
     * True when the caller wants the saved address back as a result rather than a toast.
     */
    private boolean flag;

    @Override
    protected void onRegisterListeners() {
        cvHeader.setOnCustomListener(this);
    }

    @Override
    protected void onInitViews() {
        cvHeader = find(R.id.cvHeaderTitle);
        etv_recver_name = find(R.id.etv_recver_name);//收货人
        etv_recver_tel = find(R.id.etv_recver_tel);//手机号
        etv_pcc = find(R.id.etv_pcc);//省市区
        etv_shipping_address = find(R.id.etv_shipping_address);//详细地址

        // getExtras() must be non-null, so this screen has to be started with at least one extra
        // such as flag.
        flag = getIntent().getExtras().getBoolean("flag");

        HttpServerApi.getRecvAddress(this, new SubAsyncHttpResponseHandler<MyRecvAddress, Void>(this) {
            @Override
            public Class<MyRecvAddress> onResponseEntity() {
                return MyRecvAddress.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onSuccess(MyRecvAddress myRecvAddress, Void aVoid) {
                if (myRecvAddress != null) {
                    // Each code is stored even when no local name is found, so a later save
                    // resends it while its name stays empty.
                    if (!TextUtils.isEmpty(myRecvAddress.getProvinceCode())) {
                        provinceCode = myRecvAddress.getProvinceCode();
                        province = AddressDBManager.queryProvince(ShippingAddressActivity.this, provinceCode) ==
                                null ? "" : AddressDBManager.queryProvince(ShippingAddressActivity.this,
                                provinceCode).getName();
                    }
                    if (!TextUtils.isEmpty(myRecvAddress.getCityCode())) {
                        cityCode = myRecvAddress.getCityCode();
                        city = AddressDBManager.queryCity(ShippingAddressActivity.this, cityCode) == null ? ""
                                : AddressDBManager.queryCity(ShippingAddressActivity.this, cityCode).getName();
                    }
                    if (!TextUtils.isEmpty(myRecvAddress.getRegionCode())) {
                        regionCode = myRecvAddress.getRegionCode();
                        country = AddressDBManager.queryCountry(ShippingAddressActivity.this, regionCode) == null
                                ? "" : AddressDBManager.queryCountry(ShippingAddressActivity.this, regionCode)
                                .getName();
                    }

                    // For the four listed province codes the region text is province and city
                    // only; for all other codes it needs province, city and county names, and if
                    // any is missing the field keeps its current text.
                    if (!"A110000000".equals(provinceCode) && !"A310000000".equals(provinceCode) &&
                            !"A120000000".equals(provinceCode) && !"A500000000".equals(provinceCode)) {
                        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(country)) {
                            String pcc = province + " " + city + " " + country;
                            etv_pcc.setText(pcc);
                        }
                    } else {
                        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                            String pcc = province + " " + city;
                            etv_pcc.setText(pcc);
                        }
                    }
                    etv_recver_name.setText(TextUtils.isEmpty(myRecvAddress.getReceiver()) ? "" : myRecvAddress
                            .getReceiver());
                    // Moves the cursor to the end of the loaded text.
                    etv_recver_name.setSelection(etv_recver_name.getText().toString().length());
                    etv_recver_tel.setText(TextUtils.isEmpty(myRecvAddress.getMobile()) ? "" : myRecvAddress
                            .getMobile());
                    etv_recver_tel.setSelection(etv_recver_tel.getText().toString().length());
                    address = myRecvAddress.getAddress();
                    etv_shipping_address.setText(address);

                    // onCustomRightClick rereads these from the inputs before saving, so these
                    // copies matter only until then.
                    receiver = myRecvAddress.getReceiver();
                    mobile = myRecvAddress.getMobile();
                }
            }

        });
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_shipping_address);
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {
        // Receiver, mobile and street come from the inputs at tap time, but the region comes from
        // the stored codes; an empty string fills the remaining parameter.
        address = etv_shipping_address.getText().toString();
        receiver = etv_recver_name.getText().toString();
        mobile = etv_recver_tel.getText().toString();
        HttpServerApi.updateRecvAddress(this, address, receiver, provinceCode, cityCode, regionCode, mobile, "", new SubAsyncHttpResponseHandler<Void, Void>(this) {
            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onSuccess(Void aVoid, Void bVoid) {
                if (flag) {
                    Intent intent = new Intent();
                    intent.putExtra("receiver", receiver);
                    // The returned address is province, city, county and street, as the callers
                    // show a saved address.
                    intent.putExtra("address", province + " " + city + " " + country + " " + address);
                    intent.putExtra("mobile", mobile);
                    setResult(1000, intent);
                    finish();
                } else {
                    Toast.makeText(ShippingAddressActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Runs the base failure handling first, then shows the server's error text.
                super.onFailure(errorMsg);
                Toast.makeText(ShippingAddressActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 选择地址
     *
     * @param view
     */
    public void onShippingAddressClicked(View view) {
        // Opens the picker on the current codes, each falling back on its own to a default when
        // empty.
        AddressSelectDialog.open(this, TextUtils.isEmpty(provinceCode) ? "A340000000" : provinceCode,
                TextUtils.isEmpty(cityCode) ? "A340800000" : cityCode,
                TextUtils.isEmpty(regionCode) ? "A340823000" : regionCode, new AddressSelectDialog
                .OnAddressListener() {
            @Override
            public void onClick(String provinceName, String cityName, String countryName, String provinceCode, String
                    cityCode, String countryCode) {
                // The chosen codes and names replace the stored ones, so the next save sends them;
                // the dialog's country code is stored as regionCode.
                ShippingAddressActivity.this.provinceCode = provinceCode;
                ShippingAddressActivity.this.cityCode = cityCode;
                ShippingAddressActivity.this.regionCode = countryCode;
                ShippingAddressActivity.this.province = provinceName;
                ShippingAddressActivity.this.city = cityName;
                ShippingAddressActivity.this.country = countryName;
                String additionAddress;
                // Same four codes as in the load callback; for them names P and C give "P C", for
                // others P, C and D give "P C D".
                if ("A110000000".equals(provinceCode) || "A310000000".equals(provinceCode) || "A120000000".equals
                        (provinceCode) || "A500000000".equals(provinceCode)) {
                    additionAddress = provinceName + " " + cityName;
                } else {
                    additionAddress = provinceName + " " + cityName + " " + countryName;
                }
                ShippingAddressActivity.this.additionAddress = additionAddress;
                etv_pcc.setText(additionAddress);
                etv_pcc.setSelection(additionAddress.length());
            }
        });
    }
}
