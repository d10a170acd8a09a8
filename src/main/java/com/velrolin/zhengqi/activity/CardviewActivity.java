/*
 * Shows the cardview layout; onCreate only inflates it, and none of the declared fields are set in
 * this class.
 */
package com.velrolin.zhengqi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.MyRecyclerAdapter;

import java.util.List;

public class CardviewActivity extends Activity{
	private RecyclerView recyclerView;
	private List<String> mDatas;
	private MyRecyclerAdapter recycleAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardview);
	}
}
