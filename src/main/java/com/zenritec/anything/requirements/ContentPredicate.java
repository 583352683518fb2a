package com.zenritec.anything.requirements;

import com.zenritec.anything.data.Content;

/** A test a content must pass to be played. */
public interface ContentPredicate
{
	/**
	 * True lets the content play; false leaves it out.
	 */
	boolean apply(Content p_content);
}
