/*
 * Holds process-wide state for the application: startup work, a registry of listener objects, one
 * background executor, the user's stored settings and the app's storage folders. onCreate preloads
 * classes. start() submits initialization to the single executor thread, where load listeners run
 * and then start listeners. dispatchInitialized then marks the app initialized, tells the service
 * and schedules a delayed task on the main handler. Components join through register(), and
 * getInstances() picks out the ones of a given type, caching each type's list until the next
 * register(). Settings live in the default preferences plus a private file named
 * com.sysaro.android.alt_preferences, and each write is committed under a lock; close(), unload()
 * and logout() end the lifecycle, the last two by killing the process.
 */
package com.sysaro.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.media.session.MediaSessionCompat;

import com.qs.samsungbadger.Badge;
import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.core.AppEventHandler;
import com.sysaro.android.core.AppListener;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.OnCloseListener;
import com.sysaro.android.core.OnInitializedListener;
import com.sysaro.android.core.OnLoadListener;
import com.sysaro.android.core.OnLowMemoryListener;
import com.sysaro.android.core.OnRefreshListener;
import com.sysaro.android.core.OnUnloadListener;
import com.sysaro.android.alarm.AccountAuthenticatorProvider;
import com.sysaro.android.core.alarm.AlarmRegistry;
import com.sysaro.android.core.alarm.AlarmScheduler;
import com.sysaro.android.core.alarm.AlarmTable;
import com.sysaro.android.alarm.ScreenAlarmManager;
import com.sysaro.android.broadcast.BroadcastContactTable;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.broadcast.BroadcastMessageTable;
import com.sysaro.android.collection.NotificationDatabase;
import com.sysaro.android.collection.NotificationHelper;
import com.sysaro.android.core.extension.base.ExtensionProvider;
import com.sysaro.android.core.extension.chat.ChatManager;
import com.sysaro.android.core.extension.chat.ChatStateManager;
import com.sysaro.android.core.extension.chat.ChatStateTable;
import com.sysaro.android.core.extension.delivery.DeliveryManager;
import com.sysaro.android.core.extension.delivery.DeliveryReceiptProvider;
import com.sysaro.android.core.extension.delivery.DeliveryTable;
import com.sysaro.android.form.DataFormNegotiator;
import com.sysaro.android.core.extension.group.GroupManager;
import com.sysaro.android.core.extension.group.GroupTable;
import com.sysaro.android.muc.room.ApprovalTable;
import com.sysaro.android.muc.room.MucAffiliationDao;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.muc.room.OccupantTable;
import com.sysaro.android.muc.room.SubjectStore;
import com.sysaro.android.ping.PingResponder;
import com.sysaro.android.core.extension.session.StreamManager;
import com.sysaro.android.core.extension.session.StreamTable;
import com.sysaro.android.core.extension.status.StatusManager;
import com.sysaro.android.time.ServerTimeSync;
import com.sysaro.android.core.chat.state.TypingStatusManager;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.db.messages.DraftStore;
import com.sysaro.android.db.messages.MessageStore;
import com.sysaro.android.db.messages.PushMessageTable;
import com.sysaro.android.db.messages.RecallManager;
import com.sysaro.android.db.messages.ReceiptManager;
import com.sysaro.android.db.messages.StickerPackageTable;
import com.sysaro.android.core.messages.chat.ChatEntryTable;
import com.sysaro.android.core.messages.chat.ChatIndexTable;
import com.sysaro.android.core.messages.chat.ChatMemberTable;
import com.sysaro.android.core.messages.chat.ChatOptionTable;
import com.sysaro.android.core.sound.chat.ChatSettingsStore;
import com.sysaro.android.core.messages.chat.ChatStatusTable;
import com.sysaro.android.core.messages.chat.ChatTable;
import com.sysaro.android.phrase.PhraseStore;
import com.sysaro.android.phrase.PhraseTable;
import com.sysaro.android.muc.room.Community;
import com.sysaro.android.network.CertificateStore;
import com.sysaro.android.network.ConnectionState;
import com.sysaro.android.network.NetworkMonitor;
import com.sysaro.android.core.network.ServerConnection;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.roster.GroupNames;
import com.sysaro.android.roster.LinkedContactStore;
import com.sysaro.android.roster.PhoneContactCache;
import com.sysaro.android.roster.PhoneSyncCache;
import com.sysaro.android.roster.PresenceManager;
import com.sysaro.android.roster.RosterContactDao;
import com.sysaro.android.roster.RosterGroupDao;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.core.roster.RosterSyncTable;
import com.sysaro.android.core.roster.RosterTable;
import com.sysaro.android.emoji.Crypto;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.service.SysaroService;
import com.sysaro.android.widget.WidgetManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.acra.ACRA;

/**
 * Represents global application state. It is the {@link Application} class responsible for
 * initializing global application objects when the application starts.
 * 
 */
public class Globals extends Application
{    
    /**
     * Set by the constructor; getInstance() throws IllegalStateException while it is still null.
     */
    private static Globals instance;    
	
	/**
	 * Lower-case extensions without the dot, so contains("JPG") or contains(".jpg") is false;
	 * callers must normalise a name first.
	 */
	public static final List<String> imageExtensions = Arrays.asList(new String[] { "jpg", "jpeg", "png", "gif" });;
	/**
	 * Read once when the class loads; onCreate uses it to skip the legacy classes on versions
	 * below 5.
	 */
	public static final int sdkVersion = Build.VERSION.SDK_INT;
	/**
	 * Static and filled by onCreate from the filter_categories string array resource, so it is
	 * empty before onCreate runs.
	 */
	public static final List<String> filterCategories = new ArrayList<String>();
	      
