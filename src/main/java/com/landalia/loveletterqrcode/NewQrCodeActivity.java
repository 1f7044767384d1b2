/*
 * Builds a tabbed screen whose pages come from the overridable addTabs hook. onCreate gives
 * addTabs two empty lists and sizes the offscreen limit from how many fragments it added. It then
 * hands both lists to TabsPagerAdapter and binds the TabLayout, which takes its labels from the
 * adapter's page titles. Subclasses change the tabs only by overriding addTabs.
 */
package com.landalia.loveletterqrcode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.landalia.loveletterqrcode.adapter.TabsPagerAdapter;
import com.landalia.loveletterqrcode.view.OffLineQrLetterFragment;
import com.landalia.loveletterqrcode.view.OnLineQrLetterFragment;
import com.landalia.loveletterqrcode.view.PicSayFragment;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.commonui.view.CustomTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Three tabs in a ViewPager, in this order: online letter, offline letter, picture-say.
 */
public class NewQrCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_qr_code);

        CustomTitle customTitle = (CustomTitle) findViewById(R.id.custom_title);
        customTitle.setTitleText(getString(R.string.new_qr_code_title));

        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.view_pager);

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        List<String> titleList = new ArrayList<String>();
        // This is called from onCreate, so a subclass override runs here; with the three tabs
        // below, the limit becomes 3 - 1 = 2.
        addTabs(fragmentList, titleList);
        // Every other page stays alive.
        mViewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        mViewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Must add one title per fragment in the same order, because the adapter pairs them by
     * position and takes its count from the fragment list.
     */
    protected void addTabs(List<Fragment> fragmentList, List<String> titleList) {
        fragmentList.add(new OnLineQrLetterFragment());
        titleList.add(getString(R.string.tab_online_letter));
        fragmentList.add(new OffLineQrLetterFragment());
        titleList.add(getString(R.string.tab_offline_letter));
        fragmentList.add(new PicSayFragment());
        titleList.add(getString(R.string.pic_say));
    }
}
