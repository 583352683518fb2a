package com.jalsator.net.json;

/**
 * Picks the screen type's entry of a per-platform JSON value, decoding it with the optional decoder.
 */
public class JSONPlatformValueSelector {
    public interface ValueDecoder {
        Object decode(String p_value);
    }

    protected String m_screenType;
    protected ValueDecoder m_decoder;

    public JSONPlatformValueSelector(String p_screenType) {
        this(p_screenType, null);
    }

    /**
     * A null decoder, as the one-argument constructor passes, means no decoding.
     */
    public JSONPlatformValueSelector(String p_screenType, ValueDecoder p_decoder) {
        m_screenType = p_screenType;
        m_decoder = p_decoder;
    }
}
