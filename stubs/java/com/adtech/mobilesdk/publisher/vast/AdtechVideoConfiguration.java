// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.adtech.mobilesdk.publisher.vast;

public class AdtechVideoConfiguration {
    public static class CloseButtonConfiguration {
        public void setCloseButtonBackgroundResource(int p_resID) {}
    }

    String m_domain;
    String m_alias;
    protected CloseButtonConfiguration m_closeButton = new CloseButtonConfiguration();

    public AdtechVideoConfiguration(String p_appName) {
    }

    public void setLinearAdTypes(AdType p_type) {}
    public void setNetworkId(int p_id) {}
    public void setSubnetworkId(int p_id) {}

    public void setDomain(String p_domain) {
        m_domain = p_domain;
    }

    public void setAlias(String p_alias) {
        m_alias = p_alias;
    }

    public CloseButtonConfiguration getCloseButtonConfiguration() {
        return m_closeButton;
    }
}
