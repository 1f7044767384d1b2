package com.landalia.loveletterqrcode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.landalia.loveletterqrcode.view.HandPickedStoryFragment;
import com.landalia.loveletterqrcode.view.LoveChatSkillFragment;
import com.landalia.loveletterqrcode.view.MainFragment;
import com.landalia.loveletterqrcode.view.SettingFragment;
import com.landalia.plugincommonbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Four tabs in a ViewPager, in this order: home, love stories, love skills, settings.
 * The pager's id differs from view_pager, which LoveChatSkillFragment's own pager uses with this
 * activity's fragment manager.
 */
public class MainActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mTabLayout = (TabLayout) findViewById(R.id.main_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.main_view_pager);

        // A limit of 3 covers every other page, so with four tabs all pages stay alive.
        mViewPager.setOffscreenPageLimit(3);

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new MainFragment());
        fragmentList.add(new HandPickedStoryFragment());
        fragmentList.add(new LoveChatSkillFragment());
        fragmentList.add(new SettingFragment());

        mViewPager.setAdapter(new MainTabLayoutAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private class MainTabLayoutAdapter extends FragmentPagerAdapter {

        public MainTabLayoutAdapter(FragmentManager fm) {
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
                    title = getString(R.string.tab_home);
                    break;
                case 1:
                    title = getString(R.string.tab_love_story);
                    break;
                case 2:
                    title = getString(R.string.tab_love_skill);
                    break;
                case 3:
                    title = getString(R.string.tab_setting);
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
