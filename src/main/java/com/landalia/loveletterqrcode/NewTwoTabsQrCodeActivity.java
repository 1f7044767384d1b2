package com.landalia.loveletterqrcode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.landalia.loveletterqrcode.view.OffLineQrLetterFragment;
import com.landalia.loveletterqrcode.view.PicSayFragment;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.commonui.view.CustomTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs in a ViewPager, in this order: offline letter, picture-say.
 */
public class NewTwoTabsQrCodeActivity extends BaseActivity {

    private CustomTitle customTitle;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_two_tabs_qr_code);

        customTitle = (CustomTitle) findViewById(R.id.custom_title);
        customTitle.setTitleText(getString(R.string.new_qr_code_title));

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        // A limit of 1 covers the other page, so both pages stay alive.
        mViewPager.setOffscreenPageLimit(1);

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new OffLineQrLetterFragment());
        fragmentList.add(new PicSayFragment());

        mViewPager.setAdapter(new QrCodeTabLayoutAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private class QrCodeTabLayoutAdapter extends FragmentPagerAdapter {

        public QrCodeTabLayoutAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes follow the order of fragmentList.
            String title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.tab_offline_letter);
                    break;
                case 1:
                    title = getString(R.string.pic_say);
                    break;
                default:
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
