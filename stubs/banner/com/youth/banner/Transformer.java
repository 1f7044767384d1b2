// Stand-in for the youth banner library's page transformers, written for this project from its
// caller (MainFragment), which passes Transformer.DepthPage to Banner.setBannerAnimation. The
// stand-in banner changes pages without animation, so the transformer is only kept.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {

    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;

    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
