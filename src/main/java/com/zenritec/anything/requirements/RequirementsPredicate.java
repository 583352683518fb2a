/*
 * A ContentPredicate built from the decoded requirements map and the names of the requirements the
 * app supports, plus optional predicates registered per name with add. apply checks every
 * requirement whose type set holds the content's contentType or subType. It rejects on the first
 * such requirement that is unsupported or whose predicate fails.
 */
package com.zenritec.anything.requirements;

import com.zenritec.anything.data.Content;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Passes a content when every requirement naming its contentType or subType is supported by the
 * app and the predicate added for that requirement, if any, holds.
 */
public class RequirementsPredicate implements ContentPredicate
{
	protected List<String> m_supported;
	protected HashMap<String, HashSet<String>> m_requirements;
	protected HashMap<String, ContentPredicate> m_predicates = new HashMap<String, ContentPredicate>();

	public RequirementsPredicate(String[] p_supported, HashMap<String, HashSet<String>> p_requirements)
	{
		m_supported = Arrays.asList(p_supported);
		m_requirements = p_requirements;
	}

	/**
	 * Returns this so calls can chain; adding a second predicate under the same name replaces the
	 * first.
	 */
	public RequirementsPredicate add(String p_name, ContentPredicate p_predicate)
	{
		m_predicates.put(p_name, p_predicate);
		return this;
	}

	@Override
	public boolean apply(Content p_content)
	{
		for (Map.Entry<String, HashSet<String>> requirement : m_requirements.entrySet())
		{
			HashSet<String> types = requirement.getValue();
			// With requirements {"camera": ["selfie"]}, a content with subType "selfie" fails if
			// "camera" is unsupported, while a content that matches no set passes.
			if (types.contains(p_content.contentType) || types.contains(p_content.subType))
			{
				if (!m_supported.contains(requirement.getKey())) return false;
				ContentPredicate predicate = m_predicates.get(requirement.getKey());
				if (predicate != null && !predicate.apply(p_content)) return false;
			}
		}
		return true;
	}
}
