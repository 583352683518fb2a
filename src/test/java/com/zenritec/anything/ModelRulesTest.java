/*
 * Tests of Model rules, its services and decoders, and prefs storage, mostly run without the UI
 * against the local server. Content is keyed by the hash of its contentURL (id). model seeds prefs
 * with a list, an index and a completed intro before building a Model, and it takes the Model's
 * likes manager off the event bus so bus events do not reach it. The tests cover playlist
 * filtering by requirements, likes and content verification, trimming old items and stored files,
 * paged loading, ad rotation, decoder fallbacks and the log lines trackers write.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;

import android.app.Application;

import com.jalsator.data.AsyncDataHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.zenritec.anything.config.*;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.data.ContentList;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.preferences.LikesManager;
import com.zenritec.anything.requirements.*;
import com.zenritec.anything.services.ContentListService;
import com.zenritec.anything.services.ContentService;
import com.zenritec.anything.services.decoders.ContentJSONDecoder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.stream.Collectors;

public class ModelRulesTest extends AppHarness {
    final Application m_app = RuntimeEnvironment.getApplication();
    /**
     * Used by the tests that store or load content files, and passed into every Model built here.
     */
    final ContentService m_contents = new ContentService(m_app, new AsyncHttpClient());

    Content content(String p_name) {
        Content content = new Content();
        content.contentID = p_name;
        content.contentType = "game";
        content.contentURL = "http://localhost:8765/content/" + p_name + ".zip";
        return content;
    }

    String id(String p_name) {
        // Decimal string of the contentURL hash, the form the verify calls take; for example,
        // id("c2") is the key for content("c2").
        return "" + content(p_name).contentURL.hashCode();
    }

    ArrayList<Content> contents(int p_count) {
        ArrayList<Content> list = new ArrayList<>();
        for (int i = 0; i < p_count; i++) list.add(content("c" + i));
        return list;
    }

    File store(Content p_content) throws Exception {
        // An empty index.html under the stored content path is enough for the offline load to
        // succeed.
        File index = new File(ContentService.getStoredContentPath(m_app, p_content.contentURL), "index.html");
        index.getParentFile().mkdirs();
        index.createNewFile();
        return index;
    }

    Model model(ArrayList<Content> p_items, int p_index) {
        ContentList list = new ContentList();
        list.items = p_items;
        prefs().setContentList(list);
        prefs().setContentIndex(p_index);
        prefs().setIntroContentComplete();
        Model model = new Model(m_app, new ContentListService(new AsyncHttpClient()), m_contents);
        EventManager.bus.unregister(model.m_likesManager);
        return model;
    }

    List<String> ids(List<Content> p_contents) {
        return p_contents.stream().map(c -> c.contentID).collect(Collectors.toList());
    }

    void assertContent(Content p_expected, Content p_actual) throws Exception {
        // Compares every public field by name, so a field lost in a prefs round trip fails with
        // its name.
        for (Field field : Content.class.getFields()) assertEquals(field.getName(), field.get(p_expected), field.get(p_actual));
    }

    List<String> load(ContentListService p_service) throws InterruptedException {
        AsyncDataHandler handler = new AsyncDataHandler();
        p_service.load(m_app, "", "en", 0, handler);
        waitFor("playlist", () -> handler.data != null);
        return ids(((ContentList) handler.data).items);
    }

    @Test
    public void requirementsFilterThePlaylistThroughTheCameraCheck() throws Exception {
        HashMap<String, HashSet<String>> needs = new HashMap<>();
        needs.put("camera", new HashSet<>(Arrays.asList("selfie")));
        ContentListService service = new ContentListService(new AsyncHttpClient());
        service.url = "http://localhost:8765/api/playlist";
        service.authKey = m_app.getString(R.string.app_services_authkey);
        // Only the camera requirement gets a predicate, and needs maps it to the selfie subtype.
        service.contentPredicate = new RequirementsPredicate(m_app.getResources().getStringArray(R.array.app_requirements_supported), needs)
            .add("camera", new CameraPredicate(m_app));
        // Without a camera, c4selfie is filtered out; after addFrontCamera a fresh load includes
        // it.
        assertEquals(Arrays.asList("c1pop", "c2spin", "c3paint", "c5drum"), load(service));
        addFrontCamera();
        assertTrue(load(service).contains("c4selfie"));

        Content selfie = content("s");
        selfie.subType = "selfie";
        // With an empty supported list, a selfie still fails on the camera need, while an item
        // with no subType passes.
        assertFalse(new RequirementsPredicate(new String[0], needs).apply(selfie));
        assertTrue(new RequirementsPredicate(new String[0], needs).apply(content("g")));
    }

    @Test
    public void likesVerifyDropsUnservedLikesButKeepsTheIntroLike() {
        prefs().setLikes(contents(3));
        LikesManager likes = new LikesManager(m_app);
        EventManager.bus.unregister(likes);
        likes.setIntroLikeContentHash(id("c0"));
        // Likes are c0, c1 and c2. Only c2 is served, but c0 is the intro like, so c0 and c2
        // remain, and the manager and prefs agree.
        likes.verify(new ArrayList<>(Arrays.asList(id("c2"))));
        assertEquals(ids(likes.getLikes()), ids(prefs().getLikes()));
        assertEquals(Arrays.asList("c0", "c2"), ids(prefs().getLikes()));
    }

    @Test
    public void prefsReadBackStoredContentsEqual() throws Exception {
        Content stored = content("a");
        stored.contentURL = "file:///data/content/a/";
        stored.actionWord = "POP";
        // All three flags are set true, so a round trip that drops booleans would fail the field
        // compare.
        stored.postLikeAD = stored.sponsorFlag = stored.adSlot = true;
        prefs().setPreviousContent(stored);
        assertContent(stored, prefs().getPreviousContent());
        ContentList list = new ContentList();
        list.playlistID = "main";
        list.items.add(stored);
        list.items.add(content("b"));
        prefs().setContentList(list);
        assertEquals("main", prefs().getContentList().playlistID);
        assertContent(stored, prefs().getContentList().items.get(0));
        assertContent(list.items.get(1), prefs().getContentList().items.get(1));
    }

    @Test
    public void contentServiceOfflineFailsUnlessStoredAtOnce() throws Exception {
        Content pop = content("pop");
        AsyncDataHandler offline = new AsyncDataHandler();
        // The handler is checked with no wait, so both the failure and, after store, the success
        // must be set during load.
        m_contents.load(pop, true, offline);
        assertFalse(offline.succeeded);
        store(pop);
        AsyncDataHandler stored = new AsyncDataHandler();
        m_contents.load(pop, true, stored);
        assertTrue(stored.succeeded);
    }

    @Test
    public void advanceContentTrimsPastTheMaxOldItemsKeepingLikedFiles() throws Exception {
        ArrayList<Content> items = contents(20);
        prefs().setLikes(new ArrayList<>(items.subList(0, 1)));
        File liked = store(items.get(0));
        File unliked = store(items.get(1));
        Model model = model(items, 10);
        // Worked example: 20 items at index 10. The advance makes c11 current, then drops the
        // first 5 items, so c11 sits at 11 - 5 = 6 with c5 to c10 before it. c0 is liked and keeps
        // its file; c1 is cut and its file is deleted.
        model.advanceContent(m_app, null);
        assertEquals("c11", model.getCurrentContent().contentID);
        assertEquals(6, prefs().getContentIndex());
        assertEquals(ids(items.subList(5, 20)), ids(prefs().getContentList().items));
        assertEquals("c10", prefs().getPreviousContent().contentID);
        assertTrue(liked.exists());
        assertFalse(unliked.exists());
    }

    @Test
    public void pagesLoadedOnAdvanceAreSavedWithTheWholeList() throws Exception {
        ContentListService service = new ContentListService(new AsyncHttpClient());
        service.url = "http://localhost:8765/api/playlist";
        service.authKey = m_app.getString(R.string.app_services_authkey);
        prefs().setIntroContentComplete();
        Model model = new Model(m_app, service, m_contents);
        EventManager.bus.unregister(model.m_likesManager);
        AsyncDataHandler first = new AsyncDataHandler(), more = new AsyncDataHandler();
        model.loadContentList(m_app, first);
        waitFor("first page", () -> first.succeeded);
        model.advanceContent(m_app, more);
        // a second advance while that page is out asks for no other
        model.advanceContent(m_app, null);
        waitFor("next page", () -> more.succeeded);
        // The sleep and idle give any further page request time to land, so an extra page would
        // show up in the size check of 10.
        Thread.sleep(300);
        idle(10);
        assertEquals(10, model.getContentList().size());
        assertEquals(ids(model.getContentList()), ids(prefs().getContentList().items));
    }

    @Test
    public void savedListIsNotAddedTwiceAndPreloadStopsAtItsEnd() {
        Model model = model(contents(1), 0);
        // The list already in prefs must not be appended a second time when loaded.
        model.loadContentList(m_app, new AsyncDataHandler());
        assertEquals(ids(contents(1)), ids(model.getContentList()));
        // Preload at the single, last item must return without throwing; no assert follows.
        model.preload();
    }

    @Test
    public void modelInsertsVerifiesAndRotatesAds() {
        Model model = model(contents(8), 0);
        Content shared = content("x");
        // An inserted item becomes current without joining the list. Advancing past y records it
        // as previous, and the list stays the original eight.
        model.insertContent(shared);
        assertSame(shared, model.getCurrentContent());
        model.insertContent(content("y"));
        model.advanceContent(m_app, null);
        assertEquals("y", prefs().getPreviousContent().contentID);
        assertEquals(ids(contents(8)), ids(model.getContentList()));

        // null must be accepted; the hash list then cuts the saved list to c0 and c2.
        model.verifyContent(null);
        model.verifyContent(new ArrayList<>(Arrays.asList(id("c0"), id("c2"))));
        assertEquals(Arrays.asList("c0", "c2"), ids(prefs().getContentList().items));

        for (String uri : new String[] {"a", "b", "c"}) model.addAdURI(uri);
        // Rotation starts after the first added URI, so a, b, c are returned as b, c, a, b.
        assertEquals("b c a b", model.getAdURI() + " " + model.getAdURI() + " " + model.getAdURI() + " " + model.getAdURI());
    }

    @Test
    public void appConfigDecoderDropsTrailingCommasAndNeedsItsKeys() throws Throwable {
        // The replaces fill in the base URL and add a trailing comma after two objects, which the
        // decoder must accept.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json"))).replace("${BASE}", "http://h")
            .replace("\"localhost\"}", "\"localhost\"},").replace("\"AD\": false}", "\"AD\": false},");
        AppConfig config = (AppConfig) new AppConfigJSONDecoder().decode(json);
        assertEquals("http://h/api/playlist", config.contentPath);
        assertEquals("http://h/api/sponsor", config.sponsorTrackPath);
        assertEquals("http://h/content/intro_16_9.zip", config.introContent.contentURL);
        assertTrue(config.requirements.get("camera").contains("selfie"));
        // A missing likePath decodes as an empty string, but a missing requirements key throws
        // with that key in the message.
        assertEquals("", ((AppConfig) new AppConfigJSONDecoder().decode(json.replace("likePath", "x"))).likePath);
        try {
            new AppConfigJSONDecoder().decode(json.replace("requirements", "x"));
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("requirements"));
        }
    }

    @Test
    public void contentDecoderBranches() {
        ContentJSONDecoder decoder = new ContentJSONDecoder();
        assertEquals("i true  c1 file://store/a", fields(decoder.decode(
            "{'id':'i','AD':true,'postLikeAD':false,'postLikeURL':'Undefined','contentURL':'store/a','contentCardURL':['c1','c2']}")));
        // contentID wins over id, the lowercase contentCardUrl key is read, and the http URL
        // passes unchanged.
        assertEquals("c true http://p card http://h/b.zip", fields(decoder.decode(
            "{'contentID':'c','id':'i','postLikeAD':true,'postLikeURL':'http://p','contentURL':'http://h/b.zip','contentCardUrl':'card'}")));
        // With only contentURL set: contentID and postLikeURL are empty, the flag is false, the
        // card is null, and store/c is kept as given.
        assertEquals(" false  null store/c", fields(decoder.decode("{'contentURL':'store/c'}")));
        // An https URL also passes unchanged.
        assertEquals(" false  card https://h/d.zip", fields(decoder.decode("{'contentURL':'https://h/d.zip','contentCardURL':'card'}")));
    }

    String fields(Content p_content) {
        return p_content.contentID + " " + p_content.postLikeAD + " " + p_content.postLikeURL + " " + p_content.contentCardURL + " " + p_content.contentURL;
    }

    @Test
    public void logTracksReachEveryTrackerTheConfiguratorRegisters() throws Exception {
        launchToBillboard();
        // Log entries are joined as tag: message, one per line.
        String log = ShadowLog.getLogs().stream().map(l -> l.tag + ": " + l.msg).collect(Collectors.joining("\n"));
        // (?s) lets .* cross newlines, so the match can sit on any line. The finished action must
        // carry contentID c1pop and name the host and suite, while the three other tracker tags
        // only need their line present.
        assertTrue(log, log.matches("(?s).*OmnitureTracker: trackAction next_content_finished \\{.*contentID=c1pop.*\\} to localhost suite local-suite.*"));
        assertTrue(log, log.contains("FacebookTracker: logEvent log"));
        assertTrue(log, log.contains("ComscoreTracker: notify log"));
        assertTrue(log, log.contains("KochavaTracker: event log app anything-android"));
    }
}
