/*
 * setUp stores an online menu through the sendOnlineMenu call. The tests then check how
 * ShareConfigProvider turns its groups into share config and MenuWraps, how SspPreloader requests
 * ad items and answers plain menu items, and how UnionAdChain walks a config's items in order and
 * reports only the last failure. The stored menu has a pet share group followed by an ad group, so
 * index 1 of the built wraps is always the ad group.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ad.cloudssp.model.SSPRequestResultModel;
import com.dradera.app.model.ShareConfigMenuModel;
import com.dradera.basead.AdPlatform;
import com.dradera.basead.result.ZlAdError;
import com.dradera.menuwrap.bean.MenuWrap;
import com.dradera.menuwrap.bean.UnionadcxConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import g.m0.request.AdRequest;
import menu.callback.union.UnionAdCallback;
import menu.ssp.SspCache;
import menu.ssp.SspPreloader;
import menu.union.UnionAdChain;
import ssp.request.SspRequester;
import start.AppDriver;

/**
 * The online menu that the Dart side stores, read by the menu providers, and the ad configuration that
 * its ad items make, run over the ad SDK stand-in (which never has an ad).
 */
@RunWith(RobolectricTestRunner.class)
public class MenuAdConfigTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.launchAgreed();
        // The first ad item's goto_url carries type, pid and a percent-encoded url in its query;
        // the second is a plain page link.
        app.call("sendOnlineMenu", "{\"signature\":\"s2\",\"menus\":{\"SHARE_CONFIG\":["
                + "{\"group_name\":\"pet\",\"items\":[{\"primary\":{\"id\":7,\"title\":\"sharePetInner\",\"icon\":\"http://img.example/p.png\",\"goto_url\":\"https://h5.example/pet\"},"
                + "\"secondary\":{\"id\":8,\"title\":\"我的萌宠,快来看看\"}}]},"
                + "{\"group_name\":\"ad\",\"items\":["
                + "{\"primary\":{\"id\":21,\"title\":\"ssp\",\"goto_url\":\"https://app.example/ad?type=1&pid=P1&url=https%3A%2F%2Fssp.example%2Fa\"}},"
                + "{\"primary\":{\"id\":22,\"title\":\"omc\",\"goto_url\":\"https://h5.example/b\"}}]}]}}");
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void storedMenuFeedsShareConfigAndAdItems() {
        ShareConfigProvider provider = new ShareConfigProvider(app.current());
        ShareConfigMenuModel inner = provider.getSharePetInnerConfig();
        // The icon is stored with http but comes back with https.
        assertEquals("https://img.example/p.png", inner.icon);
        assertEquals("https://h5.example/pet", inner.gotoUrl);
        // The secondary title is split at its comma: the part before becomes title, and the part
        // after becomes des.
        assertEquals("我的萌宠", inner.title);
        assertEquals("快来看看", inner.des);
        // The menu has no outer pet entry, so that config is null.
        assertNull(provider.getSharePetOuterConfig());

        // goto_urls under the ad source that UrlRouter hands the menu layer are ad items
        MenuWrap ads = provider.buildMenuWraps().get(1);
        assertEquals("ad", ads.getKey());
        // The wrap takes SSP type from its current first item, whose pid P1 comes from the
        // goto_url query.
        assertEquals(MenuWrap.TYPE_SSP, ads.getType());
        assertEquals("P1", ads.getCurrentItemWrap().getPid());
        // The second item, a plain page link, is typed OMC.
        assertEquals(MenuWrap.TYPE_OMC, ads.getItem(1).getType());
    }

    @Test
    public void sspPreloadRequestsAdItemsAndAnswersMenuItems() {
        MenuWrap ads = new ShareConfigProvider(app.current()).buildMenuWraps().get(1);
        List<SSPRequestResultModel> results = new ArrayList<>();
        SspPreloader.preloadNext(ads, false, results::add);
        // The last recorded request pairs item id 21 with the url decoded from the query
        // parameter.
        assertEquals("21 https://ssp.example/a", SspRequester.requests.get(SspRequester.requests.size() - 1));
        assertTrue(SspCache.isRequested(ads, 0));
        assertTrue(results.isEmpty()); // no SSP answer without an ad network

        // Item 1 is not an SSP item, so it is answered at once as a success with msg "1".
        SspPreloader.preloadItem(ads, ads.newMenuModel.items, ads.newMenuModel.items.get(1), 1, false, false, results::add);
        assertTrue(results.get(0).isRequestSuccess());
        assertEquals("1", results.get(0).getMsg());
    }

    @Test
    public void unionChainTriesEachItemThenReportsTheLastError() throws Exception {
        UnionadcxConfig config = new UnionadcxConfig();
        config.setPid("P9");
        // The two items are tried in list order: gdt first, then csj.
        config.setAdids(Arrays.asList(item("gdt"), item("csj")));
        // configs is static state that the lookup below searches by pid.
        UnionAdChain.configs = Arrays.asList(config);
        assertEquals(config, UnionAdChain.findConfig("P9"));
        assertNull(UnionAdChain.findConfig("P0"));

        List<String> tried = new ArrayList<>();
        List<ZlAdError> errors = new ArrayList<>();
        UnionAdCallback callback = new UnionAdCallback() {
            @Override
            public void onChainItem(UnionadcxConfig c, UnionadcxConfig.Item item) {
                tried.add(item.getType());
            }

            @Override
            public void onError(ZlAdError error) {
                errors.add(error);
            }
        };
        // The chain starts at index 0 and moves to the next item after each failure. The single
        // error reported comes from the last item, csj.
        UnionAdChain.loadChained(config, 0, firstRequest(), callback);
        assertEquals(Arrays.asList("gdt", "csj"), tried);
        assertEquals(1, errors.size());
        assertEquals(AdPlatform.csj.name(), errors.get(0).getAdPlatform());

        // An empty config reports its own error message and does not walk anything.
        UnionAdChain.loadChained(new UnionadcxConfig(), 0, null, callback);
        assertEquals("串行广告配置为空", errors.get(1).getMsg());
        // An unknown platform name gives null instead of throwing.
        assertNull(AdPlatform.get("unknown"));
    }

    private static UnionadcxConfig.Item item(String type) {
        UnionadcxConfig.Item item = new UnionadcxConfig.Item();
        item.setId(type + "-id");
        item.setType(type);
        return item;
    }

    /** Nothing in the app builds a first ad request (the chain has no caller): the builder's own constructor. */
    private AdRequest firstRequest() throws Exception {
        // The builder's declared Context constructor is opened with setAccessible so the test can
        // build a first request itself.
        Constructor<AdRequest.AdRequestBuilder> c = AdRequest.AdRequestBuilder.class.getDeclaredConstructor(Context.class);
        c.setAccessible(true);
        return c.newInstance(app.app()).setPoiAndPosId("poi", "pos").build();
    }
}
