package app.support2;


import android.content.Context;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralnevio.facesdk.exception.MatchFacesException;

import app.util2.BinaryImage;
import app.util2.CrashInfo;
import app.util2.ExceptionInfo;
import app.util2.ExecutionState;
import app.util2.OsInfo;
import app.util2.ReaderController;
import app.util2.ResultItem;
import app.util2.SignalInfo;

import app.instance.GroupTitleHolder;
import app.instance.ImageHolder;

import app.menu.GraphicsItemHolder;
import app.menu.MenuBuilder;
import app.menu.MenuWrapper;

import app.actionmode.ActionWrapper;
import app.allocation.InstanceFactory;
import app.collection.MapTable;
import app.collection.SparseTable;
import app.collection.TableHolder;
import app.constants.Constants;
import app.fallback.FallbackCreator;
import app.pool.ObjectPool;
import app.shared.Strings;
import app.sql.SqlStatement;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import app.listener.ImagePreviewClickListener;

import app.pool.BoundingBoxClickListener;

import app.preview.DetailClickListener;

import app.debug.Builder;

import app.instance.GroupTitleHolder;
import app.instance.ImageHolder;
import app.allocation.InstanceFactory;
import app.fallback.FallbackCreator;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

import app.constants.Constants;
import app.preview.DetailClickListener;
import app.storage.ElementItem;
import app.storage.SimpleHolder;


/**
 * Members of TaggedHolder that the shrinker merged in from libraries and that nothing in the app
 * calls or builds: AppCompat's action-mode callback wrapper, emoji2's metadata repository, a camera
 * metering helper, Crashlytics report builders, report data and auto-configuration, a fragment animation end, a status-listener client, WorkManager trackers, a Room database holder, Room's topological visit, shared-preference deletes and Gson's no-args instance creator (type 18).
 * Moved here unchanged and left out of the build.
 */
public final class TaggedHolderLibraryCopies implements GroupTitleHolder, app.actionmode.ActionModeCallback, app.transition.ViewDetacher, app.configuration.Configurator
{
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object quaternary;
    public int type;

    public TaggedHolder(Context context, ActionMode.Callback callback)
    {
        type = 1;

        secondary = context;
        primary = callback;

        tertiary = new ArrayList<ActionWrapper>();
        quaternary = new TableHolder();
    }

    public TaggedHolder(Typeface typeface, app.metadata.CodepointSource metadata)
    {
        type = 4;

        quaternary = typeface;
        primary = metadata;
        tertiary = new androidx.emoji2.text.w_2(1024);
        // Two chars are reserved per codepoint because Character.toChars may write a surrogate
        // pair. For example, a count of 3 gives 6 chars, and entry 2 starts at offset 4. A
        // codepoint that fits in one char leaves its second slot as '\0'.
        secondary = new char[((app.metadata.CodepointSource) primary).count() * 2];

        int count = ((app.metadata.CodepointSource) primary).count();

        for (int i=0; i<count; i++)
        {
            androidx.emoji2.text.p_2 emoji = new androidx.emoji2.text.p_2(this, i);

            Character.toChars(emoji.c(), (char[]) secondary, i * 2);

            // A non-positive length is rejected here, before `b() - 1` is used as the end index
            // below.
            app.support3.AppResourceHelper.checkArgument("invalid metadata codepoint length", emoji.b() > 0);

            ((androidx.emoji2.text.w_2) tertiary).a(emoji, 0, emoji.b() - 1);
        }
    }

    @Override
    public final void destroyActionMode(app.actionmode.ActionSession session)
    {
        ((ActionMode.Callback) primary).onDestroyActionMode(getWrapper(session));
    }

    @Override
    public final boolean createActionMode(app.actionmode.ActionSession session, MenuBuilder menu)
    {
        return ((ActionMode.Callback) primary).onCreateActionMode(getWrapper(session), getMenu(menu));
    }

    @Override
    public final boolean onActionItemClicked2(app.actionmode.ActionSession session, MenuItem item)
    {
        return ((ActionMode.Callback) primary).onActionItemClicked(getWrapper(session), new GraphicsItemHolder((Context) secondary, (app.menuitem.MenuItemHolder) item));
    }

