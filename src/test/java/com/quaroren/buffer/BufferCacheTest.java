/*
 * Robolectric tests of the local data cache built on BufferWithSQLLite. The splash tasks fill the
 * district, cert-type and cut-standard tables from bundled files; the loaders are then queried as
 * screens query them. Later tests make the routed server report newer data versions or fail chosen
 * routes, then check what the cache answers and which version it records. setUp clears the
 * process-wide record of filled buffers and starts a fresh server, and tearDown stops it. Versions
 * are read back per table through DataVersionDao to tell whether a refresh was committed.
 */
package com.quaroren.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.buffer.certtype.DistrictCertTypeLoader;
import com.quaroren.buffer.cut.CropStandardExecutor;
import com.quaroren.buffer.district.DistrictOrmLiteSqliteOpenHelper;
import com.quaroren.buffer.district.ExecBufferCredHandlingDistrict;
import com.quaroren.buffer.phototemplate.ExecBufferCertPhotoTemplate;
import com.quaroren.buffer.phototemplate.ExecBufferPastePhotoTemplate;
import com.quaroren.buffer.phototemplate.PhotoTemplateOrmLiteSqliteOpenHelper;
import com.quaroren.databuffer.BufferWithSQLLite;
import com.quaroren.databuffer.OpenHelperManager;
import com.quaroren.databuffer.version.DataVersion;
import com.quaroren.databuffer.version.DataVersionDao;
import com.quaroren.emailyzkz.BufferConstant;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.cut.response.CutStandardInfo;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.splash.AppSplashResult;
import com.quaroren.splash.CertTypeBufferTask;
import com.quaroren.splash.CropStandardLocationBufferTask;
import com.quaroren.splash.DistrictBufferTask;
import com.quaroren.splash.Releasable;
import com.quaroren.splash.SplashDelegate;
import com.quaroren.splash.manager.SplashTask;
import com.quaroren.splash.manager.TaskResultType;
import com.quaroren.standin.StandInServer;
import com.quaroren.standin.StandInStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The local data cache: first run from the bundled assets, the screens' lookups, and the refresh
 * when the server reports a newer data version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BufferCacheTest {

    private Application app;
    private StandInServer server;
    /**
     * Set by the Releasable handed to SplashDelegate; firstRun polls it, and since it is per
     * instance each test starts with false.
     */
    private boolean released;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // each test has a fresh database, but the record of buffers already filled is per JVM
        BufferWithSQLLite.BufferHelper.clearBuffer();
        // The environment singleton and the network monitor are set up with this test's
        // Application before any buffer code runs.
        JoyeEnvironment.Instance.onCreate(app);
        NetworkMonitor.register(app);
        // A new routed server per test, so edits one test makes to its store or routes do not
        // reach the next.
        server = StandInServer.startRouted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the three bundled-data splash tasks, each with the file name and version BufferConstant
     * gives it, and waits for them to finish.
     */
    private void firstRun() throws Exception {
        List<SplashTask<?>> tasks = new ArrayList<SplashTask<?>>();
        tasks.add(new DistrictBufferTask(app, BufferConstant.BUFFER_DISTRICT.getFileName(), BufferConstant.BUFFER_DISTRICT.getFileVersion()));
        tasks.add(new CertTypeBufferTask(app, BufferConstant.BUFFER_CERT_TYPES.getFileName(), BufferConstant.BUFFER_CERT_TYPES.getFileVersion()));
        tasks.add(new CropStandardLocationBufferTask(app, BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileName(),
                BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileVersion()));
        new SplashDelegate(app, false, tasks, new Releasable() {
            @Override
            public void release() {
                released = true;
            }
        }).start();
        // Each round advances the main looper by 100 ms and sleeps 20 ms of real time so
        // background threads can post back. The wait gives up after 300 rounds, about 30 s of
        // looper time, and the assert below then fails.
        for (int i = 0; i < 300 && !released; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("splash work did not end", released);
        // The overall splash result must be Success, so one failed task fails every test that
        // calls firstRun.
        assertEquals(TaskResultType.Success, AppSplashResult.getInstance().taskResult.getTaskResult());
    }

    /**
     * Version recorded for the district table in the district database: the bundled file's version
     * after firstRun, the server's after a committed refresh.
     */
    private long districtVersion() throws Exception {
        DataVersionDao dao = OpenHelperManager.getHelper(app, DistrictOrmLiteSqliteOpenHelper.class).getDao(DataVersion.class);
        return dao.versionOf("table_credhandling_district");
    }

    @Test
    public void firstRunFillsTheCachesThatTheScreensRead() throws Exception {
        firstRun();
        assertEquals(BufferConstant.BUFFER_DISTRICT.getFileVersion(), districtVersion());

        // cert type of a category in a district: the district's own (special) type, else the general one
        ResponseSingle<DistrictCertType> idCard = new DistrictCertTypeLoader(app, "510100000", "C07").queryDistrictCertType();
        // The lookup must finish without an exception as well as return the expected title.
        assertNull(idCard.getException());
        assertEquals("居民身份证", idCard.getData().getTitle());
        // Here the result for C07 carries null data, while C12 in the same district below does
        // resolve.
        assertNull(new DistrictCertTypeLoader(app, "110100000", "C07").queryDistrictCertType().getData());
        assertEquals("简历照", new DistrictCertTypeLoader(app, "110100000", "C12").queryDistrictCertType().getData().getTitle());

        // districts by parent (the server's version is older than the bundled one: the cache answers)
        ResponseList<CredHandlingDistrict> cities = new ExecBufferCredHandlingDistrict(app, "510000000").execute();
        // Collects the standard names so the assert message can print them.
        List<String> names = new ArrayList<String>();
        for (CredHandlingDistrict d : cities.getData()) {
            names.add(d.getStandardName());
        }
        // Exactly two child districts are expected under 510000000.
        assertTrue(names.toString(), names.contains("成都市") && names.contains("绵阳市") && names.size() == 2);

        // cut standard of a cert type
        ResponseObject<CutStandardInfo> standard = new CropStandardExecutor(app, "C07",
                BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileName(), BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileVersion())
                .fetchStandardInfo();
        // 358 is the width that the bundled cut-standard data gives C07.
        assertEquals(358, standard.getData().getWidth());
    }

    /** Gives the stand-in server a newer version of one buffered list. */
    private void serverVersion(String name, int version) throws Exception {
        // The store keeps its data in a private field named seed, a JSON object with a versions
        // member. The tests rely on the server reading this object when asked for versions, so
        // overwriting one entry changes the version it reports without a restart.
        Field seed = StandInStore.class.getDeclaredField("seed");
        seed.setAccessible(true);
        ((JsonObject) seed.get(server.store)).getAsJsonObject("versions").addProperty(name, version);
    }

    /**
     * 9 is above the bundled district version that firstRun recorded, so the next query finds the
     * cache stale.
     */
    @Test
    public void newerServerVersionRefreshesTheCache() throws Exception {
        firstRun();
        serverVersion("district", 9);

        // The query itself triggers the refresh: afterwards the stored version is the server's 9,
        // and the answer still holds the two cities.
        ResponseList<CredHandlingDistrict> cities = new ExecBufferCredHandlingDistrict(app, "510000000").execute();

        assertEquals(9, districtVersion());
        assertEquals(2, cities.getData().size());
    }

    @Test
    public void failedRefreshKeepsTheCachedCutStandards() throws Exception {
        firstRun();
        // 999 exceeds any cached version, so the next fetch attempts a refresh.
        serverVersion("cutStandard", 999);
        // the server has newer standards, but answers its standard list (and each standard) with an error
        Field routes = StandInServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        Class<?> handler = Class.forName("com.quaroren.standin.StandInServer$Handler");
        // A proxy whose every method throws a Fault with code 1, so any route given it answers
        // with an error.
        Object failing = Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[]{handler}, (p, m, a) -> {
            throw new StandInStore.Fault(1, "busy");
        });
        for (String path : new String[]{"as/open/template/getCutStandardList", "as/open/template/getCutStandardByCertTypeBaseId"}) {
            // Routes are keyed by request path; each route's h field is swapped for the failing
            // proxy.
            Object route = ((Map<?, ?>) routes.get(server)).get(path);
            Field h = route.getClass().getDeclaredField("h");
            h.setAccessible(true);
            h.set(route, failing);
        }

        ResponseObject<CutStandardInfo> standard = new CropStandardExecutor(app, "C07",
                BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileName(), BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileVersion())
                .fetchStandardInfo();
        // Still 358, the value cached by firstRun, so the failed refresh left the cached rows in
        // place.
        assertEquals(358, standard.getData().getWidth());
    }

    @Test
    public void failedTemplateRefreshKeepsTheOldVersion() throws Exception {
        // No firstRun here; these first calls fill the template tables for C07, and the final
        // asserts expect them to record version 1.
        new ExecBufferCertPhotoTemplate(app, "C07").execute();
        new ExecBufferPastePhotoTemplate(app, "C07").execute();
        // the next start finds newer templates on the server, which answers them with an error
        BufferWithSQLLite.BufferHelper.clearBuffer();
        serverVersion("credEffectTemplate", 2);
        serverVersion("credPasteTemplate", 2);
        Field routes = StandInServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        Class<?> handler = Class.forName("com.quaroren.standin.StandInServer$Handler");
        Object failing = Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[]{handler}, (p, m, a) -> {
            throw new StandInStore.Fault(1, "busy");
        });
        for (String path : new String[]{"as/open/template/getCredEffectTemplateByCertTypeBaseId", "as/open/template/getCredPasteTemplateByCertTypeBaseId"}) {
            Object route = ((Map<?, ?>) routes.get(server)).get(path);
            Field h = route.getClass().getDeclaredField("h");
            h.setAccessible(true);
            h.set(route, failing);
        }

        // These calls meet the failing routes and must return without recording version 2.
        new ExecBufferCertPhotoTemplate(app, "C07").execute();
        new ExecBufferPastePhotoTemplate(app, "C07").execute();

        // still due for a refresh once the server answers again
        DataVersionDao versions = OpenHelperManager.getHelper(app, PhotoTemplateOrmLiteSqliteOpenHelper.class).getDao(DataVersion.class);
        // The table names carry the cert type C07; both still hold version 1 and not the server's
        // 2.
        assertEquals(1, versions.versionOf("table_certphototemplateinfo_C07"));
        assertEquals(1, versions.versionOf("table_tidphototemplateinfo_C07"));
    }

    /** A buffer that notes, on its read and on each later look at its tag, whether its caller still holds the tag. */
    private static class TagBuffer extends BufferWithSQLLite<String, String, String> {
        /**
         * One entry per check: the first comes from executeOnBuffer, the rest from each versionTag
         * call after it; any false entry fails the test.
         */
        final List<Boolean> held = new ArrayList<Boolean>();
        /**
         * Set once executeOnBuffer has run, so versionTag calls made before the read are not
         * recorded.
         */
        private boolean read;

        TagBuffer(Application app) throws Exception {
            super(OpenHelperManager.getHelper(app, DistrictOrmLiteSqliteOpenHelper.class));
        }

        /**
         * Reads the private set accessLock on the first constant of BufferWithSQLLite's nested
         * enum FirstAccess and reports whether "tag_test" is in it.
         */
        private boolean tagHeld() {
            try {
                Class<?> firstAccess = Class.forName("com.quaroren.databuffer.BufferWithSQLLite$FirstAccess");
                Field accessLock = firstAccess.getDeclaredField("accessLock");
                accessLock.setAccessible(true);
                return ((Set<?>) accessLock.get(firstAccess.getEnumConstants()[0])).contains("tag_test");
            } catch (Exception e) {
                // Any reflection failure becomes an unchecked exception, so it fails the test
                // instead of being recorded as false.
                throw new IllegalStateException(e);
            }
        }

        /**
         * Returns a fixed marker so the test can tell this path from executeOnServer's.
         */
        @Override
        protected String executeOnBuffer() {
            read = true;
            held.add(tagHeld());
            return "buffer";
        }

        @Override
        protected String executeOnServer() {
            return "server";
        }

        /**
         * Discards the list: only the tag checks matter here, not stored rows.
         */
        @Override
        protected void fulldoseUpdate(List<String> vos) {
        }

        /**
         * A one-element list, so a refresh has data to hand to fulldoseUpdate.
         */
        @Override
        protected ResponseList<String> fetchServerDataListForBuffer() {
            ResponseList<String> list = new ResponseList<String>();
            list.setData(Collections.singletonList("a"));
            return list;
        }

        /**
         * Called by the base class; each call made after the read adds a check of whether the tag
         * is still held.
         */
        @Override
        protected String versionTag() {
            if (read) {
                held.add(tagHeld());
            }
            return "tag_test";
        }

        /**
         * Always 1, so after the first round has stored this version the second round finds the
         * buffer current.
         */
        @Override
        protected long version() {
            return 1;
        }

        /**
         * write and read pass values through unchanged.
         */
        @Override
        protected String write(String a) {
            return a;
        }

        @Override
        protected String read(String b) {
            return b;
        }
    }

    @Test
    public void aCallerHoldsItsBufferTagUntilItReturns() throws Exception {
        // first call refreshes the buffer, the second finds it current
        for (int i = 0; i < 2; i++) {
            // A new buffer each round, so read starts false and held starts empty; only
            // per-process state carries over from the first round.
            TagBuffer buffer = new TagBuffer(app);
            // Both rounds must answer from the buffer side.
            assertEquals("buffer", buffer.executeNotIntoNetworkProcess());
            // Prints the list of checks if any found the tag released before the call returned.
            assertFalse(buffer.held.toString(), buffer.held.contains(false));
        }
    }
}
