/*
 * Adapts income and payout records to rows that show a caption for the record type and the amount
 * after a ￥ sign. The last row shows a different divider from the others.
 */
package com.mitemex.meiyin.mycenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.mycenter.model.MyInComeModel;

import java.util.ArrayList;
import java.util.List;

public class MyEarningsAdapter extends BaseAdapter {

	private Context context;
	private List<MyInComeModel> incomeModels = new ArrayList<MyInComeModel>();

	public MyEarningsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list by reference, so addItem and clearData change the caller's list.
	 */
	public MyEarningsAdapter(Context context, List<MyInComeModel> incomeModels) {
		this(context);
		this.incomeModels = incomeModels;
	}

	/**
	 * Appends in place without notifying observers; the rows redraw only when notifyDataSetChanged
	 * is called on this adapter.
	 */
	public void addItem(List<MyInComeModel> incomeModels) {
		this.incomeModels.addAll(incomeModels);
	}

	public void clearData() {
		this.incomeModels.clear();
	}

	@Override
	public int getCount() {
		return incomeModels.size();
	}

	@Override
	public Object getItem(int position) {
		return incomeModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so the divider change
		// made for the last row never carries over to another position.
		View view = LayoutInflater.from(context).inflate(R.layout.earnings_item,
				null);
		MyInComeModel model = incomeModels.get(position);

		TextView title = (TextView) view.findViewById(R.id.itemImg);
		String type;
		// Any type other than the IN code, including null, shows the OUT caption.
		if (MyInComeModel.MY_INCOME_TYPE.IN.getCode().equals(model.getType())) {
			type = MyInComeModel.MY_INCOME_TYPE.IN.getCaption();
		} else {
			type = MyInComeModel.MY_INCOME_TYPE.OUT.getCaption();
		}

		title.setText(type + "：");

		TextView amountView = (TextView) view.findViewById(R.id.itemText);
		// The amount is joined as text, so an amount of 12.5 shows as "￥: 12.5".
		amountView.setText("￥: " + model.getAmount());

		// Only the last position swaps dividers: with 3 records, position 2 hides lineview1 and
		// shows lineview2.
		if (position == (incomeModels.size() - 1)) {
			View lineview1 = view.findViewById(R.id.lineview1);
			View lineview2 = view.findViewById(R.id.lineview2);
			lineview1.setVisibility(View.GONE);
			lineview2.setVisibility(View.VISIBLE);
		}

		return view;
	}

}
