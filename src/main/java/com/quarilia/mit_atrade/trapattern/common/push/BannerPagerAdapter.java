/*
 * Supplies pages of full-size image buttons whose backgrounds are the listed drawable resource
 * ids, and recycles views through an ImageButtonHolder stored as the tag. enableInfinite switches
 * getCount to Integer.MAX_VALUE and wraps positions with modulo, so the pager can keep scrolling
 * forward over the same images.
 */
package com.quarilia.mit_atrade.trapattern.common.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.third.autoscrollviewpager.ListUtils;
import com.quarilia.mit_atrade.third.autoscrollviewpager.RecyclingPagerAdapter;

import java.util.List;

public final class BannerPagerAdapter extends RecyclingPagerAdapter {

	private List<Integer> items;
	private Context context;
	/**
	 * Captured once at construction; later changes to the list do not update the modulo base.
	 */
	private int realCount;
	private boolean infinite;

	public BannerPagerAdapter(Context context, List<Integer> items) {
		this.context = context;
		this.items = items;
		realCount = ListUtils.getSize(items);
		this.infinite = false;
	}

	@Override
	public final int getCount() {
		return infinite ? Integer.MAX_VALUE : ListUtils.getSize(items);
	}

	@Override
	public final View getView(int p, View convertView) {
		ImageButtonHolder holder;
		// On an empty list nothing is bound and convertView is returned as passed in.
		if (items.size() > 0) {
			int position;
			if (infinite) {
				// Wraps the page index: with 3 images, page 7 shows item 7 % 3 = 1.
				position = p % realCount;
			} else {
				position = p;
			}
			if (convertView == null) {
				holder = new ImageButtonHolder();
				holder.imageButton = new ImageButton(context);
				holder.imageButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				convertView = holder.imageButton;
				convertView.setTag(holder);
			} else {
				holder = (ImageButtonHolder) convertView.getTag();
			}
			holder.imageButton.setBackgroundResource(items.get(position));
		}
		return convertView;
	}

	public final BannerPagerAdapter enableInfinite() {
		this.infinite = true;
		return this;
	}
}
