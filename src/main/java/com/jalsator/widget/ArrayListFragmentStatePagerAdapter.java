package com.jalsator.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;

import java.util.ArrayList;

/**
 * FragmentStatePagerAdapter over an ArrayList; mirrors ArrayListAdapter but needs no Context.
 */
public abstract class ArrayListFragmentStatePagerAdapter<T> extends FragmentStatePagerAdapter {
    protected final Object m_syncLock = new Object();
    protected Context m_context;
    protected int m_resourceID;
    protected LayoutInflater m_inflater;
    protected ArrayList<T> m_items;
    protected boolean m_notifyOnChange;

    public ArrayListFragmentStatePagerAdapter(FragmentManager p_fragmentMgr) {
        this(p_fragmentMgr, new ArrayList<T>());
    }

    public ArrayListFragmentStatePagerAdapter(FragmentManager p_fragmentMgr, Context p_context) {
        this(p_fragmentMgr, p_context, new ArrayList<T>());
    }

    public ArrayListFragmentStatePagerAdapter(FragmentManager p_fragmentMgr, ArrayList<T> p_items) {
        this(p_fragmentMgr, null, p_items);
    }

    public ArrayListFragmentStatePagerAdapter(FragmentManager p_fragmentMgr, Context p_context, ArrayList<T> p_items) {
        this(p_fragmentMgr, p_context, 0, p_items);
    }

    public ArrayListFragmentStatePagerAdapter(FragmentManager p_fragmentMgr, Context p_context, int p_resourceID) {
        this(p_fragmentMgr, p_context, p_resourceID, new ArrayList<T>());
    }

    public ArrayListFragmentStatePagerAdapter(FragmentManager p_fragmentMgr, Context p_context, int p_resourceID, ArrayList<T> p_items) {
        super(p_fragmentMgr);

        m_context = p_context;
        m_items = p_items;
        // Without a Context, m_inflater stays null.
        if (p_context != null) {
            m_inflater = (LayoutInflater)p_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        m_notifyOnChange = true;
        m_resourceID = p_resourceID;
    }

    @Override
    public int getCount() {
        return m_items.size();
    }

    /**
     * Adds the specified object at the end of the array.
     *
     * @param p_data The object to add at the end of the array.
     */
    public boolean add(T p_data) {
        boolean success;
        synchronized(m_syncLock) {
            success = m_items.add(p_data);
        }
        if (success && m_notifyOnChange) {
            notifyDataSetChanged();
        }
        return success;
    }

    /**
     * Adds the specified object at the specified index in the array.
     *
     * @param p_data The object to insert into the array.
     * @param p_index The index at which the object must be inserted.
     */
    public void add(int p_index, T p_data) {
        synchronized(m_syncLock) {
            m_items.add(p_index, p_data);
        }
        if (m_notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the specified items to the end of the array.
     *
     * @param p_items A Collection of items to add at the end of the array.
     */
    public Boolean addAll(ArrayList<T> p_items) {
        Boolean success;
        synchronized(m_syncLock) {
            success = m_items.addAll(p_items);
        }
        // Notifies even when nothing was added.
        if (m_notifyOnChange) {
            notifyDataSetChanged();
        }
        return success;
    }

    /**
     * Inserts the specified items at the specified index in the array.
     *
     * @param p_index The index at which the items must be inserted.
     * @param p_items A Collection of items to insert into the array.
     */
    public Boolean addAll(int p_index, ArrayList<T> p_items) {
        Boolean success;
        synchronized(m_syncLock) {
            success = m_items.addAll(p_index, p_items);
        }
        if (success && m_notifyOnChange) {
            notifyDataSetChanged();
        }
        return success;
    }

    /**
     * Removes all of the elements from the array.
     */
    public void clear() {
        synchronized (m_syncLock) {
            m_items.clear();
        }
        if (m_notifyOnChange) {
            notifyDataSetChanged();
        }
    }

     /**
      * Not locked. Passing getItems(), edited in place, keeps it and only notifies.
      */
     public void setData(ArrayList<T> p_value) {
        if (p_value != m_items) {
            m_items.clear();
            m_items.addAll(p_value);
        }
        notifyDataSetChanged();
     }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<T> getItems() {
        return m_items;
    }

    public T remove(int p_index) {
        T item;
        synchronized(m_syncLock) {
            item = m_items.remove(p_index);
        }
        if (m_notifyOnChange) {
            notifyDataSetChanged();
        }
        return item;
    }
}
