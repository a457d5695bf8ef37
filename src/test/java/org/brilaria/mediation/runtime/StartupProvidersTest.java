package org.brilaria.mediation.runtime;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.minomex.AppDriver;

/** The manifest's start-up providers run as the system starts them, before the first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupProvidersTest {
    @Test
    public void theMediationProviderKeepsTheApplication() {
        MediationInitializer.setApplication(null);
        AppDriver.installProviders();
        assertSame(RuntimeEnvironment.getApplication(), MediationInitializer.companion.getContext());
    }
}
