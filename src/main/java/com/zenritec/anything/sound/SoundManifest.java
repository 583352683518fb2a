/*
 * A static table from sound name to raw resource id, filled once when the class loads. A name
 * missing from the table gets null from get, so each new sound must be added here under the exact
 * name its callers use.
 */
package com.zenritec.anything.sound;

import com.zenritec.anything.R;

import java.util.HashMap;

/** The app's sounds by name, as SoundManager loads them and content pages name them. */
public class SoundManifest
{
	public static final HashMap<String, Integer> LOOKUP = new HashMap<String, Integer>();

	static
	{
		LOOKUP.put("sound_thumbnailscaling_splitscreen", R.raw.sound_thumbnailscaling_splitscreen);
		LOOKUP.put("sound_draweropen_splitscreen", R.raw.sound_draweropen_splitscreen);
		LOOKUP.put("sound_drawerclose_splitscreen", R.raw.sound_drawerclose_splitscreen);
		LOOKUP.put("sound_selectinglike_splitscreen", R.raw.sound_selectinglike_splitscreen);
		LOOKUP.put("sound_heartpopsup_splitscreen", R.raw.sound_heartpopsup_splitscreen);
		LOOKUP.put("sound_goesintofavorites_splitscreen", R.raw.sound_goesintofavorites_splitscreen);
		LOOKUP.put("sound_postlikesoundcuberotation_splitscreen", R.raw.sound_postlikesoundcuberotation_splitscreen);
	}
}
