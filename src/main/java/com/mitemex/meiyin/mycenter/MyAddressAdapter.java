/*
 * Backs a list view with address models, one row per model showing receiver, mobile, postcode and
 * address. The two-argument constructor keeps the caller's list object itself, so addItem and
 * clearData change that same list. Neither calls notifyDataSetChanged, so the caller has to after
 * changing data.
 */
package com.mitemex.meiyin.mycenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.norvotra.meiyin.R;
import com.mitemex.meiyin.loginregister.model.ComAddressModel;

import java.util.ArrayList;
import java.util.List;

public class MyAddressAdapter extends BaseAdapter{
    private Context context;
    /**
     * Starts empty, so getCount returns 0 when only the context constructor is used.
     */
    private List<ComAddressModel> addressModels = new ArrayList<ComAddressModel>();
    
    public MyAddressAdapter(Context context){
        this.context = context;
    }
    
    public MyAddressAdapter(Context context,List<ComAddressModel> addressModels){
        this(context);
        this.addressModels = addressModels;
    }
    
    public void addItem(List<ComAddressModel> models){
        this.addressModels.addAll(models);
    }
    
    public void clearData(){
        addressModels.clear();
    }
    @Override
    public int getCount() {
        return addressModels.size();
    }

    @Override
    public Object getItem(int position) {
        return addressModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused.
        View view = LayoutInflater.from(context).inflate(R.layout.address_item, null);
        ComAddressModel model = addressModels.get(position);
        // AQuery wraps the new row so each TextView is found by id and filled in one call chain.
        AQuery query = new AQuery(view);
        query.find(R.id.name_value).text(model.getReceiver());
        query.find(R.id.phone_value).text(model.getMobile());
        query.find(R.id.postcode_value).text(model.getPostcode());
        query.find(R.id.address_value).text(model.getAddress());
        return view;
    }
    
}
