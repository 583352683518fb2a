/*
 * Starts the application: it hands the base application a Guice injector built from
 * DependencyModule and, in onCreate, starts the ad, attribution and Facebook SDKs.
 */
package com.zenritec.anything;

import android.os.Build;

import com.jalsator.app.BaseApplication;
import com.facebook.FacebookSdk;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.tune.Tune;
import com.tune.ma.application.TuneActivityLifecycleCallbacks;

import tv.superawesome.sdk.views.SAVideoAd;

public class App extends BaseApplication
{
    @Override
    protected Injector getInjector()
    {
        // A new injector is built from a module holding this application as its context, so every
        // binding shares that context.
        return Guice.createInjector(new DependencyModule(this));
    }

    @Override
    public void onCreate()
    {
        super.onCreate();


        // Tune starts only when the tune_enabled boolean resource is true, with its two
        // identifiers read from string resources.
        if(getResources().getBoolean(R.bool.tune_enabled))
        {
            Tune.init(this, this.getString(R.string.tune_advertisement_id), this.getString(R.string.tune_conversion_key));
            //Add the TuneActivityCallbacks Object to the Application
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                registerActivityLifecycleCallbacks(new TuneActivityLifecycleCallbacks());
            }
        }

        if(getResources().getBoolean(R.bool.superawesome_enabled))
        {
            // The video ad options are all set before the load call.
            SAVideoAd.setOrientationLandscape();
            SAVideoAd.enableBackButton();
            SAVideoAd.enableCloseButton();
            SAVideoAd.enableCloseAtEnd();
            SAVideoAd.load(31636, this);
        }

        // The Facebook SDK starts on every launch, with no resource switch.
        FacebookSdk.sdkInitialize(getApplicationContext());
    }



}
