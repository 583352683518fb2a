package com.zenritec.anything.preferences;

import android.content.Context;

import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.LikeEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * The liked contents, kept in prefs. A like is known by its id, "" + contentURL.hashCode().
 * Registered on the bus when built, so it records a like before any view hears of it.
 */
public class LikesManager
{
	protected AppPrefs m_appPrefs;
	protected ArrayList<Content> m_likes;
	protected String m_introLikeContentHash;

	public LikesManager(Context p_context)
	{
		m_appPrefs = new AppPrefs(p_context);
		m_likes = m_appPrefs.getLikes();
		EventManager.bus.register(this);
	}

	/** The one live list: it changes in place as likes come and go. */
	public ArrayList<Content> getLikes()
	{
		return m_likes;
	}

	public boolean has(String p_id)
	{
		for (Content content : m_likes)
		{
			// Ids are decimal hashCode strings, so two URLs with equal hashes count as one like.
			if (p_id.equals("" + content.contentURL.hashCode())) return true;
		}
		return false;
	}

	public void setIntroLikeContentHash(String p_hash)
	{
		m_introLikeContentHash = p_hash;
	}

	/** Drops the likes whose ids are not in p_ids; the intro like always stays. */
	public void verify(ArrayList<String> p_ids)
	{
		// Collected first, since removing while iterating m_likes would throw
		// ConcurrentModificationException.
		ArrayList<Content> cullList = new ArrayList<Content>();
		for (Content content : m_likes)
		{
			String id = "" + content.contentURL.hashCode();
			// With no intro hash set, this test spares no like.
			if (!p_ids.contains(id) && !id.equals(m_introLikeContentHash)) cullList.add(content);
		}
		m_likes.removeAll(cullList);
		m_appPrefs.setLikes(m_likes);
	}

	@Subscribe
	public void onLike(LikeEvent p_event)
	{
		// A repeat like of the same URL hash is ignored, so nothing is stored twice.
		if (!has("" + p_event.content.contentURL.hashCode()))
		{
			m_likes.add(p_event.content);
			m_appPrefs.setLikes(m_likes);
		}
	}
}
