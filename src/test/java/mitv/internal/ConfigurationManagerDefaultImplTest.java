package mitv.internal;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import mitv.common.ConfigurationManager;
import mitv.service.TvServer;
import mitv.tv.TvContext;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationManagerDefaultImplTest {

    @Test
    public void queryTvConfigByKeyAnswersFromTheTvService() {
        TvServer server = new TvServer(Collections.singletonMap("panel_size", "55"));
        ShadowServiceManager.addBinderService(TvUtils.TvService, ITvService.class, server.asInterface());

        ConfigurationManager configuration = (ConfigurationManager) TvContext.getInstance()
                .getInstanceByClass(ConfigurationManager.class);

        assertEquals("55", configuration.queryTvConfigByKey("panel_size"));
    }
}