    /**
     * The default shared preferences, assigned in onCreate; every accessor below reads it except
     * the alternate-file ones, and writers lock on it.
     */
    private SharedPreferences prefs;             
    /**
     * Created at the end of onCreate; isWidgetActive treats a null manager as inactive.
     */
    private WidgetManager widgetManager;
    
    /**
     * The Badge most recently obtained by updateBadge or setBadgeCount.
     */
    private Badge badge;
    
    /**
     * Classes that onCreate loads eagerly, in array order; those also listed in legacyClasses are
     * skipped when contacts access is unavailable.
     */
    @SuppressWarnings("rawtypes")
    private Class[] preloadClasses =
    {
    	AppResources.class,
    	AppLog.class,
    	DatabaseHelper.class,
    	ChatStateManager.class,
    	GroupManager.class,
    	SessionManager.class,
    	ScreenAlarmManager.class,
    	ServerConnection.class,
    	AccountAuthenticatorProvider.class,
    	MucManager.class,
    	ChatArchiveManager.class,
    	BroadcastManager.class,
    	ChatSettingsStore.class,
    	StreamManager.class,
    	ChatManager.class,
    	PresenceManager.class,
		RosterManager.class,
		GroupNames.class,
		PhraseStore.class,
		NotificationHelper.class,
		AppEventHandler.class,
		DeliveryManager.class,
		PingResponder.class,
		TypingStatusManager.class,
		NetworkMonitor.class,
		AlarmScheduler.class,
		LinkedContactStore.class,
		ConnectionState.class,
		CertificateStore.class,
		ReceiptManager.class,
		ExtensionProvider.class,
		DataFormNegotiator.class,
		DeliveryReceiptProvider.class,
		ServerTimeSync.class,
		StatusManager.class,
		PubSubManager.class,
		org.jivesoftware.smackx.n.class,
		org.jivesoftware.smackx.i.class,
		org.jivesoftware.smackx.s.class,
		RecallManager.class
    };
    
    /**
     * Used only to build the skip list of class names in onCreate, then dropped.
     */
    @SuppressWarnings("rawtypes")
    private Class[] legacyClasses =
    {
    	AccountAuthenticatorProvider.class,
    	LinkedContactStore.class
    };
    
    /**
     * Loaded by onCreate after preloadClasses, with no permission check.
     */
    @SuppressWarnings("rawtypes")
    private Class[] lateClasses =
    {
    	AlarmRegistry.class,
    	SubjectStore.class,
    	ApprovalTable.class,
    	OccupantTable.class,
    	MucAffiliationDao.class,
    	MessageStore.class,
    	RosterTable.class,
    	ChatTable.class,
    	ChatMemberTable.class,
    	ChatOptionTable.class,
    	ChatStatusTable.class,
    	StreamTable.class,
    	ChatStateTable.class,
    	DeliveryTable.class,
    	AlarmTable.class,
    	GroupTable.class,
    	ChatIndexTable.class,
    	NotificationDatabase.class,
    	PhraseTable.class,
    	RosterGroupDao.class,
    	RosterContactDao.class,
    	PhoneContactCache.class,
    	PhoneSyncCache.class,
    	BroadcastContactTable.class,
    	BroadcastMessageTable.class,
    	PushMessageTable.class,
    	DraftStore.class,
		RosterSyncTable.class,
    	ChatEntryTable.class,
    	StickerPackageTable.class
    };
    
    /**
     * scheduleInit posts this one Runnable instance each time, one second after initialization.
     */
    private final Runnable delayedInit = new ListenerDispatchTask(this);
    /**
     * Lock for writes to the alternate preferences file, kept apart from the lock on prefs.
     */
    private String prefsLock = "";
    
    /**
     * Determines whether the application started.
     */
    private boolean started;
    
    /**
     * Determines whether the application initialized.
     */
    boolean initialized;
    
    /**
     * Determines whether the application is stopping.
     */
    boolean stopping;
    
    /**
     * Determines whether the application is shutting down.
     */
    private boolean closed;    
 
    /**
     * Per-type lists served by addInstance, removeInstance and getRegistered; they are separate
     * from registeredObjects, so objects added here never appear in getInstances results, and
     * registered objects never appear here.
     */
    private Map<Class<? extends android.support.v4.content.h>, Collection<? extends android.support.v4.content.h>> pendingCollections = 
    		new HashMap<Class<? extends android.support.v4.content.h>, Collection<? extends android.support.v4.content.h>>();
    
    /**
     * Per-type snapshots built by getInstances(). register() clears them, so each type's list is
     * built again at its next lookup.
     */
    private Map<Class<? extends android.support.v4.content.h>, Collection<? extends android.support.v4.content.h>> cachedCollections = 
    		new HashMap<Class<? extends android.support.v4.content.h>, Collection<? extends android.support.v4.content.h>>();
    
    /**
     * Every object passed to register(), in registration order; nothing in this class removes
     * entries. Its monitor guards both this list and cachedCollections.
     */
    final ArrayList<Object> registeredObjects = new ArrayList<Object>();
    
    /**
     * The main application thread handler.
     */
    private final Handler mainHandler = new Handler();

