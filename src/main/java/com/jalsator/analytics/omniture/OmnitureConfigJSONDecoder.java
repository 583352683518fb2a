/*
 * Builds an OmnitureConfig from two string keys; getString throws JSONException when either key is
 * missing, so decoding fails as a whole.
 */
package com.jalsator.analytics.omniture;

import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

public class OmnitureConfigJSONDecoder extends AbstractJSONDecoder<OmnitureConfig> {
    @Override
    public OmnitureConfig decode(JSONObject p_data) throws Exception {
        OmnitureConfig config = new OmnitureConfig();
        config.reportSuiteID = p_data.getString("reportSuiteID");
        config.trackingServer = p_data.getString("trackingServer");
        return config;
    }
}
