/*
 * Hosts three child fragments in a ViewPager linked to a TabLayout, in this order: the classify
 * page, the base knowledge page and the personal signature page. onViewCreated builds the three
 * fragments, stores them in fragmentList and installs DiscoverTabLayoutAdapter on the child
 * fragment manager. The adapter serves the pages and the page count from that list, and the tab
 * titles from the activity's string resources. Because page destruction is suppressed, no page is
 * detached once it has been created.
 */
package com.landalia.loveletterqrcode.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landalia.loveletterqrcode.R;

import java.util.ArrayList;
import java.util.List;

public class LoveChatSkillFragment extends Fragment implements View.OnClickListener {
    private Activity activity;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LoveChatSkillClassifyFragment loveChatSkillClassifyFragment;
    private LoveChatBaseKnowledgeFragment loveChatBaseKnowledgeFragment;
    private LoveChatPersonalSignatureFragment loveChatPersonalSignatureFragment;
    private List<Fragment> fragmentList;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_love_chat_skill,container,false);
        activity = getActivity();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // getPageTitle reads this field, so it must be set before setAdapter and
        // setupWithViewPager ask for titles.
        activity = getActivity();
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);

        // A limit of 3 covers both other pages from any position, so all three stay alive.
        mViewPager.setOffscreenPageLimit(3);

        loveChatSkillClassifyFragment = new LoveChatSkillClassifyFragment();
        loveChatBaseKnowledgeFragment = new LoveChatBaseKnowledgeFragment();
        loveChatPersonalSignatureFragment = new LoveChatPersonalSignatureFragment();
        fragmentList = new ArrayList<Fragment>();

        fragmentList.add(loveChatSkillClassifyFragment);
        fragmentList.add(loveChatBaseKnowledgeFragment);
        fragmentList.add(loveChatPersonalSignatureFragment);

        // The child manager is used because the pages are nested inside this fragment and not in
        // the activity.
        mViewPager.setAdapter(new DiscoverTabLayoutAdapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * The list index of each fragment is also its tab position, so list order decides tab order.
     */
    private class DiscoverTabLayoutAdapter extends FragmentPagerAdapter {

        public DiscoverTabLayoutAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The base class's detach step is not called, so a page that scrolls out of range stays
         * attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面，保留已创建的Fragment
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            // The cases follow the order of fragmentList. Any position outside 0 to 2 gets an
            // empty title.
            switch (position) {
                case 0:
                    title = activity.getString(R.string.love_skill_classify);
                    break;
                case 1:
                    title = activity.getString(R.string.love_skill_base_knowledge);
                    break;
                case 2:
                    title = activity.getString(R.string.personal_signature);
                    break;
                default:
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            // The count follows the list size, so a fourth page would also need a title case
            // above.
            return fragmentList.size();
        }
    }

}
