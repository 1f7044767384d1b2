/*
 * Same tabbed screen as its parent, with a two-page list: offline letter, then picture-say.
 */
package com.landalia.loveletterqrcode;

import android.support.v4.app.Fragment;

import com.landalia.loveletterqrcode.view.OffLineQrLetterFragment;
import com.landalia.loveletterqrcode.view.PicSayFragment;

import java.util.List;

/**
 * NewQrCodeActivity without the online letter: offline letter, picture-say.
 */
public class NewTwoTabsQrCodeActivity extends NewQrCodeActivity {

    /**
     * Does not call super, so the parent's three tabs are never added; two fragments give an
     * offscreen limit of 2 - 1 = 1.
     */
    @Override
    protected void addTabs(List<Fragment> fragmentList, List<String> titleList) {
        fragmentList.add(new OffLineQrLetterFragment());
        titleList.add(getString(R.string.tab_offline_letter));
        fragmentList.add(new PicSayFragment());
        titleList.add(getString(R.string.pic_say));
    }
}
