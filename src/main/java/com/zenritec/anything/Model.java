/*
 * Holds the app's playback state: a saved list of content items with a current index, an intro
 * item shown before the list, at most one inserted item, likes, cached help pages, ad URIs and the
 * name of a saved previous image. The constructor restores the list and index from AppPrefs and
 * builds the intro. Callers read the item to show with getCurrentContent and move on with
 * advanceContent, which records the previous item, trims old items and calls loadMoreContent when
 * few items remain. Each loaded page is appended and saved back to AppPrefs, and preload caches
 * the next items one after another through ContentService.
 */
package com.zenritec.anything;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;

import com.adtech.mobilesdk.publisher.vast.AdtechVideoView;
import com.zenritec.anything.config.AppConfig;
import com.zenritec.anything.config.AppConfigService;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.data.ContentList;
import com.zenritec.anything.preferences.AppPrefs;
import com.zenritec.anything.preferences.LikesManager;
import com.zenritec.anything.services.ContentListService;
import com.zenritec.anything.services.ContentService;
import com.jalsator.data.AsyncDataHandler;
import com.google.inject.Inject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class Model {
	/**
	 * Number of items past the current one that preload caches ahead.
	 */
	private static final int PRELOAD_COUNT = 2;
	public static final int FIRST_AD_INDEX = 3;
	public static final int REST_AD_INDEX = 10;
	private static final int MAX_OLD_ITEMS = 10;							// MAX AMOUNT OF OLD ITEMS ALLOWED IN THE LIST
	/**
	 * Used twice: as how many items may remain before checkRemainingContent fetches more, and as
	 * how many old items advanceContent drops at once.
	 */
	private static final int RELOAD_THRESHOLD = 5; 							// CAP AMOUNT FOR RELOADING THE LIST
    protected static final String TAG = "Model";

	protected Context m_context;
	
	
	protected ContentListService m_contentListService;
	protected ContentService m_contentService;
	/**
	 * Filled by Guice field injection after the object is built, so the constructor must not use
	 * it; cacheFaqAndLegal is its only user here.
	 */
	@Inject
	protected AppConfigService m_appConfigService;
	
	protected ContentList m_contentList;
	protected LikesManager m_likesManager;
	protected Boolean m_hasConfig;
	protected List<String> m_adURIs;
	/**
	 * Starts at 0 and is advanced before each read, so when there are several URIs the first
	 * getAdURI call returns the second one.
	 */
	protected int m_adURIIndex;
	protected int m_adContentIndex;
	protected boolean m_adAlreadyPlayed;
	
	protected String m_faqPath;
	protected String m_privacyPolicyPath;
	protected String m_termsOfUsePath;
	protected String m_legalPath;
	protected String m_deepLinkPath;
	
	protected String m_authKey;
	protected String m_contentByIDPath;
	
	protected float m_displayWidth;
	protected float m_displayHeight;
		
	public AdtechVideoView m_adVideoView;
	public boolean m_firstAdPlayed = false;
	public RelativeLayout m_adVideoBackground;
	
	
	protected AppPrefs m_appPrefs;
	

	protected Content m_introContent;
    protected Content m_sharedContent;
	
	protected String m_introLikeContentURL;
	
	
	/**
	 * Position of the current item in m_contentList.items; read from AppPrefs in the constructor
	 * and saved back by advanceContent.
	 */
	protected Integer m_contentIndex = 0;
	protected Integer m_preloadIndex = 0;

	protected Boolean m_configComplete = false;
	protected Boolean m_introComplete = false;
	protected Boolean m_showingIntro = false;
	/**
	 * True while an item placed by insertContent sits at m_contentIndex; advanceContent then
	 * removes it instead of moving the index.
	 */
	protected Boolean m_showingInsertedContent = false;
	
	protected Boolean m_isOffline = false;
	
	protected Boolean m_gestureLocked = false;
	/**
	 * Set while a list request is out, so checkRemainingContent does not start a second one.
	 */
	protected Boolean m_loadingContent = false;
	
		
	
	public Model(Context p_context, ContentListService p_contentListService, ContentService p_contentService)
	{		
		m_contentListService = p_contentListService;
		m_contentService = p_contentService;
		// LOAD APP CONFIG FROM PERSISTENCE
		m_appPrefs = new AppPrefs(p_context);
		// Index and list come from the last saved session, so playback resumes where it stopped.
		m_contentIndex = m_appPrefs.getContentIndex();
		m_contentList = m_appPrefs.getContentList();
		m_likesManager = new LikesManager(p_context);
		m_context = p_context;
        m_hasConfig = false;
        // Black backdrop for the ad video, built on the application context rather than on the
        // context passed in.
        m_adVideoBackground = new RelativeLayout(p_context.getApplicationContext());
        m_adVideoBackground.setBackgroundColor(Color.BLACK);
        m_adURIs = new Vector<String>();
		// Must run after m_context and m_contentService are set, since createIntroContent reads
		// resources and moves the intro file.
		createIntroContent();
	}

	protected void createIntroContent()
	{
		Content intro = new Content();
		intro.contentID = "cfYAVDfCTebK";
       
        intro.actionWord = "STRETCH";

        DisplayMetrics metrics = m_context.getResources().getDisplayMetrics();
        float screenWidth = metrics.widthPixels;
        float screenHeight = metrics.heightPixels;
        float aspectRatio;
        // The ratio is always the long side over the short side, so it is at least 1 in either
        // orientation.
        if (screenWidth > screenHeight)
            aspectRatio = screenWidth / screenHeight;
        else
            aspectRatio = screenHeight / screenWidth;

        // Example: 1024x768 gives 1.33 and picks the 4:3 intro; 1920x1080 gives 1.78 and picks the
        // 16:9 one.
        if (aspectRatio < 1.6) {
            intro.contentURL = m_context.getString(R.string.jake_intro_url_4_3);

        }
        else
            intro.contentURL = m_context.getString(R.string.jake_intro_url_16_9);
        Log.d(TAG, "Aspect Ratio : "+aspectRatio);
        Log.d("INTRO URL", intro.contentURL );
		intro.contentCardURL = m_context.getString(R.string.intro_card_url);
		intro.sponsorFlag = false;
		intro.postLikeAD = false;
        intro.adSlot = false;
		setIntroContent(intro);
		
		
		
		// If the intro is not yet complete and moveIntro reports failure, the intro is marked
		// complete, so getCurrentContent goes straight to the list.
		if(!getIntroContentComplete() && !m_contentService.moveIntro(intro.contentURL))
		{
			setIntroContentComplete();
		}
	}
	
	// Object Properties
	public void setAppConfig(AppConfig appConfig)
	{
        // The paths are set before cacheFaqAndLegal runs, because it fetches from m_faqPath and
        // m_legalPath; appConfig.introLikeContentURL must be non-null, because
        // setIntroLikeContentURL hashes it.
        m_hasConfig = true;
		setFaqPath(m_context.getResources().getString(R.string.url_faq));
		setLegalPath(m_context.getResources().getString(R.string.url_priv));
		setPrivacyPolicyPath(m_context.getResources().getString(R.string.url_priv));
		setTermsOfUsePath(m_context.getResources().getString(R.string.url_tou));
		
		setIntroLikeContentURL(appConfig.introLikeContentURL);
		
		cacheFaqAndLegal();
	}

	/**
	 * Fetches both pages in the background and stores each in AppPrefs only on success, so a
	 * failed fetch leaves whatever page was stored before for getCachedFaqPage and
	 * getCachedLegalPage.
	 */
	protected void cacheFaqAndLegal()
	{
		// CACHE FAQ AND LEGAL
		m_appConfigService.loadHTMLContent(m_context, m_faqPath, new AsyncDataHandler()
		{
			@Override
			public void onSucceeded(Object p_response)
			{
				super.onSucceeded(p_response);
				String cachedPage = (String)p_response;
				m_appPrefs.setCachedFAQPage(cachedPage);
			}
		});
		
		m_appConfigService.loadHTMLContent(m_context, m_legalPath, new AsyncDataHandler()
		{
			@Override
			public void onSucceeded(Object p_response)
			{
				super.onSucceeded(p_response);
				String cachedPage = (String)p_response;
				m_appPrefs.setCachedLegalPage(cachedPage);
			}
		});
	}
	
	
	public ArrayList<Content> getLikes()
	{
		return m_likesManager.getLikes();
	}
	
	
	public Content getPreviousContent()
	{
		return m_appPrefs.getPreviousContent();
	}
	
	
	/**
	 * Has side effects. While the intro is incomplete, it returns the intro and sets
	 * m_showingIntro, which decides the branch advanceContent takes. Otherwise a pending shared
	 * item is inserted at the current index once and then cleared, so it becomes the returned
	 * item.
	 */
	public Content getCurrentContent() {
        Content current = null;
		if (!getIntroContentComplete())
		{
			current = m_introContent;
			m_showingIntro = true;
		}
		else
		{
            if (m_sharedContent != null) {
                insertContent(m_sharedContent);
                m_sharedContent = null;
            }

			// m_contentIndex must lie within the list; otherwise get throws.
			current = m_contentList.items.get(m_contentIndex);
		}
		
		return current;
	}

    public ArrayList<Content> getContentList()
	{
		// Returns a copy of the list, so callers can change its order or entries without touching
		// the model's list, while the Content objects themselves are shared.
		return (ArrayList<Content>)m_contentList.items.clone();
	}

	public void setFaqPath(String path)
	{
		m_faqPath = m_context.getString(R.string.url_faq);
	}
	public void setPrivacyPolicyPath(String path)
	{
		m_privacyPolicyPath = path;
	}
	public void setTermsOfUsePath(String path)
	{
		m_termsOfUsePath = m_context.getString(R.string.url_tou);
	}
	public void setLegalPath(String path)
	{
		m_legalPath = m_context.getString(R.string.url_priv);
	}
	
	
	public String getFaqPath()
	{
		return m_faqPath;
	}
	
	public String getCachedFaqPage()
	{
		return m_appPrefs.getCachedFAQPage();
	}
	
	public String getCachedLegalPage()
	{
		return m_appPrefs.getCachedLegalPage();		
	}
	
	public String getPrivacyPolicyPath()
	{
		return m_privacyPolicyPath;
	}

	public String getTermsOfUsePath()
	{
		return m_termsOfUsePath;
	}

	public String getLegalPath()
	{
		return m_legalPath;
	}
	
	public Boolean getAcceptedTerms()
	{
		return m_appPrefs.getAcceptedTerms();
	}
	
	public void setAcceptedTerms(boolean p_value)
	{
		m_appPrefs.setAcceptedTerms(p_value);
	}	

	public String getActivityData(String hash)
	{
		return m_appPrefs.getActivityData(hash);
	}
	
	public void setActivityData(String hash, String data)
	{
		m_appPrefs.setActivityData(hash, data);
	}

	public void setConfigComplete(Boolean complete)
	{
		m_configComplete = complete;
	}
	public boolean getConfigComplete()
	{
		return m_configComplete;
	}
	
	public void setIntroComplete(Boolean complete)
	{
		m_introComplete = complete;
	}
	public boolean getIntroComplete()
	{
		return m_introComplete;
	}
	
	public float getDisplayWidth() {	return m_displayWidth;	}
	public void setDisplayWidth(float w) { m_displayWidth = w;}
	public float getDisplayHeight() { return m_displayHeight; }
	public void setDisplayHeight(float h) { m_displayHeight = h; }
	
	public void setIntroContent(Content content)
	{
		m_introContent = content;
	}
	public Content getIntroContent()
	{
		return m_introContent;
	}

	public void setIntroLikeContentURL(String url)
	{
		m_introLikeContentURL = url;
		// Likes are keyed by the decimal string of String.hashCode, the same key isContentLiked
		// and verifyContent build.
		m_likesManager.setIntroLikeContentHash(""+m_introLikeContentURL.hashCode());
	}
	public String getIntroLikeContentURL()
	{
		return m_introLikeContentURL;
	}	
	
	public Boolean getIntroContentComplete()
	{
		return m_appPrefs.getIntroContentComplete();
	}
	public void setIntroContentComplete()
	{
		m_appPrefs.setIntroContentComplete();
	}
	
	public Boolean getIsOffline()
	{
		return m_isOffline;
	}
	public void setIsOffline(Boolean isOffline)
	{
		m_isOffline = isOffline;
		if(m_isOffline)
		{
			
		}
	}

	/**
	 * Deletes the image named last time before writing a new one, so only the file under the name
	 * stored in AppPrefs is kept.
	 */
	public void setPreviousBitmap(Context p_context, Bitmap bitmap)
	{
		deleteOldBitmap(p_context);
		
		// The millisecond timestamp gives each new file a different name from the one just
		// deleted.
		String previousBitmapName = "previous_" + new Date().getTime() + ".png";
		// The name is stored before the write; the catch below clears it again if writing fails.
		m_appPrefs.setPreviousBitmapName(previousBitmapName);
		
		try
		{
			File docs = p_context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			File bitmapSave = new File(docs, previousBitmapName);
			FileOutputStream outStream = new FileOutputStream(bitmapSave);
			// PNG IS LOSSLESS, THE QUALITY VALUE IS IGNORED
			bitmap.compress(Bitmap.CompressFormat.PNG, 20, outStream);
			outStream.close();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			// no file was written, so no image is named
			m_appPrefs.setPreviousBitmapName(null);
		}
	}
	
	public void deleteOldBitmap(Context p_context)
	{
		String previousBitmapName = m_appPrefs.getPreviousBitmapName();
		
		if(previousBitmapName != null)
		{
			try
			{
				File docs = p_context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				File bitmapSave = new File(docs, previousBitmapName);
				
				if(bitmapSave.exists()) bitmapSave.delete();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
			
		}
	}
	
	public String getPreviousBitmapPath()
	{
		String path = null;
		
		String previousBitmapName = m_appPrefs.getPreviousBitmapName();

		if(previousBitmapName != null && !previousBitmapName.equalsIgnoreCase(""))
		{
			try
			{
				File docs = m_context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				File bitmapSave = new File(docs, previousBitmapName);
				path = "file://" + bitmapSave.getPath();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
		
		return path;
	}
	
	
	
	public void advanceContent(Context p_context, AsyncDataHandler p_handler)
	{
		// Three cases. Leaving the intro deletes its stored files and records it as previous.
		// Leaving an inserted item removes it, so the unchanged index already points at the next
		// item. Otherwise the index moves forward.
		if (m_showingIntro)
		{
			m_contentService.deleteStoredContent(m_introContent);
			m_showingIntro = false;
			m_appPrefs.setPreviousContent(m_introContent);
		}
		else
		{
			if(m_showingInsertedContent)
			{
				m_appPrefs.setPreviousContent(getCurrentContent());
				removeCurrentContent();
				m_showingInsertedContent = false;
			}
			else
			{
				m_appPrefs.setPreviousContent(getCurrentContent());
				m_contentIndex++;
				// Runs before the trim below, comparing the new index with the list as it stands.
				checkRemainingContent(p_context, p_handler);
				
				
				// REMOVE OLD CONTENT WHEN THE INDEX GOES OVER THE MAX
				if(m_contentIndex > MAX_OLD_ITEMS)
				{				
					// Example: when the index reaches 11, the first five items are removed and the
					// index drops to 6, which still points at the same item.
					for(int i = 0; i < RELOAD_THRESHOLD ; i++)
					{
						Content item = m_contentList.items.get(0);
						// Stored files are deleted only for items that are not liked.
						if(!isContentLiked(item.contentURL)) m_contentService.deleteStoredContent(item);
						m_contentList.items.remove(0);
						m_contentIndex--;
					}
					
					
					m_appPrefs.setContentList(m_contentList);
					
				}
				
				// Saved after any trim, so the saved index matches the saved list.
				m_appPrefs.setContentIndex(m_contentIndex);
			}
		}
	}
	
	
	
	protected void checkRemainingContent(Context p_context, AsyncDataHandler p_handler)
	{
		// CAN WE START A NEW REQUEST YET? Not while one is still out.
		if(!m_loadingContent && m_contentIndex >= m_contentList.items.size() - RELOAD_THRESHOLD)
		{
			loadMoreContent(p_context, p_handler);
		}
	}
    public Boolean isContentLiked(String url)
	{
		String id;
		// The intro's like is keyed by the hash of the configured intro like URL rather than its
		// playback URL; with no such URL set, or for any other item, the hash of the item's own
		// URL is used.
		if(url.equals(m_introContent.contentURL) && m_introLikeContentURL != null) id = ""+m_introLikeContentURL.hashCode();
		else id = ""+url.hashCode();
		return m_likesManager.has( id );
	}
	
	/**
	 * Keeps at most one inserted item: any earlier one is removed from the current slot before the
	 * new one takes it.
	 */
	public void insertContent(Content content)
	{
		// KILL POTENTIAL INSERTED CONTENT
		if(m_showingInsertedContent) removeCurrentContent();
		
		
		// MOVE THE INTRO CONTENT WHEN IT IS THE ONE BEING INSERTED
		if(content.contentURL.equals(m_context.getString(R.string.jake_intro)))
		{
			m_contentService.moveIntro(content.contentURL);
		}
		
		
		// Added at the current index, so it becomes the current item, and the item that was there
		// moves up by one.
		m_contentList.items.add(m_contentIndex, content);
		
		m_showingInsertedContent = true;
	}
	
	public void loadContentList(Context p_context, AsyncDataHandler p_handler)
	{
		ContentList contentList = m_appPrefs.getContentList();
		
		// A saved list is used without a network request, and the handler is told of success at
		// once. It replaces the model's list, which the constructor may already have read from it.
		if(contentList.items.size() > 0)
		{
			m_contentList = contentList;
			p_handler.dispatchSuccessAndFinished(null);
		}
		else
		{			
			loadMoreContent(p_context, p_handler);
		}
		
	}
	
	public void setIndexToZero() {
		m_contentIndex = 0;
	}
	
	public int getContentIndex()
	{
		return m_contentIndex;
	}
	
	public void removeCurrentContent()
	{
		// intValue selects remove(int), which removes by position; passing the Integer itself
		// would call remove(Object) and search for an equal element.
		m_contentList.items.remove(m_contentIndex.intValue());
		// No handler is passed, so a load started here reports its result to no one.
		checkRemainingContent(m_context, null);
	}
	
	public void verifyLikes(ArrayList<String> ids)
	{
		m_likesManager.verify(ids);
	}
	
	
	public void verifyContent(ArrayList<String> ids)
	{
		// The ids are hash strings of content URLs. Items whose hash is missing are removed and
		// the list is saved. A null list changes nothing.
		if(ids != null)
		{
			ArrayList<Content> cullList = new ArrayList<Content>();
			
			for(Content item : m_contentList.items)
			{
				String id = "" + item.contentURL.hashCode();
				if(!ids.contains(id))
				{
					cullList.add(item);
				}
			}
			
			m_contentList.items.removeAll(cullList);
			m_appPrefs.setContentList(m_contentList);
		}
	}
	
	protected void addContent(ContentList contentList)
	{
		// Appends after the existing items and saves the whole list, so a restart resumes with the
		// loaded pages.
		m_contentList.items.addAll(contentList.items);
		m_appPrefs.setContentList(m_contentList);
	}


	
	/**
	 * Example: with the index at 4, items 5 and 6 are preloaded, and the chain stops at 7 because
	 * 7 > 4 + 2.
	 */
	public void preload() { preload(m_contentIndex + 1); }
	public void preload(Integer p_index)
	{
		
		// Preloading walks forward one item at a time and stops after PRELOAD_COUNT items beyond
		// the current index, or at the end of the list. Each step starts only when the previous
		// one finishes.
		if(p_index <= m_contentIndex + PRELOAD_COUNT && p_index < m_contentList.items.size())
		{
			
			Log.d("CONTENT GET", "LIST");
			Content content = m_contentList.items.get(p_index);
			m_contentService.cacheBillboardImage(content.contentCardURL);
			
			m_contentService.preload(content, new AsyncDataHandler()
			{
				@Override
				public void onSucceeded(Object p_response)
				{
					super.onSucceeded(p_response);
					// The bound is checked again against m_contentIndex as it is at that moment,
					// so the window moves forward if the user has advanced in the meantime.
					preload(p_index + 1);
				}
				
				@Override
				public void onFailed(Throwable p_error)
				{
					super.onFailed(p_error);
					// Going on after a failure as well keeps one bad item from stopping the rest
					// of the chain.
					preload(p_index + 1);
				}
			});
			
		}
	}
	
	/**
	 * Requests the next page from the saved offset for the saved playlist and language; p_handler
	 * may be null, as it is when removeCurrentContent starts the load.
	 */
	protected void loadMoreContent(Context p_context, AsyncDataHandler p_handler)
	{
	
		// LOAD MORE CONTENT
		m_loadingContent = true;
		m_contentListService.load(p_context, m_appPrefs.getPlaylistID(), m_appPrefs.getLang(), m_appPrefs.getContentOffset(), new AsyncDataHandler()
		{
			@Override
			public void onFinished()
			{
				m_loadingContent = false;
				if(succeeded)
				{				
					ContentList contentList = (ContentList)data;
					// Example: an offset of 20 and 10 items from the same playlist gives 30; a
					// different playlist ID resets the offset to 10, counting only this page. The
					// new playlist ID is saved only after this comparison, which needs the old
					// one.
					Integer contentOffset = m_appPrefs.getContentOffset();

					// ONLY APPEND IF THE PLAYLIST DIDNT CHANGE
					if(m_appPrefs.getPlaylistID().equals(contentList.playlistID))
					{ contentOffset = contentOffset + contentList.items.size(); }
					else
					{ contentOffset = contentList.items.size(); }

					m_appPrefs.setContentOffset(contentOffset);
					addContent(contentList);

					// SAVE THE PLAYLIST ID
					m_appPrefs.setPlaylistID(contentList.playlistID);

					if (p_handler != null)
					{ p_handler.dispatchSuccessAndFinished(null); }
				}
				else
				{
					if (p_handler != null)
					{ p_handler.dispatchErrorAndFinished(null); }
				}
			}
			
			@Override
			public void onFailed(Throwable p_error)
			{
				if (p_handler != null)
				{ p_handler.dispatchErrorAndFinished(null); }
			}
		});
	}

	public boolean hasConfig()
	{
		return m_hasConfig;
	}
	
	/**
	 * getCurrentContent needs this to be true once the intro is complete.
	 */
	public boolean hasContent()
	{
		return (m_contentList.items.size() > 0);
	}
	
	public void setShowingIntro(boolean showingIntro)
	{
		m_showingIntro = showingIntro;
	}
	
	public boolean contentZipExists(Content content)
	{
		return m_contentService.contentZipExists(content);
	}
	
	public Boolean getGestureLocked()
	{
		return m_gestureLocked;
	}
	
	public void setGestureLocked(Boolean p_gestureLocked)
	{
		m_gestureLocked = p_gestureLocked;
	}

    /**
     * Held until the next getCurrentContent call made after the intro is complete, which inserts
     * it and clears this field.
     */
    public void setSharedContent(Content p_sharedContent)
	{
		m_sharedContent = p_sharedContent;
	}
	
	public String getDeepLinkPath() {
		return m_deepLinkPath;
	}
	
	public void setDeepLinkPath(String p_deepLinkPath) {
		m_deepLinkPath = p_deepLinkPath;
	}
	
	public void setAuthKey(String p_authKey) {
		m_authKey = p_authKey;
	}

	public void setContentByIDPath(String p_contentByIDPath) {
		m_contentByIDPath = p_contentByIDPath;			
	}
	
	public String getAuthKey() {
		return m_authKey;
	}
	
	public String getContentByIDPath() {
		return m_contentByIDPath;			
	}
	
	public void addAdURI(String uri) {
		m_adURIs.add(uri);
	}
	
	/**
	 * Rotates through the URIs: with three, calls return the items at 1, 2, 0, 1 and so on; with
	 * one, always the item at 0. At least one URI must have been added.
	 */
	public String getAdURI() {
		m_adURIIndex++;
		if(m_adURIIndex > m_adURIs.size() - 1) {
			m_adURIIndex = 0;
		}
		return m_adURIs.get(m_adURIIndex);
	}
	
	/**
	 * getAdURI needs this to be at least one.
	 */
	public int getAdURISize() {
		return m_adURIs.size();
	}
	
	public int getAdContentIndex() {
		return m_adContentIndex;
	}
	
	public void incrementAdContentIndex() {
		Log.d(TAG, "INCREMENTING AD INDEX "+ m_adContentIndex);
		m_adContentIndex++;
	}
	
	public void resetAdContentIndex() {
		m_adContentIndex = 0;
	}
	
	public boolean getAdAlreadyPlayed() {
		return m_adAlreadyPlayed;
	}
	
	public void setAdAlreadyPlayed(boolean p_adAlreadyPlayed) {
		m_adAlreadyPlayed = p_adAlreadyPlayed;
	}
	
	
}