    @Override
    public final boolean prepareActionMode(app.actionmode.ActionSession session, MenuBuilder menu)
    {
        return ((ActionMode.Callback) primary).onPrepareActionMode(getWrapper(session), getMenu(menu));
    }

    /**
     * Wrappers are matched by identity, so a session keeps the same wrapper across every callback.
     * The search is linear, and entries are only ever added here.
     */
    public final ActionWrapper getWrapper(app.actionmode.ActionSession session)
    {
        for (int i=0, count=((ArrayList) tertiary).size(); i < count; i++)
        {
            ActionWrapper wrapper = (ActionWrapper) ((ArrayList) tertiary).get(i);

            if (wrapper != null && wrapper.session == session)
                return wrapper;
        }

        ActionWrapper wrapper = new ActionWrapper((Context) secondary, session);

        ((ArrayList) tertiary).add(wrapper);

        return wrapper;
    }

    /**
     * Each menu gets one cached wrapper. Later calls for the same menu return that instance
     * instead of building a new one.
     */
    public final Menu getMenu(MenuBuilder menu)
    {
        Menu wrapper = (Menu) ((TableHolder) quaternary).getOrDefault(menu, null);

        if (wrapper == null)
        {
            wrapper = new MenuWrapper((Context) secondary, menu);

            ((TableHolder) quaternary).put(menu, wrapper);
        }

        return wrapper;
    }

    /**
     * The builder is left untouched when there are no regions, no characteristics, or the device
     * reports zero AE regions.
     */
    public static void applyMeteringRegions(TaggedHolder holder, CaptureRequest.Builder builder)
    {
        if (Objects.isNull((MeteringRectangle[]) holder.secondary))
            return;

        CameraCharacteristics cc = ((DetailClickListener) holder.quaternary).cameraCharacteristics;

        if (Objects.isNull(cc))
            return;

        Integer maxRegionsAe = cc.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);

