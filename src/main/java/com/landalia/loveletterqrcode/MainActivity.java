package com.landalia.loveletterqrcode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.landalia.loveletterqrcode.adapter.TabsPagerAdapter;
import com.landalia.loveletterqrcode.view.HandPickedStoryFragment;
import com.landalia.loveletterqrcode.view.LoveChatSkillFragment;
import com.landalia.loveletterqrcode.view.MainFragment;
import com.landalia.loveletterqrcode.view.SettingFragment;
import com.landalia.plugincommonbase.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Four tabs in a ViewPager, in this order: home, love stories, love skills, settings.
 * The pager's id differs from view_pager, which LoveChatSkillFragment's own pager uses with this
 * activity's fragment manager.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TabLayout mTabLayout = (TabLayout) findViewById(R.id.main_tab_layout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.main_view_pager);

        // A limit of 3 covers every other page, so with four tabs all pages stay alive.
        mViewPager.setOffscreenPageLimit(3);

        List<Fragment> fragmentList = Arrays.<Fragment>asList(new MainFragment(),
                new HandPickedStoryFragment(), new LoveChatSkillFragment(), new SettingFragment());
        List<String> titleList = Arrays.asList(getString(R.string.tab_home),
                getString(R.string.tab_love_story), getString(R.string.tab_love_skill),
                getString(R.string.tab_setting));
        mViewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
