/*
 * Switches between three fragments in one container, keeping each one alive after its first
 * showing and only hiding or showing it after that. fragments and current record which fragments
 * exist and which one is on screen; showTab is the only method that changes them. After a restore,
 * onCreate finds earlier fragments by their "tab" + index tags and hides them before showing tab
 * 0, so copies do not pile up. Umeng page timing starts in onResume and ends in onPause.
 */
package com.velrolin.zhengqi.minecenter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.minecenter.fragment.AlreadySettleFragment;
import com.velrolin.zhengqi.minecenter.fragment.InterestingFragment;
import com.velrolin.zhengqi.minecenter.fragment.RaiseingFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的投资: tabs 募集中 / 计息中 / 已结清, each a fragment made on its first selection.
 */
public class MineMoneyActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Index 0 募集中, 1 计息中, 2 已结清; an entry is null until that tab is first shown or found again by
     * its tag.
     */
    private Fragment[] fragments = new Fragment[3];
    /**
     * -1 means no tab is shown yet, so the first showTab(0) passes its early return and hides
     * nothing.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_money);
        ((TextView) findViewById(R.id.title)).setText("我的投资");
        RadioGroup rg_title = (RadioGroup) findViewById(R.id.rg_title);
        rg_title.setOnCheckedChangeListener(this);
        // The fragment manager re-adds restored fragments by itself; without this lookup, showTab
        // would add a second fragment under the same tag.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (fragments[i] != null) {
                    // Hiding every restored fragment leaves showTab's choice as the only one
                    // visible.
                    transaction.hide(fragments[i]);
                }
            }
            transaction.commit();
        }
        // Always lands on tab 0, whichever tab was showing before a restore.
        showTab(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches none of the three buttons does nothing.
        if (checkedId == R.id.rb_raise) {
            showTab(0);
        } else if (checkedId == R.id.rb_interest) {
            showTab(1);
        } else if (checkedId == R.id.rb_settle) {
            showTab(2);
        }
    }

    private void showTab(int index) {
        // Choosing the tab already shown starts no transaction.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first call, when current is -1 and nothing is on screen.
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            // Any index past 1 gets AlreadySettleFragment.
            fragments[index] = index == 0 ? new RaiseingFragment()
                    : index == 1 ? new InterestingFragment() : new AlreadySettleFragment();
            // The tag "tab" + index is what onCreate searches for after a restore.
            transaction.add(R.id.fl_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        // Updated after the transaction so the next call hides this tab.
        current = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    public void back(View view) {
        finish();
    }
}
