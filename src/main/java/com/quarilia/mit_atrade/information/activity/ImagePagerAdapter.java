/*
 * Supplies banner pages to a ViewPager and registers itself as that pager's page-change listener.
 * With two or more banners it reports Integer.MAX_VALUE pages and maps each position onto the list
 * by modulo, so the pager can keep scrolling forward. Each page is a new ImageView whose image URL
 * comes from the entry's SRC key.
 */
package com.quarilia.mit_atrade.information.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.a.a.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 广告适配器
 *
 */
public final class ImagePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private Activity activity; //上下文
    /**
     * Kept by reference; InformationTypeTask passes in AtyInformation.banners.
     */
    List dataList; //广告数据集合
    private ImageLoader imageLoader; //网络图片加载器
    private ViewPager viewPager; //轮播图

    public ImagePagerAdapter(Activity activity, List dataList, ViewPager viewPager) {
        this.activity = activity;
        this.dataList = dataList;
        this.viewPager = viewPager;
        this.viewPager.setOnPageChangeListener(this);
        imageLoader = new ImageLoader(activity);
    }

    //将对应位置的view移除
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    //返回page的个数
    @Override
    public int getCount() {
        // With 0 or 1 banners the count is exact, so a single banner does not scroll. With more,
        // the pager is effectively endless: for 3 banners, position 3001 shows entry 3001 % 3 = 1.
        return dataList.size() <= 1 ? dataList.size() : Integer.MAX_VALUE;
    }

    //在页面进行切换时进行界面的加载
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        if (dataList == null || dataList.size() <= 0) {
            // When the list is empty the container itself is returned as the page object.
            return container;
        }
        ImageView iv = new ImageView(activity);
        Map data = (Map) dataList.get(position % dataList.size());
        String imageUrl = (String) data.get("SRC");
        imageLoader.displayImage(iv, imageUrl);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The listener receives the raw pager position, not the modulo index.
        iv.setOnClickListener(new BannerClickListener(this, position));
        // The same ImageView is returned as the page key, so destroyItem removes it and
        // isViewFromObject matches it by identity.
        container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return iv;
    }

    //判断view是否对应该页面对象
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
    }
}
