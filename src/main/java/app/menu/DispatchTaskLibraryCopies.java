package app.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;

import androidx.emoji2.text.ThreeValueRunnable;
import androidx.fragment.app.h1_2;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import app.availability.ServiceAvailability;
import app.backend.TransportBackend;
import app.callback.ScheduleCallback;
import app.event.EventContext;
import app.event.EventRecord;
import app.measurement.AppInfo;
import app.measurement.BundleService;
import app.measurement.EventParcel;
import app.measurement.MeasurementService;
import app.misc.ComponentToggler;
import app.misc.MenuHoverHandler;
import app.misc.SwitchTask;
import app.remote.RemoteBackend;
import app.scheduling.EventScheduler;
import app.store.EventStore;
import app.tasks.ScheduledWork;
import app.work.WorkLogger;

import com.google.android.gms.internal.measurement.bb;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;


import java.util.logging.Logger;


/**
 * Cases 0-6 of DispatchTask's run(), copied by the shrinker from library internals (AppCompat's
 * cascading menu popup, fragment transition bounds, WorkManager's constraint-proxy update receiver,
 * data-transport scheduling, Firebase measurement bundling); nothing in the app creates those
 * kinds. Moved here unchanged and left out of the build.
 */
public final class DispatchTaskLibraryCopies implements Runnable {

    public final Object tertiary;
    public final Object quaternary;
    public final Object primary;
    public final int taskId;
    public final Object secondary;


    @Override
    public void run() {
        switch (this.taskId) {
            case 0:
                MenuPopupHolder menuPopupHolder = (MenuPopupHolder) this.secondary;
                if (menuPopupHolder != null) {
                    MenuHoverHandler hoverHandler = (MenuHoverHandler) this.primary;
                    ((BoundingBoxClickListener) hoverHandler.popup).closeImmediately = true;
                    menuPopupHolder.menu.close(false);
                    ((BoundingBoxClickListener) hoverHandler.popup).closeImmediately = false;
                }
                MenuItem menuItem = (MenuItem) this.tertiary;
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    ((MenuBuilder) this.quaternary).performItemAction(menuItem, null, 4);
                    break;
                }
                break;
            case 1:
                h1_2.g((View) this.tertiary, (Rect) this.quaternary);
                break;
            case 2:
                try {
                    boolean batteryNotLowEnabled = ((Intent) this.secondary).getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryChargingEnabled = ((Intent) this.secondary).getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLowEnabled = ((Intent) this.secondary).getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkStateEnabled = ((Intent) this.secondary).getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    WorkLogger.get().debug(ConstraintProxyUpdateReceiver.a, String.format("Updating proxies: BatteryNotLowProxy enabled (%s), BatteryChargingProxy enabled (%s), StorageNotLowProxy (%s), NetworkStateProxy enabled (%s)", Boolean.valueOf(batteryNotLowEnabled), Boolean.valueOf(batteryChargingEnabled), Boolean.valueOf(storageNotLowEnabled), Boolean.valueOf(networkStateEnabled)));
                    ComponentToggler.setComponentEnabled((Context) this.tertiary, ConstraintProxy$BatteryNotLowProxy.class, batteryNotLowEnabled);
                    ComponentToggler.setComponentEnabled((Context) this.tertiary, ConstraintProxy$BatteryChargingProxy.class, batteryChargingEnabled);
                    ComponentToggler.setComponentEnabled((Context) this.tertiary, ConstraintProxy$StorageNotLowProxy.class, storageNotLowEnabled);
                    ComponentToggler.setComponentEnabled((Context) this.tertiary, ConstraintProxy$NetworkStateProxy.class, networkStateEnabled);
                    return;
                } finally {
                    ((BroadcastReceiver.PendingResult) this.quaternary).finish();
                }
            case 3:
                EventScheduler scheduler = (EventScheduler) this.secondary;
                EventContext eventContext = (EventContext) this.tertiary;
                ScheduleCallback callback = (ScheduleCallback) this.quaternary;
                EventRecord event = (EventRecord) this.primary;
                Logger logger = EventScheduler.LOGGER;
                try {
                    TransportBackend backend = scheduler.backendRegistry.get(eventContext.backendName);
                    if (backend == null) {
                        String format = String.format("Transport backend '%s' is not registered", eventContext.backendName);
                        logger.warning(format);
                        callback.onScheduled(new IllegalArgumentException(format));
                    } else {
                        ((EventStore) scheduler.guard).runCritical(new ScheduledWork(scheduler, eventContext, ((RemoteBackend) backend).decorate(event), 20, 0));
                        callback.onScheduled(null);
                    }
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.onScheduled(e);
                    return;
                }
            case 4: {
                MeasurementService service = ((AppMeasurementDynamiteService) this.primary).a.p();
                bb receiver = (bb) this.secondary;
                EventParcel eventParcel = (EventParcel) this.tertiary;
                String appId = (String) this.quaternary;
                service.verifyThread();
                service.verifyReady();
                if (ServiceAvailability.instance.checkAvailability(service.utils().getContext(), 12451000) != 0) {
                    service.diagnostics().warning.write("Not bundling data. Service unavailable or out of date");
                    service.utils().sendBytes(receiver, new byte[0]);
                    return;
                } else {
                    service.enqueueServiceTask(new DispatchTask(service, eventParcel, appId, receiver, 5));
                    break;
                }
            }
            case 5: {
                MeasurementService service = (MeasurementService) this.primary;
                bb receiver = (bb) this.quaternary;
                byte[] bundle = null;
                try {
                    try {
                        BundleService bundleService = service.bundleService;
                        if (bundleService == null) {
                            service.diagnostics().error.write("Discarding data. Failed to send event to service to bundle");
                            break;
                        } else {
                            bundle = bundleService.bundleEvent((EventParcel) this.secondary, (String) this.tertiary);
                            service.afterServiceCall();
                        }
                    } catch (RemoteException e) {
                        service.diagnostics().error.writeWithArg(e, "Failed to send event to the service to bundle");
                    }
                    return;
                } finally {
                    service.utils().sendBytes(receiver, bundle);
                }
            }
            case 6: {
                MeasurementService service = ((AppMeasurementDynamiteService) this.primary).a.p();
                bb receiver = (bb) this.secondary;
                String origin = (String) this.tertiary;
                String eventName = (String) this.quaternary;
                service.verifyThread();
                service.verifyReady();
                AppInfo appInfo = service.buildAppInfo(false);
                service.enqueueServiceTask(new SwitchTask(service, origin, eventName, appInfo, receiver, 2));
                return;
            }
        }
    }
}