    /**
     * The thread where application tasks are executed in a synchronized fashion.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new BackgroundThreadFactory(this));    

    /**
     * Gets the global application instance.
     * 
     * @return The global application instance.
     */
    public static Globals getInstance() 
    {
        // Any call before the constructor has run ends here.
        if(instance == null) 
        {
            throw new IllegalStateException();
        }
        return instance;
    }
    
    /**
     * Gets whether the Globals object is initialized or not.
     * 
     * @return Whether the Globals object is initialized or not.
     */
    public final boolean isInitialized()
    {
        return initialized;
    }
    
    /**
     * The platform constructs the Application once per process, so publishing instance here makes
     * getInstance() work from then on; all four state flags start false.
     */
    public Globals()
    {
    	instance = this;
    	started = false;
    	initialized = false;
    	stopping = false;
    	closed = false;
    }

    /**
     * Notifies all registered load listeners.
     */
    static void dispatchLoad(Globals globals)
    {
    	// Uses the cached per-type list, built again after each register().
    	for(OnLoadListener listener : globals.getInstances(OnLoadListener.class))
    	{
    		// Logging happens before each call, so the log shows the last listener entered if one
    		// hangs or throws.
    		AppLog.log(listener, "onLoad");
    		listener.onLoad();
    	}
    }
    
    /**
     * Notifies all registered initialization listeners and marks the application initialized.
     */
    static void dispatchInitialized(Globals globals)
    {
    	// Listeners here still see isInitialized() as false.
    	for(OnInitializedListener listener : globals.getInstances(OnInitializedListener.class))
    	{
    		AppLog.log(listener, "onInitialized");
    		listener.onInitialized();
    	}
    	// Set only after every listener has returned, so isInitialized() turns true once all of
    	// them have run.
    	globals.initialized = true;
    	// The service is told after the flag is set, so anything it checks sees the app as
    	// initialized.
    	SysaroService.getInstance().onAppInitialized();
    	// Queues delayedInit on the main thread one second later.
    	globals.scheduleInit();
    }
    
