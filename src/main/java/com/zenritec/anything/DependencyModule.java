/*
 * Guice module that creates one object for each service and manager and binds it with toInstance,
 * so every injection of a type gets that same object. All HTTP-backed services share one
 * AsyncHttpClient. configure() relies on the context stored by the constructor and clears it at
 * the end, so it is meant to run once per module.
 */
package com.zenritec.anything;

import android.content.Context;

import com.zenritec.anything.ads.AdUtil;
import com.zenritec.anything.automation.AutoPlayManager;
import com.zenritec.anything.config.AppConfigService;
import com.zenritec.anything.services.ContentActionService;
import com.zenritec.anything.services.ContentListService;
import com.zenritec.anything.services.ContentService;
import com.zenritec.anything.services.ContentVerificationService;
import com.zenritec.anything.services.GetContentByIdService;
import com.zenritec.anything.services.InterfaceService;
import com.zenritec.anything.services.TrackSponsorService;
import com.zenritec.anything.sound.SoundManifest;
import com.jalsator.ads.freewheel.FreeWheelAdManager;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.permissions.PermissionManager;
import com.jalsator.sound.SoundManager;
import com.google.inject.AbstractModule;
import com.loopj.android.http.AsyncHttpClient;

import java.util.concurrent.atomic.AtomicInteger;

public class DependencyModule extends AbstractModule
{
    /**
     * Held only from construction until configure() finishes, when it is set to null.
     */
    protected Context m_context;
    /**
     * Shared with PermissionManager; it is created inside configure(), not in the constructor, so
     * it stays null until the module is configured.
     */
    protected AtomicInteger m_requestCtr;

    public DependencyModule(Context p_context)
    {
        m_context = p_context;
    }

    @Override
    protected void configure()
    {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // This parameter on the underlying HTTP client lets requests follow redirect chains that
        // revisit a URL. The setting applies to every service built below, since they all receive
        // this client.
        httpClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);

        bind(TrackingManager.class).toInstance(new TrackingManager());
        bind(FreeWheelAdManager.class).toInstance(new FreeWheelAdManager());
        bind(AdUtil.class).toInstance(new AdUtil());
        // SoundManager gets the context and the sound lookup table from SoundManifest.
        bind(SoundManager.class).toInstance(new SoundManager(m_context, SoundManifest.LOOKUP));

        m_requestCtr = new AtomicInteger(0);

        bind(PermissionManager.class).toInstance(new PermissionManager(m_context, m_requestCtr));

        // These two services are kept in locals because Model is built from the same objects, so
        // Model and anything injecting these services share state.
        ContentListService contentListService = new ContentListService(httpClient);
        ContentService contentService = new ContentService(m_context, httpClient);

        bind(AppConfigService.class).toInstance(new AppConfigService(httpClient));
        bind(ContentListService.class).toInstance(contentListService);
        bind(ContentService.class).toInstance(contentService);
        bind(ContentActionService.class).toInstance(new ContentActionService(httpClient));
        bind(ContentVerificationService.class).toInstance(new ContentVerificationService(httpClient));
        bind(InterfaceService.class).toInstance(new InterfaceService(httpClient));
        bind(TrackSponsorService.class).toInstance(new TrackSponsorService(httpClient));
        bind(GetContentByIdService.class).toInstance(new GetContentByIdService(httpClient));
        bind(Model.class).toInstance(new Model(m_context, contentListService, contentService));
        // AutoPlayManager is built with no arguments, unlike the services above, so it shares
        // neither the context nor the HTTP client.
        bind(AutoPlayManager.class).toInstance(new AutoPlayManager());

        // Drops the context once every context-taking object has been built. Calling configure() a
        // second time would hand null to SoundManager, PermissionManager, ContentService and
        // Model.
        m_context = null;
    }
}
