/*
 * Supplies a ViewPager with one fragment per TutorialItem. getCount bounds the positions, and
 * getItem builds a fresh fragment whose drawable and text resource ids travel in its arguments
 * Bundle.
 */
package ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import app.goal.ui.PremiumPagerItemFragment;
import tutorial.TutorialItem;

/**
 * The premium screen's pages: one PremiumPagerItemFragment per item, which reads its picture and
 * text from its arguments.
 */
public final class TutorialPagerAdapter extends FragmentPagerAdapter {
    public final List<TutorialItem> items;

    public TutorialPagerAdapter(FragmentManager fragmentManager, List<TutorialItem> items) {
        // Only the page on screen is moved to the resumed state; neighbouring pages that are kept
        // alive stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        TutorialItem item = items.get(position);
        // The data goes in arguments rather than fields because the framework keeps and restores
        // arguments when it re-creates the fragment.
        Bundle arguments = new Bundle();
        arguments.putInt("drawableResId", item.drawableResId);
        arguments.putInt("textResId", item.textResId);
        PremiumPagerItemFragment fragment = new PremiumPagerItemFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