    /**
     * Notifies all registered unload listeners and kills the process.
     */
    static void unload(Globals globals)
    {
    	AppLog.log(globals, "onUnload");
    	// Iterating under the registry lock keeps a concurrent register() from changing the list
    	// mid-loop.
    	synchronized(globals.registeredObjects)
    	{
    		for(Object listener : globals.registeredObjects)
    		{
    			if(listener instanceof OnUnloadListener)
    			{
    				((OnUnloadListener)listener).onUnload();
    			}
    		}
    	}
    	// Ends this process; the caller's code after unload() does not get to run.
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * Notifies all registered unload listeners and kills the process.
     */
    public final void unload()
    {
    	unload(this);
    }
    
    /**
     * Runs on the background executor when the application starts: the load listeners read their
     * state, then the start listeners run. InitCallable then posts the initialized notification.
     */
    static void initialize(Globals globals)
    {
    	// All load listeners finish before any start listener runs, because both loops run in
    	// sequence on the same thread.
    	dispatchLoad(globals);
    	// Start listeners are called in registration order, since getInstances builds its lists by
    	// walking registeredObjects in order.
    	for(AppListener listener : globals.getInstances(AppListener.class))
    	{
    		AppLog.log(listener, "onStart");
    		listener.onStart();
    	}
    }
    
    /**
     * One periodic sync pass: the refresh listeners bring their state up to date.
     */
    static void syncPeriodically(Globals globals)
    {
    	// A refresh pass scans registeredObjects directly under its lock, not the per-type cache.
    	globals.notifyRefresh();
    }

    /**
     * Performs synchronized initialization inside the background thread.
     */
    public final void start() 
    {
        // started is never reset, so only the first call submits initialization, and later calls
        // do nothing.
        if(!started)
        {
            started = true;
            AppLog.log(this, "onStart");
            // The executor has a single thread, so tasks submitted later through submitTask, such
            // as load() or close(), start only after this one returns.
            startFuture = executor.submit(new InitCallable(this));
        }
    }
    
    Future<Void> startFuture;
    
    public final void stop()
    {
    	// onActivityResumed stops restarting the service once this is set; only the constructor
    	// sets it back to false.
    	stopping = true;
    	
    	// Stop the service.
    	stopService(SysaroService.createStartIntent(this));
    }
    
    public final boolean isStopping()
    {
    	return stopping;
    }
    
    /**
     * Called when a screen comes to the foreground; starts the service, which starts the
     * application, unless the application is stopping.
     */
    public final void onActivityResumed()
    {
    	// After stop(), returning screens no longer bring the service back.
    	if(!stopping)
    	{
    		startService(SysaroService.createStartIntent(this));
    	}
    }
    
    @Override
    public void onCreate() 
    {
        super.onCreate();        
        
        // ACRA crash reporting is configured before the class preloading below, whose failures are
        // rethrown as RuntimeException.
        org.acra.a.a_2 config = new org.acra.a.a_2();
        config.a = "https://reports.crashhost.example:8139/reports/";
        ACRA.init(this, config);
        
        // Raises the thread running onCreate to maximum priority; nothing here lowers it again.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        // Must come before any settings accessor is used, since they all read prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Skip the legacy classes when the contacts permission is missing.
        List<String> legacy = new ArrayList<String>();
        // The skip check compares class names, so the legacy classes are turned into a list of
        // getName() strings.
        for(int i = 0; i < legacyClasses.length; i++)
        {
        	legacy.add(legacyClasses[i].getName());
        }
        // Dropping the reference lets the array be garbage collected once its names are copied.
        legacyClasses = null;

        for(int i = 0; i < preloadClasses.length; i++)
        {
        	try
        	{
        		// Example: when READ_CONTACTS is not granted, AccountAuthenticatorProvider and
        		// LinkedContactStore are skipped while every other class still loads; below
        		// version 5 they are skipped regardless of the permission.
        		if((sdkVersion < 5 || checkCallingOrSelfPermission("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) 
        				&& (legacy.contains(preloadClasses[i].getName())))
        			continue;
        		// Class.forName loads and initialises the class, so its static initialisers run
        		// now rather than at first use.
        		Class.forName(preloadClasses[i].getName());
        	}
        	catch(ClassNotFoundException e)
        	{
        		// A class that cannot be found aborts startup with an unchecked exception.
        		throw new RuntimeException(e);
        	}
        }
        preloadClasses = null;
        
        // Preload late classes.
        for(int i = 0; i < lateClasses.length; i++)
        {
        	try
        	{
        		// Same eager load and initialisation as the preload loop.
        		Class.forName(lateClasses[i].getName());
        	}
        	catch(ClassNotFoundException e)
        	{
        		throw new RuntimeException(e);
        	}
        }
        lateClasses = null;

        // Only a request; the VM may skip the collection.
        System.gc();

        // Appends to the static list rather than replacing it.
        filterCategories.addAll(Arrays.asList(this.getResources().getStringArray(R.array.filter_categories)));
        this.widgetManager = new WidgetManager();
    }
    
	/* (non-Javadoc)
	 * @see android.app.Application#onLowMemory()
	 */
	@Override
	public void onLowMemory()
	{
		// Handlers run before the platform's own handling; after close() the list is empty, so
		// none run.
		for(OnLowMemoryListener handler : getInstances(OnLowMemoryListener.class))
		{
			handler.onLowMemory();
		}
		
		super.onLowMemory();
	}
    
    /**
     * Notifies all registered close listeners once and submits the shutdown task.
     */
    public final void close()
    {
    	// closed makes close() run its listeners only once.
    	if(!closed)
    	{
    		AppLog.log(this, "onClose");
    		// Scans the raw registry under its lock instead of the per-type cache.
    		synchronized(registeredObjects)
    		{
    			for(Object listener : registeredObjects)
    			{
    				if(listener instanceof OnCloseListener)
    				{
    					((OnCloseListener)listener).onClose();
    				}
    			}
    		}
    		// Set only after all onClose calls, so listeners can still use getInstances and
    		// getRegistered while closing; from here on both return empty collections.
    		closed = true;
    		// Queued behind any tasks already waiting on the executor, so it runs after them.
    		submitTask(new ShutdownTask(this));
    	}
    }
    
    @Override
    public void onTerminate()
    {
    	// The service is stopped before the platform's own teardown.
    	stop();
    	super.onTerminate();
    }
    
    final void scheduleInit()
    {
    	// Posted with a 1000 ms delay to mainHandler's looper.
    	mainHandler.postDelayed(delayedInit, 1000);
    }
    
    public final void register(Object obj)
    {
    	synchronized(registeredObjects)
    	{
    		// Order is kept, and the same object registered twice is stored twice, so it then gets
    		// each callback twice.
    		registeredObjects.add(obj);
    		// Drops every type's snapshot, so the next getInstances for any type rescans the
    		// registry and includes obj.
    		cachedCollections.clear();
    	}
    }
    
    /**
     * Builds the list for a type at its first lookup after a register() and then serves it from
     * cachedCollections.
     */
    @SuppressWarnings("unchecked")
	public final <T extends android.support.v4.content.h> Collection<T> getInstances(Class<T> type)
    {
    	// After close(), lookups yield nothing, so callbacks dispatched through here stop.
    	if(closed)
    	{
    		return Collections.emptyList();
    	}
    	// The cache map is read and written under the lock.
    	Collection<?> list;
    	synchronized(registeredObjects)
    	{
    		// The first lock only reads the cache; on a miss, a second locked section builds and
    		// stores the list.
    		list = cachedCollections.get(type);
    	}
    	if(list == null)
    	{
    		list = new ArrayList<T>();
    		synchronized(registeredObjects)
        	{
        		for(Object registered : registeredObjects)
        		{
        			// isInstance also matches subclasses and implementers, so one object can
        			// appear in the lists of several types.
        			if(type.isInstance(registered))
        			{
        				((Collection<T>)list).add((T)registered);
        			}
        		}
        		// A read-only snapshot, until the next register() call.
        		list = Collections.unmodifiableCollection(list);
        		// Example: register(a) and then getInstances(X) builds and stores [a]; register(b)
        		// clears the map, and the next getInstances(X) builds [a, b] when both are X.
        		cachedCollections.put(type, (Collection<T>)list);
        	}
    	}
    	// Callers share the stored unmodifiable collection; trying to change it throws
    	// UnsupportedOperationException.
    	return (Collection<T>)list;
    }
    
    /**
     * Submits the start task to the background executor.
     */
    public final void load()
    {
    	// Runs after any task already queued, including the initialization submitted by start().
    	submitTask(new GlobalsStartTask(this));
    }
    
    final void notifyRefresh()
    {
    	// Each OnRefreshListener is called in registration order while the registry lock is held.
    	synchronized(registeredObjects)
    	{
    		for(Object listener : registeredObjects)
    		{
    			if(listener instanceof OnRefreshListener)
    			{
    				((OnRefreshListener)listener).onRefresh();
    			}
    		}
    	}
    }

    /* Register Collection. */
    
    /**
     * Listener collection by handler class.
     * 
     * @param type
     *            The handler class.
     * @return The collection for the handler class.
     */
    @SuppressWarnings("unchecked")
	private <T extends android.support.v4.content.h> Collection<T> getOrCreateList(Class<T> type)
    {
    	// Creates and stores an empty list on the first lookup, so even a read through
    	// getRegistered adds a map entry.
    	Collection<T> list = (Collection<T>)pendingCollections.get(type);
    	if(list == null)
    	{
    		list = new ArrayList<T>();
    		pendingCollections.put(type, list);
    	}
    	return list;
    }
    
    /**
     * Gets read-only collection.
     * 
     * @param type
     *            The handler class.
     * @return Unmodifiable collection.
     */
    public final <T extends android.support.v4.content.h> Collection<T> getRegistered(Class<T> type)
    {
    	if(closed)
    	{
    		return Collections.emptyList();
    	}
    	// An unmodifiable view backed by the live list, so later addInstance and removeInstance
    	// calls show through it.
    	return Collections.unmodifiableCollection(getOrCreateList(type));
    }
    
    /**
     * Register instance of handler collection.
     * 
     * @param type
     *            The handler class.
     * @param instance
     *            The registered instance.
     */
    public final <T extends android.support.v4.content.h> void addInstance(Class<T> type, T instance)
    {
    	// Duplicates are kept; adding the same instance twice lists it twice.
    	getOrCreateList(type).add(instance);
    }
    
    /**
     * Remove from handler collection.
     * 
     * @param type
     *            The handler class.
     * @param instance
     *            The registered instance.
     */
    public final <T extends android.support.v4.content.h> void removeInstance(Class<T> type, T instance)
    {
    	// ArrayList.remove(Object) takes out only the first equal entry, and an instance that is
    	// absent is ignored.
    	getOrCreateList(type).remove(instance);
    }

    public static void reset()
    {
    }
    
    /**
     * Logs and executes the given task.
     * 
     * @param task
     *            The task.
     */
    public final void runTask(AuthException task)
    {
    	// Runs on the caller's thread, unlike submitTask.
    	AppLog.logTask(this, task);
    	task.execute();
    }
    
    /**
     * Submits the given {@link Runnable} to the background executor.
     * 
     * @param task
     *            The task being submitted.
     */
    public final void submitTask(Runnable task)
    { 
    	// Wrapped in SafeRunnable before it reaches the executor; tasks run one at a time, in
    	// submission order.
    	executor.submit(new SafeRunnable(this, task));
    }
    
    /**
     * Posts a {@link Runnable} to the application's main handler.
     * 
     * @param runnable
     *            The task being posted.
     */
    public final void postOnMainThread(Runnable runnable)
    {     	
    	// mainHandler was built by a field initializer, so posts go to the looper of the thread
    	// that constructed Globals.
    	mainHandler.post(runnable);
    }
    
    private boolean isSecure()
    {
    	// The flag tells getPassword whether pref_password holds encrypted text.
    	return prefs.getBoolean("pref_secure", false);
    }
    
    private boolean markSecure()
    {
    	// Writers lock on prefs so two threads never interleave their edit and commit.
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putBoolean("pref_secure", true);
    		edit.commit();
    	}
    	// Returns the value read back after the commit, which setPassword uses to decide whether
    	// to encrypt.
    	return isSecure();
    }
    
    public final boolean isRegisteredByPhone()
    {
    	return prefs.getBoolean("pref_register_byphone", false);
    }
    
    public final boolean setRegisterByPhone(boolean registerByPhone)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putBoolean("pref_register_byphone", registerByPhone);
    		edit.commit();
    	}
    	return isSecure();
    }
    
