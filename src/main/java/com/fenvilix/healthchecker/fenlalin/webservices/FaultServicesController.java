/*
 * Keeps one application-wide event bus for the fault report flow, plus an extension that wires a
 * player screen to it. raiseFaultEvents fires the progress event and then the report event. Once
 * the extension is bound to an activity, its handlers show a wait dialog on progress and an error
 * alert on service failure. When a fault result arrives, they dismiss the dialog and switch to the
 * completion play. Handlers reach the activity only through a weak reference set in bind, so bind
 * must run before any of these events fires.
 */
package com.fenvilix.healthchecker.fenlalin.webservices;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import com.fenvilix.common.utils.Alerts;
import com.fenvilix.framework.dialog.ProgressModalDialog;
import com.fenvilix.framework.hub.events.Events;
import com.fenvilix.framework.player.Instance;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.extensions.IExtension;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.plays.FenlaLinPlay;
import com.fenvilix.healthchecker.fenlalin.webservices.events.FenlaLinEvent;
import com.fenvilix.healthchecker.fenlalin.webservices.events.FaultReportEvent;
import com.fenvilix.healthchecker.fenlalin.webservices.events.IProgressEvent;
import com.fenvilix.healthchecker.fenlalin.webservices.events.IServiceFailEvent;

import java.lang.ref.WeakReference;

public class FaultServicesController extends ContextWrapper
{
    /**
     * volatile works with the double-checked lock in getInstance, so no thread sees a half-built
     * instance.
     */
    public volatile static FaultServicesController instance;

    /**
     * The bus is bound to this wrapper, whose base is the application context, so it outlives any
     * single activity.
     */
    public final Events events = new Events( this );

    public FaultServicesController( @NonNull Context base ) {
        super( base );
    }

    public static @NonNull
    Events getEvents( @NonNull Context context )
    {
        return getInstance( context ).events;
    }

    @NonNull
    public static FaultServicesController getInstance( @NonNull Context context ) {
        if ( instance == null ) {
            synchronized (FaultServicesController.class) {
                if ( instance == null) {
                    // The application context is wrapped, not the caller's context, so the
                    // singleton keeps no activity alive.
                    instance = new FaultServicesController( context.getApplicationContext() );
                }
            }
        }

        return instance;
    }

    public static void raiseFaultEvents( @NonNull Context context )
    {
        // The progress event is raised before the report event, so the wait dialog is requested
        // first.
        getEvents( context )
                .raiseEvent( IProgressEvent.class )
                .raiseEvent( FaultReportEvent.class );
    }

    public static class FaultServiceExt implements IExtension
    {
        private Events events;

        /** a reference to the activity whose content is shown */
        private WeakReference<PlayerActivity> activityWeakReference;

        @Override
        public void add( PlayerActivity activity, Instance instance )
        {
            events = getEvents( activity );
            // FaultReportEvent marks a completed setup. The bus is shared app-wide, so without
            // this check a second add would subscribe every handler again and each event would be
            // handled twice.
            if( events.hasEvent( FaultReportEvent.class ) ) {
                return; // only add once
            }

            events.subscribe( new FaultReportEvent( events ) )
                  .subscribe( new FenlaLinEvent( events ) )
                  .subscribe(( IServiceFailEvent ) ( context, message ) -> {
                      // A null reference means the activity has been collected, and the error is
                      // then dropped.
                      PlayerActivity playerActivity = activityWeakReference.get();
                      if( playerActivity != null ){
                          dismissProgress();
                          Alerts.alertDialog( playerActivity.getActivity(), playerActivity, context.getString( R.string.common__error ), message );
                      }
                  })
                  .subscribe(( FenlaLinEvent.IFaultResultReceivedEvent ) ( context -> {
                      PlayerActivity playerActivity = activityWeakReference.get();
                      if( playerActivity != null ) {
                          dismissProgress();
                          playerActivity.nav().replace(
                              new FenlaLinPlay().getFenlaLinCompletePlay( context.getApplicationContext(), true, false ) );
                      }
                  } ))
                  .subscribe(( IProgressEvent ) ( context -> {
                      PlayerActivity playerActivity = activityWeakReference.get();
                      if( playerActivity != null )
                          ProgressModalDialog.add( context.getString( R.string.common__please_wait ), playerActivity.getSupportFragmentManager() );
                  } ));
        }

        private void dismissProgress()
        {
            PlayerActivity activity = activityWeakReference.get();
            if( activity != null ) {
                ProgressModalDialog.remove( activity.getSupportFragmentManager() );
            }
        }

        @Override
        public void remove( PlayerActivity owner )
        {
            // Clears the app-wide bus that add subscribed its handlers to.
            events.clear();
        }

        @Override
        public void bind( PlayerActivity activity, Instance context )
        {
            // Only a weak reference is kept, so this extension does not hold a finished activity
            // in memory.
            activityWeakReference = new WeakReference<>( activity );
        }

        @Override
        public IHooks getHooks()
        {
            return null;
        }
    }
}
