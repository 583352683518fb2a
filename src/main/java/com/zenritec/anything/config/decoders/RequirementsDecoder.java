/*
 * Turns a JSON object whose keys are requirement names and whose values are arrays of strings into
 * a map from each name to the set of its strings, for RequirementsPredicate to match contents
 * against.
 */
package com.zenritec.anything.config.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Decodes the config's requirements: requirement name -> the contentType/subType values that need
 * it, e.g. {"camera": ["selfie"]}.
 */
public class RequirementsDecoder extends AbstractJSONDecoder<HashMap<String, HashSet<String>>>
{
	@Override
	public HashMap<String, HashSet<String>> decode(JSONObject p_data) throws Exception
	{
		HashMap<String, HashSet<String>> requirements = new HashMap<String, HashSet<String>>();
		Iterator<String> names = p_data.keys();
		while (names.hasNext())
		{
			String name = names.next();
			JSONArray values = p_data.getJSONArray(name);
			HashSet<String> types = new HashSet<String>();
			// Duplicate strings in an array collapse into one set entry; a value that is not an
			// array makes getJSONArray throw, and the exception leaves decode.
			for (int i = 0; i < values.length(); i++) types.add(values.getString(i));
			requirements.put(name, types);
		}
		return requirements;
	}
}
