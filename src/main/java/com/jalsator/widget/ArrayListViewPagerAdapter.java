/*
 * Base pager adapter with one page per element of a backing list, leaving page creation to
 * subclasses. The page object is the View itself: destroyItem casts it to View and removes it, and
 * isViewFromObject compares by identity, so whatever a subclass's instantiateItem returns must be
 * the added page View. The context must be non-null, since the inflater is fetched from it at
 * construction.
 */
package com.jalsator.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class ArrayListViewPagerAdapter<T> extends PagerAdapter {
    protected Context m_context;
    protected int m_resourceID;
    protected LayoutInflater m_inflater;
    protected ArrayList<T> m_items;

    public ArrayListViewPagerAdapter(Context p_context, ArrayList<T> p_items) {
        this(p_context, 0, p_items);
    }

    public ArrayListViewPagerAdapter(Context p_context, int p_resourceID) {
        this(p_context, p_resourceID, new ArrayList<T>());
    }

    public ArrayListViewPagerAdapter(Context p_context, int p_resourceID, ArrayList<T> p_items) {
        m_context = p_context;
        m_items = p_items;
        m_inflater = (LayoutInflater)p_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_resourceID = p_resourceID;
    }

    @Override
    public int getCount() {
        return m_items.size();
    }

    public Object getItem(int p_index) {
        return m_items.get(p_index);
    }

    @Override
    public void destroyItem(ViewGroup p_container, int p_position, Object p_object) {
        p_container.removeView((View)p_object);
    }

    @Override
    public boolean isViewFromObject(View p_view, Object p_object) {
        return p_view == p_object;
    }

    /**
     * Passing the adapter's own list, edited in place, keeps it and only notifies.
     */
    public void setData(ArrayList<T> p_value) {
        // The existing list is refilled rather than replaced; skipping the copy for the same list
        // stops clear() from emptying it before addAll reads it.
        if (p_value != m_items) {
            m_items.clear();
            m_items.addAll(p_value);
        }
        notifyDataSetChanged();
    }
}
