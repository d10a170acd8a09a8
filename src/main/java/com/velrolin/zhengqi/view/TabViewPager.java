/*
 * Builds a horizontally scrolling row of radio-button tabs above a ViewPager of fragments, with an
 * underline image that slides under the selected tab. initTabs has to run before setAdapter,
 * because the page listener reads rg_tab, which only initTabs creates. A tab click only calls
 * setCurrentItem on the pager; the page-selected callback then moves the underline, checks the
 * matching button, scrolls the tab strip and writes the index to the static
 * Tableindex.lTableIndex, which both initTabs and setAdapter read to restore the last selected
 * tab.
 */
package com.velrolin.zhengqi.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.MyFragmentPagerAdapter;

import java.util.List;

public class TabViewPager extends LinearLayout {
	
	private Context mContext;
	
	/** 自定义控件的View*/
	private View groupview = null;
	/** Tab切换控件*/
	private LinearLayout mTabHost;
	/** Tab切换的下标*/
	private ImageView mUnderLine;

	/** Tab切换的总体布局*/
	private ViewPager mViewPager;
	/** Tab的宽度*/
	private int mTabWidth;
	/** tab外层滚动条*/
	private HorizontalScrollView hs;
	/** Tab 按钮组 */
	private RadioGroup rg_tab;
	
	public TabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Because this view is passed as root, the layout's children are attached to this
		// LinearLayout and the returned groupview is this view itself.
		groupview = inflate(context, R.layout.tab_view_pager, this);
		initViews();
	}
	/** 初始化View控件*/
	private void initViews() {
		this.mTabHost = (LinearLayout) groupview.findViewById(R.id.tab_host);
		this.mUnderLine = (ImageView) groupview.findViewById(R.id.tab_underline);
		this.mViewPager = (ViewPager) groupview.findViewById(R.id.layout_content);
		hs = (HorizontalScrollView) groupview.findViewById(R.id.hs_table);
	}
	/**
	 * TabViewPager 初始化：Tag内容、间隔、下划线等
	 * @param Channels Tab 标题
	 * @param width 父布局宽度，每个Tab占其一半
	 */
	public void initTabs(String[] Channels, int width) {
		// Each tab gets half the given width, so two tabs fill it; for example, a width of 720
		// gives 360-pixel tabs.
		this.mTabWidth = width / 2;
		if(Channels.length>0){
			LinearLayout.LayoutParams tabHostLayoutParams = new LinearLayout.LayoutParams(mTabWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			rg_tab = new RadioGroup(mContext);
			rg_tab.setOrientation(RadioGroup.HORIZONTAL);
			for (int i = 0; i < Channels.length; i++) {
				RadioButton tab1 = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.table_radiobutton, null);
				tab1.setText(Channels[i]);
				tab1.setTag(Channels[i]);
				
				tabHostLayoutParams.weight = 1;
				tab1.setLayoutParams(tabHostLayoutParams);
				tab1.setOnClickListener(new TabOnClickListener(i));
				
				// Only the button at the stored index starts checked; if that index is past the
				// last title, none is checked.
				if (i == Tableindex.lTableIndex) {
					tab1.setChecked(true);
				}
				rg_tab.addView(tab1);
			}
			mTabHost.removeAllViews();
			mTabHost.addView(rg_tab);
			// The underline is half a tab wide and offset a quarter tab, which centers it under
			// the first tab: with 360-pixel tabs it is 180 wide at margin 90.
			LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(mTabWidth / 2,LinearLayout.LayoutParams.WRAP_CONTENT);
			frameLayoutParams.setMargins(mTabWidth / 4, 0, 0, 0);
			mUnderLine.setLayoutParams(frameLayoutParams);
		}
	}
	/** ViewPager Adapter*/
	public void setAdapter(FragmentManager fragmentManager,List<Fragment> fragmentList) {
		final MyFragmentPagerAdapter viewAdapter = new MyFragmentPagerAdapter(fragmentManager, fragmentList);
		mViewPager.setAdapter(viewAdapter);
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// currentPosition holds the last position reported by onPageScrolled; both stay -1
			// until a scroll or selection is reported.
			private int currentPosition = -1;
			private int nextPosition = -1;
			
			@Override
			public void onPageSelected(int position) {
				Tableindex.lTableIndex = position;
				nextPosition = position ;
				
				// The offsets are relative to the underline's margin position under tab 0, so the
				// position times the tab width centers it under that tab; going from page 1 to
				// page 2 with 360-pixel tabs animates from 360 to 720.
				mUnderLine.startAnimation(new UnderlineTranslateAnimation(currentPosition * mTabWidth, nextPosition * mTabWidth, 0, 0));
				RadioButton rb = (RadioButton) rg_tab.getChildAt(position); 
				rb.setChecked(true); 
				for (int i = 0; i < rg_tab.getChildCount(); i++) {
					if (i != position) {
						RadioButton rb_other = (RadioButton) rg_tab.getChildAt(i); 
						rb_other.setChecked(false); 
					}
				}
				System.out.println("%%%%%%%%%" + position);
				mViewPager.setCurrentItem(position);
				// Scrolls the strip so the tab before the selected one sits at the left edge; page
				// 0 asks for -360, which HorizontalScrollView clamps to 0.
				hs.scrollTo(((nextPosition  - 1) * mTabWidth), 0);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
				currentPosition = position;
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		System.out.println("&&&&&&" + Tableindex.lTableIndex );
		mViewPager.setCurrentItem(Tableindex.lTableIndex);
	}
	
	/** 切换到指定页*/
	public void setCurrentItem(int index){
		mViewPager.setCurrentItem(index);
	}
	
	/** 内部点击事件触发跳转类 */
	class TabOnClickListener implements View.OnClickListener {
		private int index = 0;
		public TabOnClickListener(int i) {
			this.index = i;
		}
		@Override
		public void onClick(View v) {
		    System.out.println("--------" + index);
			// Goes through the pager so that onPageSelected does all the tab and underline
			// updates.
			setCurrentItem(index);
		}
	};
	
	/** 内部TranslateAnimation */
	private class UnderlineTranslateAnimation extends TranslateAnimation {
		
		public UnderlineTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
			super(fromXDelta, toXDelta, fromYDelta, toYDelta);
			// Keeps the underline at its end offset after the animation finishes; without this it
			// would jump back under tab 0.
			setFillAfter(true);
		}
	}
}