    public final boolean isPhoneRegistered()
    {
    	return prefs.getBoolean("pref_registered_byphone", false);
    }
    
    public final boolean setVerificationStatus(int verificationStatus)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putInt("pref_verification_status", verificationStatus);
    		// A timestamp is stored only for statuses 1 and 2, the same two that
    		// getVerificationStatus checks for expiry.
    		if(verificationStatus == 1 || verificationStatus == 2)
    		{
    			edit.putLong("pref_verification_status_timestamp", System.currentTimeMillis());
    		}
    		edit.commit();
    	}
    	return isSecure();
    }
    
    public final int getVerificationStatus()
    {
    	// A non-empty verified phone overrides any stored status and yields 3.
    	if(hasVerifiedPhone())
    	{
    		return 3;
    	}
    	else
    	{
    		boolean expired = false;
    		int status = prefs.getInt("pref_verification_status", 0);
    		if(status == 2 || status == 1)
    		{
    			long last = prefs.getLong("pref_verification_status_timestamp", -1L);
    			// Example: status 1 written at time T reads back as 1 at T plus 3 hours and as -1
    			// at T plus 5 hours, since the limit is 4 hours, or 14,400,000 ms; a missing
    			// timestamp (-1) counts as expired at once.
    			expired = last == -1L || System.currentTimeMillis() - last > 4 * 60 * 60 * 1000;
    		}
    		if(expired)
    		{
    			return -1;
    		}
    		// Statuses other than 1 and 2 never expire, and when nothing is stored the default is
    		// 0.
    		return prefs.getInt("pref_verification_status", 0);
    	}
    }
    
    public final String getSysaroVersion()
    {
    	// Returns "" until a version has been stored.
    	return prefs.getString("pref_sysaro_version", "");
    }

    public final void setSysaroVersion(String version)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putString("pref_sysaro_version", version);
    		edit.commit();
    	}
    }
    
    public final boolean isConflictLogin()
    {
    	return prefs.getBoolean("pref_conflict_login", false);
    }
    
    public final void setConflictLogin(boolean conflictLogin)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		// false removes the key instead of storing false, and isConflictLogin reads the
    		// missing key back as false.
    		if(conflictLogin)
    		{
    			edit.putBoolean("pref_conflict_login", conflictLogin);
    		}
    		else
    		{
    			edit.remove("pref_conflict_login");
    		}
    		edit.commit();
    	}
    }
    
    public final String getAccount()
    {
    	// Returns "" before an account is stored; getUserName and getInviteId fall back to this
    	// value.
    	return prefs.getString("pref_account", "");
    }
    
    public final void setAccount(String account)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putString("pref_account", account);
    		edit.commit();
    	}
    }
    
    public final String getJid()
    {
    	return prefs.getString("pref_jid", "");
    }
    
    public final void setJid(String jid)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putString("pref_jid", jid);
    		edit.commit();
    	}
    }
    
    /**
     * The XMPP domain of the user's JID; "" before login.
     */
    public final String getServiceName()
    {
    	String jid = getJid();
    	return jid.indexOf('@') < 0 ? "" : jid.substring(jid.indexOf('@') + 1);
    }
    
    /**
     * The ID friends are invited to add: the user's account ID.
     */
    public final String getInviteId()
    {
    	// Same value as getAccount(), including "" when nothing is stored.
    	return getAccount();
    }
    
    public final boolean isSynchronized()
    {
    	return prefs.getBoolean("pref_synchronized", false);
    }
    
    public final void setSynchronized(boolean synchronized1)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putBoolean("pref_synchronized", synchronized1);
    		edit.commit();
    	}
    }
    
    public final long getLastSeen()
    {
    	// Returns 0 when no last-seen time is stored.
    	return prefs.getLong("pref_last_seen", 0L);
    }
    
    public final void setLastSeen(long lastSeen)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putLong("pref_last_seen", lastSeen);
    		edit.commit();
    	}
    }
    
    public final long getLastSync()
    {
    	// Returns 0 when no sync time is stored.
    	return prefs.getLong("pref_last_sync", 0L);
    }
    
    public final void setLastSync(long registeredDate)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putLong("pref_last_sync", registeredDate);
    		edit.commit();
    	}
    }
    
    public final void setLoginTime(long loginTime)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putLong("pref_login_time", loginTime);
    		edit.commit();
    	}
    }
    
    public final int getSetupPhase()
    {
    	// Returns 0 until a setup phase is stored.
    	return prefs.getInt("pref_setup_phase", 0);
    }
    
    public final void setSetupPhase(int setupPhase)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putInt("pref_setup_phase", setupPhase);
    		edit.commit();
    	}
    }
    
    public final void setContactsSync(boolean contactsSync)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putBoolean("pref_contacts_sync", contactsSync);
    		edit.commit();
    	}
    }
    
    public final boolean isContactsSyncing()
    {
    	// Returns false when the key has never been written.
    	return prefs.getBoolean("pref_contacts_syncing", false);
    }
    
    public final void setContactsSyncing(boolean contactsSyncing)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putBoolean("pref_contacts_syncing", contactsSyncing);
    		edit.commit();
    	}
    }
    
    public final boolean isAuthorized()
    {
    	// Returns false until authorisation is stored, and again after logout clears the
    	// preferences.
    	return prefs.getBoolean("pref_authorized", false);
    }
    
    public final void setAuthorized(boolean authorized)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putBoolean("pref_authorized", authorized);
    		edit.commit();
    	}
    }
    
    public final String getKlikId()
    {
    	return prefs.getString("pref_klikid", "");
    }
    
    public final void setKlikId(String klikId)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putString("pref_klikid", klikId);
    		edit.commit();
    	}
    }
    
    public final String getPassword()
    {
    	String value = prefs.getString("pref_password", "");
    	// Decrypts only when the stored value is non-empty and pref_secure is true; otherwise the
    	// stored text is returned as is, so an unset password stays "".
    	return !StringUtils.isEmpty(value) && isSecure() ? Crypto.decrypt(value) : value;
    }
    
    public final void setPassword(String password)
    {
    	// The secure flag is committed before the password, so a password written here is always
    	// read back through decryption.
    	boolean secure = markSecure();
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		// Whether to encrypt follows the flag as read back, not an assumption that the write
    		// worked.
    		edit.putString("pref_password", secure ? Crypto.encrypt(password) : password);
    		edit.commit();
    	}
    }
    
    public final String getEmail()
    {
    	return prefs.getString("pref_email", "");
    }
    
    public final void setEmail(String email)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putString("pref_email", email);
    		edit.commit();
    	}
    }
    
    public final void setVerifiedPhone(String verifiedPhone)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putString("pref_verified_phone", verifiedPhone);
    		edit.commit();
    	}
    }
    
    public final void setDisplayName(String name)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putString("pref_display_name", name);
    		edit.commit();
    	}
    }
    
    public final String getDisplayName()
    {
    	// Returns null rather than "" when unset; getUserName treats both null and "" as no
    	// display name.
    	return prefs.getString("pref_display_name", null);
    }
    
    /**
     * The user's name as others are shown it: the display name, else the account.
     */
    public final String getUserName()
    {
    	String name = getDisplayName();
    	// Example: with a display name of null or "" and account "abc", the result is "abc";
    	// otherwise the display name wins.
    	return name == null || name.length() == 0 ? getAccount() : name;
    }
    
    public final String getVerifiedPhone()
    {
    	return prefs.getString("pref_verified_phone", "");
    }
    
    public final boolean hasVerifiedPhone()
    {
    	// Uses a null default here, while getVerifiedPhone defaults to ""; StringUtils.isEmpty
    	// turns both into false.
    	String value = prefs.getString("pref_verified_phone", null);
    	return !StringUtils.isEmpty(value);
    }
    
    public final boolean hasCredentials()
    {
    	// Both parts must be non-empty, and the password is read through decryption.
    	return !StringUtils.isEmpty(getJid()) && !StringUtils.isEmpty(getPassword());
    }
    
    public final void setGroupChecked(boolean groupChecked)
    {
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		edit.putBoolean("pref_group_checked", groupChecked);
    		edit.commit();
    	}
    }
    
    // Alternate Preferences
    
    public final int getSetupTime()
    {
    	// Read from the alternate file, not from prefs; 0 when unset.
    	return this.getSharedPreferences("com.sysaro.android.alt_preferences", MODE_PRIVATE).getInt("pref_setup_time", 0);
    }
    
    public final void setSetupTime(int value)
    {
    	synchronized(prefsLock)
    	{
    		// The file is fetched by name on each call; the platform returns the same preferences
    		// object for the same name.
    		Editor edit = getSharedPreferences("com.sysaro.android.alt_preferences", MODE_PRIVATE).edit();
    		edit.putInt("pref_setup_time", value);
    		edit.commit();
    	}
    }
    
    public final void setLastMsgReceived(long value)
    {
    	synchronized(prefsLock)
    	{
    		Editor edit = getSharedPreferences("com.sysaro.android.alt_preferences", MODE_PRIVATE).edit();
    		edit.putLong("pref_last_msg_received", value);
    		edit.commit();
    	}
    }
    
    public final String getLocationAreaId()
    {
    	// Returns null when no area id is stored.
    	return this.getSharedPreferences("com.sysaro.android.alt_preferences", MODE_PRIVATE).getString("pref_location_areaid", null);
    }
    
    public final void markNavigationDrawerLearned(boolean value)
    {
    	synchronized(prefsLock)
    	{
    		Editor edit = getSharedPreferences("com.sysaro.android.alt_preferences", MODE_PRIVATE).edit();
    		edit.putBoolean("navigation_drawer_learned", true);
    		edit.commit();
    	}
    }
    
    public final boolean isNavigationDrawerLearned()
    {
    	// Returns false until the flag has been written to the alternate file.
    	return this.getSharedPreferences("com.sysaro.android.alt_preferences", MODE_PRIVATE).getBoolean("navigation_drawer_learned", false);
    }
    
    public final Community getCommunity()
    {
    	SharedPreferences prefs = this.getSharedPreferences("com.sysaro.android.alt_preferences", MODE_PRIVATE);
    	Community community = null;
    	// Returns null when no community id is stored; the name, picture, colour and background
    	// may each be null.
    	if(prefs.contains("pref_community_id"))
    	{
    		community = new Community(prefs.getString("pref_community_id", null), null,
    				prefs.getString("pref_community_name", null), null, -1);
    		community.picture = prefs.getString("pref_community_pic", null);
    		community.color = prefs.getString("pref_community_color", null);
    		community.background = prefs.getString("pref_community_bg", null);
    	}
    	return community;
    }
    
    public final String getRegisteredKlikId()
    {
    	// Returns "" when unset; stored in the alternate file, not in prefs.
    	return this.getSharedPreferences("com.sysaro.android.alt_preferences", MODE_PRIVATE).getString("pref_registered_klikid", "");
    }
    
    public final void setRegisteredKlikId(String klikId)
    {
    	synchronized(prefs)
    	{
    		Editor edit = getSharedPreferences("com.sysaro.android.alt_preferences", MODE_PRIVATE).edit();
    		edit.putString("pref_registered_klikid", klikId);
    		edit.commit();
    	}
    }
    
    public final boolean hasCommunity()
    {
    	// Checks the same key as getCommunity, so this is true exactly when getCommunity() returns
    	// non-null.
    	return this.getSharedPreferences("com.sysaro.android.alt_preferences", MODE_PRIVATE).contains("pref_community_id");
    }
    
    public final void updateWidget(Context context, boolean enabled)
    {
    	// true refreshes through the manager; false disables it and then calls the static release.
    	if(enabled)
    	{
    		widgetManager.update(context);
    	}
    	else
    	{
    		widgetManager.disable();
    		WidgetManager.release();
    	}
    }
    
    public final boolean isWidgetActive()
    {
    	// False before onCreate has created the manager, whatever the static state says.
    	return this.widgetManager != null && WidgetManager.isActive();
    }
    
    public final void updateBadge()
	{
    	// Any exception from the badge calls is swallowed, so a badge failure leaves the app
    	// running without one.
    	try
    	{
    		if(Badge.a(instance))
    		{
    			badge = Badge.b(instance);
    			if(badge != null)
    			{
    				badge.e(instance);
    			}
    			else
    			{
    				Badge.f(instance);
    			}
    		}
    	}
    	catch(Exception ex)
    	{
    		//  No badge.
    	}
	}
    
    public final void setBadgeCount(int count)
    {
    	// Same swallowing of exceptions as updateBadge; when no existing Badge is returned, a new
    	// one is created and given the count.
    	try
    	{
    		if(Badge.a(instance))
    		{
    			badge = Badge.b(instance);
    			if(badge != null)
    			{
    				badge.c = count;
    				badge.d(instance);
    			}
    			else
    			{
    				badge = new Badge();
					if(badge != null && instance != null)
					{
						badge.a = getPackageName();
						badge.b = Main.class.getName();
						badge.c = count;
						badge.c(instance);			
					}
    			}
    		}	
    	}
    	catch(Exception ex)
    	{

    	}
    }
    
    private File getBaseDir()
    {
    	File file = null;
    	try
    	{
    		// When MediaSessionCompat.d() is true the folder goes on external storage; otherwise
    		// it goes in the internal files folder if that exists and is writable, and in the
    		// cache folder as a last resort.
    		if(MediaSessionCompat.d())
    		{
    			file = new File(Environment.getExternalStorageDirectory(), "Sysaro");
    		}
        	else if(getFilesDir() != null && getFilesDir().canWrite())
        	{
        		file = new File(getFilesDir(), "Sysaro");
        	}
        	else
        	{
        		file = new File(getCacheDir(), "Sysaro");
        	}
        	if(!file.exists())
        	{
        		// mkdirs also creates any missing parent folders.
        		file.mkdirs();
        	}
    	}
    	catch(Exception ex)
    	{
    		// After an exception, a path chosen before the failure is kept; the fixed cache path
    		// is used only if none had been chosen yet.
    		if(file == null)
    		{
    			file = new File("/data/data/" + getPackageName() + "/cache/Sysaro/");
    		}
    	}
    	return file;
    }
    
    private File getMediaDir()
    {
    	// Each getter builds on the one above it, so one call creates the whole chain; for example
    	// getSentDir yields base/Media/Sysaro Images/Sent.
    	File file = new File(getBaseDir(), "Media");
    	if(!file.exists())
    	{
    		file.mkdirs();
    	}
    	return file;
    }
    
    public final File getDocumentsDir()
    {
    	File file = new File(getMediaDir(), "Sysaro Documents");
    	if(!file.exists())
    	{
    		file.mkdirs();
    	}
    	return file;
    }
    
    public final File getVideosDir()
    {
    	File file = new File(getMediaDir(), "Sysaro Videos");
    	if(!file.exists())
    	{
    		file.mkdirs();
    	}
    	return file;
    }
    
    public final File getAudiosDir()
    {
    	File file = new File(getMediaDir(), "Sysaro Audios");
    	if(!file.exists())
    	{
    		file.mkdirs();
    	}
    	return file;
    }
    
    public final File getImagesDir()
    {
    	File file = new File(getMediaDir(), "Sysaro Images");
    	if(!file.exists())
    	{
    		file.mkdirs();
    	}
    	return file;
    }
    
    public final File getSentDir()
    {
    	File file = new File(getImagesDir(), "Sent");
    	if(!file.exists())
    	{
    		file.mkdirs();
    	}
    	return file;
    }
    
    public final File getInternalCacheDir()
    {
    	// Lives beside Media under the base folder, and holds the avatars and stickers folders.
    	File file = new File(getBaseDir(), ".icache");
    	if(!file.exists())
    	{
    		file.mkdirs();
    	}
    	return file;
    }
    
    public final File getAvatarsDir()
    {
    	File file = new File(getInternalCacheDir(), "avatars");
    	if(!file.exists())
    	{
    		file.mkdirs();
    	}
    	return file;
    }
    
    public final File getStickersDir()
    {
    	File file = new File(getInternalCacheDir(), ".stickers");
    	if(!file.exists())
    	{
    		file.mkdirs();
    	}
    	return file;
    }	
    
    public final void logout(boolean conflictLogin)
    {
    	// The service is stopped and refresh listeners run while the stored settings still exist.
    	stop();
    	notifyRefresh();
    	synchronized(prefs)
    	{
    		Editor edit = prefs.edit();
    		// clear() wipes every key, including pref_secure and the stored credentials.
    		edit.clear();
    		edit.commit();
    	}
    	synchronized(prefsLock)
    	{
    		// The alternate file is cleared as well, which removes the community and setup data.
    		Editor edit = getSharedPreferences("com.sysaro.android.alt_preferences", MODE_PRIVATE).edit();
    		edit.clear();
    		edit.commit();
    	}
    	synchronized(registeredObjects)
    	{
    		for(Object listener : registeredObjects)
    		{
    		}
    	}
    	// The alarm registry is also emptied.
    	AlarmRegistry.getInstance().clearAll();
    	if(conflictLogin)
    	{
    		// Written after the clears above, so it is the one default-preference key that
    		// survives the logout.
    		setConflictLogin(true);
    	}
    	AppEventHandler.getInstance().setLoggedOut(true);
    	NotificationHelper.getInstance().cancelRequestNotification();
    	// Ends the process, so any in-memory state is gone and the next start reads the cleared
    	// preferences.
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
}
