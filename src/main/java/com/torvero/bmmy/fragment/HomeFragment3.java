/*
 * Hosts a two-tab header whose two RelativeLayouts switch between a HomeFragment3_1 and a
 * HomeFragment3_2 in the R.id.fragment1 container. onClick restyles both tabs and calls
 * showFragment. showFragment adds a child page on first use and after that only toggles show and
 * hide, so each page keeps its state while hidden. setFragmentActivity must be called before
 * initData, because showFragment takes its FragmentManager from that activity.
 */
package com.torvero.bmmy.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvero.bmmy.Base.BaseFragment;
import com.torvero.bmmy.R;

public class HomeFragment3 extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private ImageView iv_1;
    private ImageView iv_2;
    /**
     * False while the first tab is selected and true while the second is; onClick uses it to
     * ignore taps on the tab that is already selected.
     */
    private boolean is_rl = false;
    private FragmentActivity fragmentActivity;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private HomeFragment3_1 homeFragment1;
    private HomeFragment3_2 homeFragment2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setViewLayoutId(R.layout.fragment_3);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        rl_1 = (RelativeLayout) baseV.findViewById(R.id.rl_1);
        iv_1 = (ImageView) baseV.findViewById(R.id.iv_1);
        rl_2 = (RelativeLayout) baseV.findViewById(R.id.rl_2);
        iv_2 = (ImageView) baseV.findViewById(R.id.iv_2);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both child pages are created once here and reused by every later showFragment call.
        homeFragment1 = new HomeFragment3_1();
        homeFragment2 = new HomeFragment3_2();
        showFragment(0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_1:
                // Example: with the second tab shown (is_rl true), tapping rl_1 swaps the
                // drawables, sets is_rl to false and shows page 0. Tapping rl_1 again then does
                // nothing.
                if (is_rl) {
                    rl_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.gouwuxinde_b));
                    iv_1.setImageResource(R.mipmap.xindew);
                    rl_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhishi_w));
                    iv_2.setImageResource(R.mipmap.zhishib);
                    is_rl = false;
                    showFragment(0);
                }
                break;
            case R.id.rl_2:
                if (!is_rl) {
                    // Each tab has a b and a w variant of its background and icon; the selected
                    // tab always gets the opposite set from the unselected one.
                    rl_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.gouwuxinde_w));
                    iv_1.setImageResource(R.mipmap.xindeb);
                    rl_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhishi_b));
                    iv_2.setImageResource(R.mipmap.zhishiw);
                    is_rl = true;
                    showFragment(1);
                }
                break;
        }
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    public void showFragment(int position) {
        // Uses the activity's support FragmentManager rather than this fragment's child manager,
        // so both pages are managed at activity level.
        fragmentManager = fragmentActivity.getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Only positions 0 and 1 are handled; any other value begins a transaction that is never
        // committed, so nothing changes.
        switch (position) {
            case 0:
                // The isAdded check keeps a repeat call from adding the same fragment twice, which
                // FragmentManager rejects.
                if (!homeFragment1.isAdded()) {
                    fragmentTransaction.add(R.id.fragment1, homeFragment1);
                }
                fragmentTransaction.show(homeFragment1);
                fragmentTransaction.hide(homeFragment2);
                // commitAllowingStateLoss lets the switch go through even after the activity has
                // saved its state, though the change is lost if that saved state is restored.
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 1:
                if (!homeFragment2.isAdded()) {
                    fragmentTransaction.add(R.id.fragment1, homeFragment2);
                }
                fragmentTransaction.hide(homeFragment1);
                fragmentTransaction.show(homeFragment2);
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
    }
}