        if (Objects.nonNull(maxRegionsAe) && maxRegionsAe > 0)
            builder.set(CaptureRequest.CONTROL_AE_REGIONS, (MeteringRectangle[]) holder.secondary);
    }

    /**
     * Every missing required property is collected before throwing, so one message lists all of
     * them. For example, with both missing the message is "Missing required properties: execution
     * uiOrientation". `secondary` and `tertiary` may be null.
     */
    public final ReaderController buildConfig()
    {
        String path = "";

        if ((ExecutionState) primary == null)
        {
            path += " execution";
        }
        if ((Integer) quaternary == null)
        {
            path += " uiOrientation";
        }
        if (!path.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + path);
        }
        return new ReaderController(
                (ExecutionState) primary,
                (ResultItem) secondary,
                (Boolean) this.tertiary,
                (Integer) quaternary);
    }
    /**
     * All four slots are required. Missing ones are reported together in a single exception.
     */
    public final CrashInfo buildCrashReport()
    {
        String missing = "";

        if ((ResultItem) primary == null) {
            missing += " threads";
        }
        if ((ExceptionInfo) secondary == null) {
            missing += " exception";
        }
        if ((SignalInfo) tertiary == null) {
            missing = Strings.concat(missing, " signal");
        }
        if ((ResultItem) quaternary == null) {
            missing = Strings.concat(missing, " binaries");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new CrashInfo(
                (ResultItem) primary,
                (ExceptionInfo) secondary,
                (SignalInfo) tertiary,
                (ResultItem) quaternary);
    }
    /**
     * Only `quaternary` may be null. The other three are required.
     */
    public final BinaryImage buildBinaryImage()
    {
        String missing = "";

        if ((Long) primary == null) {
            missing += " baseAddress";
        }
        if ((Long) secondary == null) {
            missing += " size";
        }
        if ((String) tertiary == null) {
            missing = Strings.concat(missing, " name");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new BinaryImage(
                (Long) primary,
                (Long) secondary,
                (String) tertiary,
                ((String) quaternary));
    }
    /**
     * All four slots are required. Missing ones are reported together in a single exception.
     */
    public final OsInfo buildDeviceInfo()
    {
        String missing = "";

        if ((Integer) primary == null) {
            missing += " platform";
        }
        if ((String) secondary == null) {
            missing += " version";
        }
        if ((String) tertiary == null) {
            missing = Strings.concat(missing, " buildVersion");
        }
        if ((Boolean) quaternary == null) {
            missing = Strings.concat(missing, " jailbroken");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new OsInfo(
                (Integer) primary,
                (String) secondary,
                (String) tertiary,
                (Boolean) quaternary);
    }

    // Depth-first visit that appends each node after the nodes it depends on.
    public final void visitTopological(Object identifier, ArrayList sequence, HashSet in_chain)
    {
        if (sequence.contains(identifier))
        {
            return;
        }
        if (in_chain.contains(identifier))
        {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        in_chain.add(identifier);

        // `secondary` maps each node to the list of nodes it depends on. A node with no entry is
        // treated as having no dependencies.
        ArrayList<Object> get = (ArrayList<Object>) ((TableHolder) secondary).getOrDefault(identifier, null);

        if (get != null)
        {
            for (int i=0, count=get.size(); i<count; i++)
            {
                visitTopological(get.get(i), sequence, in_chain);
            }
        }

        // The node leaves the path before it is appended. Without this, two siblings sharing a
        // dependency would be misreported as a cycle.
        in_chain.remove(identifier);
        sequence.add(identifier);
    }

    public final void deleteByName(String key)
    {
        ((SimpleHolder) primary).assertNotSuspendingTransaction();

        SqlStatement acquired = ((ElementItem) tertiary).acquire();

        // A null key is bound as SQL NULL, not as a string.
        if (key == null) {
            acquired.bindNull(1);
        } else {
            acquired.bindString(1, key);
        }
        ((SimpleHolder) primary).beginTransaction();

        try {
            acquired.executeUpdateDelete();
            ((SimpleHolder) primary).setTransactionSuccessful();

        } finally {
            ((SimpleHolder) primary).endTransaction();
            ((ElementItem) tertiary).release(acquired);
        }
    }
    public final void deleteAll()
    {
        ((SimpleHolder) primary).assertNotSuspendingTransaction();

        SqlStatement acquired = ((ElementItem) quaternary).acquire();

        ((SimpleHolder) primary).beginTransaction();
        try {
            acquired.executeUpdateDelete();
            ((SimpleHolder) primary).setTransactionSuccessful();
        } finally {
            ((SimpleHolder) primary).endTransaction();
            ((ElementItem) quaternary).release(acquired);
        }
    }

    public TaggedHolder(SimpleHolder database)
    {
        type = 7;

        primary = database;
        secondary = new app.items.ItemHolder(this, database, 4);
        tertiary = new app.items.ItemStore(this, database, 0);
        quaternary = new app.items.ItemStore(this, database, 1);
    }

    public TaggedHolder(Context context, app.options.ConfigHolder options)
    {
        type = 0;

        // Only the application context reaches the four components, so none of them holds on to
        // the caller's context.
        context = context.getApplicationContext();

        primary = new AccessControl(context, options);
        secondary = new BluetoothRunnable(context, options);
        tertiary = new BluetoothFragment(context, options);
        quaternary = new ConnectionHolder(context, options);
    }

    public TaggedHolder(ReaderController application, int flag)
    {
        type = 12;

        primary = application.execution;
        secondary = application.items;
        tertiary = application.flag;
        quaternary = application.uiOrientation;
    }

    public TaggedHolder(ReaderController application)
    {
        this(application, 0);
    }

    /**
     * Each cause becomes a nested holder in `quaternary`, so the chain is copied until getCause
     * returns null.
     */
    public TaggedHolder(Throwable throwable, app.stack.StackParser parser)
    {
        type = 16;

        primary = throwable.getLocalizedMessage();
        secondary = throwable.getClass().getName();
        tertiary = parser.parse(throwable.getStackTrace());

        Throwable cause = throwable.getCause();

        quaternary = cause != null ? new TaggedHolder(cause, parser) : null;
    }

    /**
     * The holder is created lazily under the class lock. Arguments passed after the first
     * successful call are ignored.
     */
    public static synchronized TaggedHolder getInstance(Context context, app.options.ConfigHolder options)
    {
        if (TaggedHolder.instance == null)
        {
            TaggedHolder.instance = new TaggedHolder(context, options);
        }
        return TaggedHolder.instance;
    }

    public TaggedHolder(app.debug.DebugOutput client, Builder options)
    {
        type = 10;

        secondary = options;
        tertiary = client;

        quaternary = new app.status.StatusListener(this, 0);

        client.register((app.status.StatusListener) quaternary);
        primary = new HashSet<>();
    }

    @Override
    public final void detachView()
    {
        ((View) primary).clearAnimation();
        ((ViewGroup) secondary).endViewTransition(((View) primary));
        ((androidx.fragment.app.g_2) tertiary).c();
    }

    @Override
    public final app.configuration.ConfigResult configureAutomatically(Object arg)
    {
        // Returns null on success. On failure the exception is logged and rethrown unchanged.
        app.events.CrashEvent session = (app.events.CrashEvent) arg;

        try {
            app.autoconfig.AutoConfigurer.configure((app.autoconfig.AutoConfigurer) quaternary, session, (String) primary, (ImagePreviewClickListener) secondary, (Executor) tertiary);

            return null;
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Error performing auto configuration.", e);

            throw e;
        }
    }


    // Picks the first available way to allocate instances without running a constructor.
    public TaggedHolder(regula.face.Wrapper wrapper, Class resultClass, Type type)
    {
        this.type = 18;

        quaternary = wrapper;
        secondary = resultClass;
        tertiary = type;

        try
        {
            Class unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");

            f.setAccessible(true);

            Object unsafe = f.get(null);
            Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);

            primary = new app.instance.ImagePatternHolder(allocateInstance, unsafe);
        }
        catch (Exception ignored)
        {
            try
            {
                Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
                int constructorId;

                getConstructorId.setAccessible(true);

                // The constructor id is looked up once for Object and reused for every class this
                // creator later instantiates.
                constructorId = (Integer) getConstructorId.invoke(null, Object.class);

                Method newInstance = ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, int.class);

                newInstance.setAccessible(true);

                primary = new app.instance.ObjectStreamCreator(newInstance, constructorId);
            }
            catch (Exception exception)
            {
                try
                {
                    Method newInstance = ObjectInputStream.class.getDeclaredMethod("newInstance", Class.class, Class.class);

                    newInstance.setAccessible(true);

                    primary = new ImageHolder(newInstance);
                }
                catch (Exception ex)
                {
                    primary = new FallbackCreator();
                }
            }
        }
    }

    @Override
    public final Object constructInstance()
    {
        try
        {
            return ((InstanceFactory) primary).newInstance((Class) secondary);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unable to invoke no-args constructor for " + ((Type) tertiary) +
                    ". Registering an InstanceCreator with Gson for this type may fix this problem.", e);
        }
    }

    // From TaggedHolder: constructors of library roles (types 8, 9, 17, 19) and the type 9 and 17 cases of TaggedHolder(int, int).
    public TaggedHolder()
    {
        this(9, 0);
        type = 9;
    }

    public TaggedHolder(int type)
    {
        this(17, 0);
        this.type = 17;
    }

    private void initCase(int kind)
    {
        switch (kind)
        {
            case 9:
                primary = new app.host.HostData();
                secondary = null;
                tertiary = null;
                quaternary = null;
                return;
            case 17:
                primary = new JSONObject();
                secondary = Constants.DEFAULT;
                tertiary = new JSONArray();
                quaternary = new JSONObject();
                return;
        }
    }

    public TaggedHolder(DetailClickListener delegate)
    {
        type = 19;

        quaternary = delegate;
    }
    public TaggedHolder(DetailClickListener delegate, int flag)
    {
        this(delegate);
        type = 19;
    }
    public TaggedHolder(app.host.ToolbarHost host, app.bus.EventBus bus, app.shared.TaskRunner runner)
    {
        type = 8;

        // Posting through this handler always runs work on the main thread, whichever thread built
        // the holder.
        quaternary = new Handler(Looper.getMainLooper());

        primary = host;
        secondary = bus;
        tertiary = runner;
    }
}
